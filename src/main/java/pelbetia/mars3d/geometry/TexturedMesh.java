/*
 * Pairs one Mesh with an AtmosphereSettings that acts as its material. setMesh alone leaves the
 * material as it was.
 */
package pelbetia.mars3d.geometry;

import pelbetia.mars3d.atmosphere.AtmosphereSettings;

public class TexturedMesh {
    private Mesh mesh;
    private AtmosphereSettings material;
    public Mesh getMesh() {
        return mesh;
    }

    public void setMesh(Mesh mesh) {
        this.mesh = mesh;
    }

    public void setMeshAndMaterial(Mesh mesh, AtmosphereSettings material) {
        setMesh(mesh);
        this.material = material;
    }

    public AtmosphereSettings getMaterial() {
        return material;
    }
}

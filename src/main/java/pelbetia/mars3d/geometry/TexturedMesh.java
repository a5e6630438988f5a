package pelbetia.mars3d.geometry;

import pelbetia.mars3d.atmosphere.AtmosphereSettings;

/**
 * Pairs a mesh with its atmosphere settings.
 */
public class TexturedMesh {
    private Mesh mesh;
    private AtmosphereSettings texture;
    public Mesh getMesh() {
        return mesh;
    }

    public void setMesh(Mesh mesh) {
        this.mesh = mesh;
    }

    public void setMeshAndTexture(Mesh mesh, AtmosphereSettings textureName) {
        setMesh(mesh);
        texture = textureName;
    }

    public AtmosphereSettings getTexture() {
        return texture;
    }
}

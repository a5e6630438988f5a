/*
 * Holds one mesh's per-vertex attribute arrays and, whenever indices are set, rebuilds a list of
 * Triangle objects from them. Setters store the given arrays and getters return those same
 * references, without copying.
 */
package pelbetia.mars3d.mesh;

import java.util.ArrayList;
import java.util.List;

import pelbetia.mars3d.geometry.Triangle;

public class MeshData {
  private float[] positions;
  private short[] indices;
  private float[] textureCoords;
  private float[] normals;
  private float[] tangents;

  private List<Triangle> triangles = new ArrayList<Triangle>();
  private List<Object> attachments = new ArrayList<Object>();

  public void setPositions(float[] positions) {
    this.positions = positions;
  }

  public void setIndices(short[] indices) {
    this.indices = indices;
    // The list is rebuilt from scratch on every call, so triangles from an earlier index array
    // never survive. A null array throws at the length read below.
    triangles.clear();

    // Every three consecutive indices form one triangle
    for (int i = 0; i < this.indices.length / 3; i++) {
      // With 7 indices, 7 / 3 = 2 loops run, and i = 1 reads slots 3, 4 and 5. Slot 6 is never
      // used, so any trailing one or two indices are dropped.
      int drawIdx = i * 3;
      short a = indices[drawIdx];
      short b = indices[drawIdx + 1];
      short c = indices[drawIdx + 2];
      Triangle tri = new Triangle(a, b, c);
      triangles.add(tri);
    }
  }

  public short[] getIndices() {
    return indices;
  }

  public void setTextureCoords(float[] textureCoords) {
    this.textureCoords = textureCoords;
  }

  public float[] getPositions() {
    return positions;
  }

  public void setNormals(float[] normals) {
    this.normals = normals;
  }

  public float[] getTextureCoords() {
    return textureCoords;
  }

  public void setTangents(float[] tangents) {
    this.tangents = tangents;
  }

  public float[] getNormals() {
    return normals;
  }

  public float[] getTangents() {
    return tangents;
  }
}

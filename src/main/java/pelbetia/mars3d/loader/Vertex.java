package pelbetia.mars3d.loader;

import java.util.ArrayList;
import java.util.List;

import pelbetia.mars3d.geometry.Vector3;

/**
 * One output vertex of a loaded model; vertices sharing a position but with other index pairs form
 * a chain through duplicate.
 */
public class Vertex {
    /**
     * -1 marks an index pair that is not set yet; see isIndexed.
     */
    private int positionIndex = -1;
    private int textureIndex = -1;

    private Vertex duplicate = null;
    private List<Vector3> normals = new ArrayList<>();
    private Vector3 normal = new Vector3(0, 0, 0);

    private short index;
    private Vector3 position;
    private float length;

    /**
     * Create a new vertex.
     *
     * @param i - the position of the vertex in the array of vertices.
     * @param p - the position of the vertex in model space.
     */
    public Vertex(short i, Vector3 p) {
        index = i;
        position = p;
        // Cached once here; a later change to the position vector is not reflected.
        length = position.length();
    }

    /**
     * Sums every collected vector into normal and scales the sum to unit length. With none
     * collected, normal stays the zero vector. Calling this twice adds the sum again onto the
     * previous result.
     */
    public void computeNormal() {
        if (normals.isEmpty()) {
            return;
        }

        for (Vector3 vec3 : normals) {
            normal = Vector3.addInto(normal, vec3, normal);
        }

        normal.normalizeEach();
    }

    public void setTextureIndex(int textureIndex) {
        this.textureIndex = textureIndex;
    }

    public void addNormal(Vector3 n) {
        normals.add(n);
    }

    public void setDuplicate(Vertex duplicateVertex) {
        this.duplicate = duplicateVertex;
    }

    public boolean matches(int positionIndex, int textureIndex) {
        return positionIndex == this.positionIndex
                && textureIndex == this.textureIndex;
    }

    public Vector3 getNormal() {
        return normal;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public Vertex getDuplicate() {
        return duplicate;
    }

    public short getIndex() {
        return index;
    }

    public float getLength() {
        return length;
    }

    public int getTextureIndex() {
        return textureIndex;
    }

    public Vector3 getPosition() {
        return position;
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    /**
     * True only once both indices differ from -1.
     */
    public boolean isIndexed() {
        return positionIndex != -1 && textureIndex != -1;
    }
}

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
    private int textureIndex = -1;
    private int normalIndex = -1;

    private Vertex duplicate = null;
    private List<Vector3> tangents = new ArrayList<>();
    private Vector3 tangent = new Vector3(0, 0, 0);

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
     * Sums every collected vector into tangent and scales the sum to unit length. With none
     * collected, tangent stays the zero vector. Calling this twice adds the sum again onto the
     * previous result.
     */
    public void computeTangent() {
        if (tangents.isEmpty()) {
            return;
        }

        for (Vector3 vec3 : tangents) {
            tangent = Vector3.addInto(tangent, vec3, tangent);
        }

        tangent.normalizeEach();
    }

    public void setNormalIndex(int normalIndex) {
        this.normalIndex = normalIndex;
    }

    public void addTangent(Vector3 n) {
        tangents.add(n);
    }

    public void setDuplicate(Vertex duplicateVertex) {
        this.duplicate = duplicateVertex;
    }

    public boolean matches(int textureIndex, int normalIndex) {
        return textureIndex == this.textureIndex
                && normalIndex == this.normalIndex;
    }

    public Vector3 getTangent() {
        return tangent;
    }

    public void setTextureIndex(int textureIndex) {
        this.textureIndex = textureIndex;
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

    public int getNormalIndex() {
        return normalIndex;
    }

    public Vector3 getPosition() {
        return position;
    }

    public int getTextureIndex() {
        return textureIndex;
    }

    /**
     * True only once both indices differ from -1.
     */
    public boolean isIndexed() {
        return textureIndex != -1 && normalIndex != -1;
    }
}

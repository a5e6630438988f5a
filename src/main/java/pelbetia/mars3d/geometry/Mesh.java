/*
 * Mesh turns vertex arrays into direct, native-order NIO buffers, derives axis-aligned bounds and
 * a centre from the positions, and copies the buffers into static GL buffer objects whose names it
 * keeps. The MeshData constructor only fills the buffers and bounds, so uploadToGpu must run later
 * with a GL context current. The positions-only constructor uploads at once. enableAttributes and
 * disableAttributes wrap the attribute switches and bind the vertex buffer that later attribute
 * pointers read from.
 */
package pelbetia.mars3d.geometry;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pelbetia.mars3d.mesh.MeshData;
import pelbetia.mars3d.scene.MatrixMath;

public class Mesh {
    private Vector3 center;
    private float radius;
    private String name;

    private MeshData source;
    private FloatBuffer vertices;
    private FloatBuffer normals;
    private FloatBuffer tangents;
    private FloatBuffer texCoords;
    private ShortBuffer indices;
    private int normalVbo;
    private int vertexVbo;
    private int tangentVbo;
    private int texCoordVbo;
    private int indexVbo;
    /**
     * Holds the float count set by setVertices (vertices.length), not the number of three-float
     * vertices.
     */
    private int vertexCount;
    private int indexCount;

    /**
     * Placeholder bounds, which computeBounds replaces wholesale. A mesh built from positions only
     * keeps these values and a zero centre.
     */
    private Vector3 boundsMin = new Vector3(1000,1000,1000);
    private Vector3 boundsMax = new Vector3(-1000,-1000,-1000);

    public Mesh(MeshData source, String name) {
        this.center = new Vector3();
        this.name = name;
        this.source = source;

        // vertices
        setVertices(source.getPositions());
        // Bounds are computed from the raw array, so they do not depend on the buffer's position.
        computeBounds(source.getPositions());
        ((Buffer) vertices).clear();

        // Indices
        setIndices(source.getIndices());
        ((Buffer) indices).clear();

        // Normals
        setNormals(source.getNormals());
        ((Buffer) normals).clear();

        // Textures
        setTexCoords(source.getTextureCoords());
        ((Buffer) texCoords).clear();

        // TangentBuffer
        if(source.getTangents() != null) {
            setTangents(source.getTangents());
            System.out.println("\n tangents " + source.getTangents().length);
            ((Buffer) tangents).clear();
        }

    }

    public Mesh(float[] positions) {
        center = new Vector3();
        setVertices(positions);
        // Uploads straight away, so this constructor needs a current GL context on the calling
        // thread.
        setVertexVbo(uploadBuffer(vertices));
        ((Buffer) vertices).clear();
    }

    /**
     * Generates one buffer name, binds it to GL_ARRAY_BUFFER, and copies capacity * 4 bytes (four
     * bytes per float) starting at the buffer's position, which the setters leave at 0. It then
     * unbinds, so later GL calls do not write into this buffer.
     */
    private int uploadBuffer(FloatBuffer mVertexBuffer) {
        int[] temp = new int[1];
        GLES20.glGenBuffers(1, temp, 0);
        int vbo = temp[0];

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, mVertexBuffer.capacity() * 4, mVertexBuffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        ((Buffer) mVertexBuffer).clear();

        return vbo;
    }

    /**
     * Same as uploadBuffer, but for GL_ELEMENT_ARRAY_BUFFER, with two bytes per short index.
     */
    private int uploadIndexBuffer(ShortBuffer vertexBuffer) {
        int[] temp = new int[1];
        GLES20.glGenBuffers(1, temp, 0);
        int vbo = temp[0];

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, vbo);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, vertexBuffer.capacity() * 2, vertexBuffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        ((Buffer) vertexBuffer).clear();

        return vbo;
    }

    /**
     * Reads the positions as x, y, z triples; a length that is not a multiple of 3 overruns the
     * array. An empty array makes Collections.min throw NoSuchElementException. The centre is the
     * midpoint of the corners: min (-1,-2,0) and max (1,2,0) give (0,0,0).
     */
    private void computeBounds(float[] data) {
        List<Float> dX = new ArrayList<Float>();
        List<Float> dY = new ArrayList<Float>();
        List<Float> dZ = new ArrayList<Float>();

        for (int i = 0; i < data.length; i += 3) {
            dX.add(data[i]);
            dY.add(data[i + 1]);
            dZ.add(data[i + 2]);
        }

        boundsMin.set(Collections.min(dX), Collections.min(dY), Collections.min(dZ));
        boundsMax.set(Collections.max(dX), Collections.max(dY), Collections.max(dZ));

        dX.clear();
        dY.clear();
        dY.clear();
        center = Vector3.scale(Vector3.add(boundsMin, boundsMax), 0.5f);
        radius = MatrixMath.distance(center, boundsMax);
    }

    /**
     * The vertex buffer is always uploaded; the other attributes are skipped when their buffer is
     * null. Each call generates new buffer names and overwrites the stored ids.
     */
    public void uploadToGpu() {
        System.out.println("Bind model");

        // Vertices
        setVertexVbo(uploadBuffer(vertices));

        // Normals
        if (normals != null) {
            setNormalVbo(uploadBuffer(normals));
        }

        // Textures
        if(texCoords != null) {
            setTexCoordVbo(uploadBuffer(texCoords));
        }

        // Indices
        if (indices != null) {
            setIndexVbo(uploadIndexBuffer(indices));
        }

        // Tangents
        if (tangents != null) {
            setTangentVbo(uploadBuffer(tangents));
        }
    }


    public void setIndexCount(int indexCount){
        this.indexCount = indexCount;
    }

    /**
     * GL reads directly from native memory, so the data goes into a direct buffer in native byte
     * order. Position is reset to 0 after the put, so that uploadBuffer copies from the start.
     */
    public void setTexCoords(float[] texCoords){
        ByteBuffer bb;
        bb = ByteBuffer.allocateDirect(texCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());

        this.texCoords = bb.asFloatBuffer();
        ((Buffer) this.texCoords).position(0);
        this.texCoords.put(texCoords);
        ((Buffer) this.texCoords).position(0);

        ((Buffer) bb).clear();
    }

    /**
     * Enables each attribute index given and leaves the vertex VBO bound to GL_ARRAY_BUFFER, so a
     * following glVertexAttribPointer with an offset reads from it. With no arguments, it only
     * binds.
     */
    public void enableAttributes(int... indices) {
        for (int index : indices) {
            GLES20.glEnableVertexAttribArray(index);
        }
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, getVertexVbo());
    }

    public void setIndices(short[] indices){
        ByteBuffer bb;

        bb = ByteBuffer.allocateDirect(indices.length * 2);
        bb.order(ByteOrder.nativeOrder());

        this.indices = bb.asShortBuffer();
        ((Buffer) this.indices).position(0);
        this.indices.put(indices);
        ((Buffer) this.indices).position(0);

        // The index count equals the number of shorts, which is the value draw calls need.
        setIndexCount(indices.length);

        ((Buffer) bb).clear();
    }

    public int getIndexCount(){
        return indexCount;
    }

    public void setIndexVbo(int indexVbo) {
        this.indexVbo = indexVbo;
    }

    public void setTangents(float[] tangents) {
        ByteBuffer bb;
        bb = ByteBuffer.allocateDirect(tangents.length * 4);
        bb.order(ByteOrder.nativeOrder());

        this.tangents = bb.asFloatBuffer();
        ((Buffer) this.tangents).position(0);
        this.tangents.put(tangents);
        ((Buffer) this.tangents).position(0);

        ((Buffer) bb).clear();

        // Absolute get(2) throws IndexOutOfBoundsException when fewer than three tangent floats
        // were given.
        System.out.println("\ntangentBuffer x " + this.tangents.get(0) + " y" + this.tangents.get(1) + " z" + this.tangents.get(2));
    }

    public void disableAttributes(int... indices) {
        for (int index : indices) {
            GLES20.glDisableVertexAttribArray(index);
        }
    }

    public int getIndexVbo() {
        return indexVbo;
    }

    public void setTexCoordVbo(int texCoordVbo) {
        this.texCoordVbo = texCoordVbo;
    }

    public void setNormals(float[] normals){
        ByteBuffer bb;

        bb = ByteBuffer.allocateDirect(normals.length * 4);
        bb.order(ByteOrder.nativeOrder());

        this.normals = bb.asFloatBuffer();
        ((Buffer) this.normals).position(0);
        this.normals.put(normals);
        ((Buffer) this.normals).position(0);

        ((Buffer) bb).clear();
    }

    public Vector3 getBoundsMax() {
        return boundsMax;
    }

    public void setTangentVbo(int tangentVbo) {
        System.out.println("\nTangent VBO " + tangentVbo);
        this.tangentVbo = tangentVbo;
    }

    public void setVertices(float[] vertices){
        ByteBuffer bb;

        bb = ByteBuffer.allocateDirect(vertices.length * 4); // FLOAT
        bb.order(ByteOrder.nativeOrder());

        this.vertices = bb.asFloatBuffer();
        ((Buffer) this.vertices).position(0);
        this.vertices.put(vertices);
        ((Buffer) this.vertices).position(0);

        setVertexCount(vertices.length);

        ((Buffer) bb).clear();
    }

    public Vector3 getBoundsMin() {
        return boundsMin;
    }

    public void setNormalVbo(int normalVbo) {
        this.normalVbo = normalVbo;
    }

    public int getTexCoordVbo() {
        return texCoordVbo;
    }

    public void setVertexCount(int vertexCount) {
        this.vertexCount = vertexCount;
    }

    public MeshData getSource() {
        return source;
    }

    public void setVertexVbo(int vertexVbo) {
        this.vertexVbo = vertexVbo;
    }

    public int getTangentVbo() {
        return this.tangentVbo;
    }

    public int getNormalVbo() {
        return this.normalVbo;
    }

    public int getVertexVbo() {
        return vertexVbo;
    }
}

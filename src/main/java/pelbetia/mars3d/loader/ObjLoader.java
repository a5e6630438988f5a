/*
 * Reads a Wavefront OBJ text asset into an indexed Mesh with positions, texture coordinates,
 * normals and tangents. loadModel collects v, vt and vn lines, then handles one contiguous block
 * of faces. For each corner, processFaceVertex and findVertex give a vertex with exactly one
 * texture and normal pair, copying the position into a new vertex when a position is reused with a
 * different pair, and accumulateFaceTangent adds each face's tangent to its three corners.
 * finalizeTangents then normalizes the tangents, fillBuffers flattens the vertices into arrays in
 * index order, and the arrays go into MeshData.
 */
package pelbetia.mars3d.loader;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import pelbetia.mars3d.geometry.Mesh;
import pelbetia.mars3d.geometry.Vector2;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.mesh.MeshData;

public class ObjLoader {

    /**
     * Writes vertex i into slots 3i..3i+2, or 2i..2i+1 for texture coordinates, so the arrays need
     * 3 and 2 floats per vertex; each vertex must already hold valid texture and normal indices.
     * Returns the largest vertex distance from the origin.
     */
    private static float fillBuffers(List<Vertex> vertices, List<Vector2> textures,
                                     List<Vector3> normals, float[] verticesArray, float[] texturesArray,
                                     float[] normalsArray, float[] tangentsArray) {

        System.out.println("Vertices size OBJ loader:" + vertices.size());
        float furthest = 0;

        for (int i = 0; i < vertices.size(); i++) {
            Vertex currentVertex = vertices.get(i);
            if (currentVertex.getLength() > furthest) {
                furthest = currentVertex.getLength();
            }

            Vector3 position = currentVertex.getPosition();
            Vector2 textureCoord = textures.get(currentVertex
                    .getTextureIndex());
            Vector3 normalVector = normals.get(currentVertex.getNormalIndex());

            Vector3 tangent = currentVertex.getTangent();
            verticesArray[i * 3] = position.x;
            verticesArray[i * 3 + 1] = position.y;
            verticesArray[i * 3 + 2] = position.z;
            texturesArray[i * 2] = textureCoord.x;
            // Flips the vertical texture coordinate, so 0.25 in the file becomes 0.75.
            texturesArray[i * 2 + 1] = 1 - textureCoord.y;
            normalsArray[i * 3] = normalVector.x;
            normalsArray[i * 3 + 1] = normalVector.y;
            normalsArray[i * 3 + 2] = normalVector.z;

            tangentsArray[i * 3] = tangent.x;
            tangentsArray[i * 3 + 1] = tangent.y;
            tangentsArray[i * 3 + 2] = tangent.z;
        }

        return furthest;
    }

    public static Mesh loadModel(Context app, String fileName) {

        final AssetManager assetManager = app.getAssets();
        String line;
        List<Vertex> vertices = new ArrayList<>();
        List<Vector3> tempVertices = new ArrayList<>();

        List<Vector2> textures = new ArrayList<>();
        List<Vector3> normals = new ArrayList<>();
        List<Short> indices = new ArrayList<>();

        try (InputStream inputStream = assetManager.open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream),
                    8192)) {

            // The loop ends at the face block or at the end of the file.
            while ((line = reader.readLine()) != null) {
                // Fields are split on single spaces, so doubled spaces give empty tokens and a
                // NumberFormatException.
                if (line.startsWith("v ")) {
                    String[] currentLine = line.split(" ");
                    Vector3 vertex = new Vector3(Float.valueOf(currentLine[1]),
                            Float.valueOf(currentLine[2]),
                            Float.valueOf(currentLine[3]));

                    // A position's vertex index is its order among v lines; indices are kept as
                    // short, so the vertex count, copies included, has to stay within
                    // Short.MAX_VALUE.
                    Vertex newVertex = new Vertex((short) vertices.size(),
                            vertex);
                    vertices.add(newVertex);

                    tempVertices.add(vertex);
                } else if (line.startsWith("vt ")) {
                    String[] currentLine = line.split(" ");
                    Vector2 texture = new Vector2(
                            Float.valueOf(currentLine[1]),
                            Float.valueOf(currentLine[2]));
                    textures.add(texture);
                } else if (line.startsWith("vn ")) {
                    String[] currentLine = line.split(" ");
                    Vector3 normal = new Vector3(Float.valueOf(currentLine[1]),
                            Float.valueOf(currentLine[2]),
                            Float.valueOf(currentLine[3]));
                    normals.add(normal);
                } else if (line.startsWith("f ")) {
                    // faces are read until the first line that is not a face
                    while (line != null && line.startsWith("f ")) {
                        String[] currentLineX = line.split(" ");
                        // Each corner must have the form v/vt/vn, and only the first three corners
                        // are read, so faces are expected to be triangles.
                        String[] vertex1 = currentLineX[1].split("/");
                        String[] vertex2 = currentLineX[2].split("/");
                        String[] vertex3 = currentLineX[3].split("/");

                        Vertex v0 = processFaceVertex(vertex1, vertices,
                                indices);
                        Vertex v1 = processFaceVertex(vertex2, vertices,
                                indices);
                        Vertex v2 = processFaceVertex(vertex3, vertices,
                                indices);
                        // Runs after all three corners are resolved, so their texture indices are
                        // set for the UV lookup.
                        accumulateFaceTangent(v0, v1, v2, textures);
                        line = reader.readLine();
                    }
                    // Leaves the outer loop: neither the line that ended the face block nor
                    // anything after it is read, so all v, vt and vn lines must come before the
                    // first face.
                    break;
                }
            }
        } catch (IOException e) {
            // Rethrows the IOException unchecked with it as the cause; try-with-resources closes
            // the streams either way.
            throw new IllegalStateException("Error reading the file " + fileName, e);
        }
        // Must run before fillBuffers, which reads each tangent and uses the texture and normal
        // indices as list positions; vertices that no face used still hold -1 until this step.
        finalizeTangents(vertices);

        float[] verticesArray = new float[vertices.size() * 3];
        float[] texturesArray = new float[vertices.size() * 2];
        float[] normalsArray = new float[vertices.size() * 3];
        float[] tangentsArray = new float[vertices.size() * 3];

        fillBuffers(vertices, textures, normals, verticesArray,
                texturesArray, normalsArray, tangentsArray);

        short[] indicesArray = toShortArray(indices);

        MeshData meshData = new MeshData();
        meshData.setIndices(indicesArray);
        meshData.setNormals(normalsArray);
        meshData.setTangents(tangentsArray);
        meshData.setPositions(verticesArray);
        meshData.setTextureCoords(texturesArray);

        vertices.clear();
        textures.clear();
        normals.clear();
        indices.clear();

        Mesh mesh = new Mesh(meshData, fileName);
        return mesh;

    }

    /**
     * Walks the duplicate chain from v to find a copy with this texture and normal pair, and
     * records its index. Example: vertex 4, indexed with (2, 5) and now used with (3, 5), has no
     * match and no duplicate, so a copy at index vertices.size() gets (3, 5) and is linked from
     * vertex 4; a later (3, 5) use reaches that copy.
     */
    private static Vertex findVertex(Vertex v, int textureIndex,
                                     int normalIndex, List<Short> indices, List<Vertex> vertices) {
        if (v.matches(textureIndex, normalIndex)) {
            indices.add(v.getIndex());
            return v;
        } else {
            Vertex duplicatedVertex = v.getDuplicate();
            if (duplicatedVertex != null) {
                return findVertex(duplicatedVertex, textureIndex,
                        normalIndex, indices, vertices);
            } else {
                Vertex newVertex = new Vertex((short) vertices.size(),
                        v.getPosition());
                newVertex.setTextureIndex(textureIndex);
                newVertex.setNormalIndex(normalIndex);
                v.setDuplicate(newVertex);
                vertices.add(newVertex);
                indices.add(newVertex.getIndex());
                return newVertex;
            }
        }
    }

    /**
     * Converts the 1-based OBJ numbers to 0-based indices. The first use of a position claims the
     * original vertex, and later uses go through findVertex. A negative OBJ index becomes a
     * negative list position and throws.
     */
    private static Vertex processFaceVertex(String[] vertexData,
                                            List<Vertex> vertices, List<Short> indices) {
        short index = (short) (Short.parseShort(vertexData[0]) - 1);
        Vertex currentVertex = vertices.get(index);
        int textureIndex = Integer.parseInt(vertexData[1]) - 1;
        int normalIndex = Integer.parseInt(vertexData[2]) - 1;
        if (!currentVertex.isIndexed()) {
            currentVertex.setTextureIndex(textureIndex);
            currentVertex.setNormalIndex(normalIndex);
            indices.add(index);
            return currentVertex;
        } else {
            return findVertex(currentVertex, textureIndex, normalIndex, indices,
                    vertices);
        }
    }

    private static void accumulateFaceTangent(Vertex v0, Vertex v1, Vertex v2,
                                              List<Vector2> textures) {

        Vector3 deltaPos1 = Vector3.subtract(v1.getPosition(), v0.getPosition(), null);
        Vector3 deltaPos2 = Vector3.subtract(v2.getPosition(), v0.getPosition(), null);

        Vector2 uv0 = textures.get(v0.getTextureIndex());
        Vector2 uv1 = textures.get(v1.getTextureIndex());
        Vector2 uv2 = textures.get(v2.getTextureIndex());
        Vector2 deltaUV1 = Vector2.subtract(uv1, uv0, null);
        Vector2 deltaUV2 = Vector2.subtract(uv2, uv0, null);

        // r is the reciprocal of the UV determinant; a face whose UV deltas are parallel divides
        // by zero and gives infinite or NaN tangent components.
        float r = 1.0f / (deltaUV1.x * deltaUV2.y - deltaUV1.y * deltaUV2.x);

        Vector3 tangentVector = new Vector3();
        tangentVector.x = (deltaPos1.x * deltaUV2.y - deltaPos2.x * deltaUV1.y) * r;
        tangentVector.y = (deltaPos1.y * deltaUV2.y - deltaPos2.y * deltaUV1.y) * r;
        tangentVector.z = (deltaPos1.z * deltaUV2.y - deltaPos2.z * deltaUV1.y) * r;

        // The same face vector is added to all three corners and later averaged by computeTangent.
        v0.addTangent(tangentVector);
        v1.addTangent(tangentVector);
        v2.addTangent(tangentVector);
    }

    /**
     * Unboxes in list order, so the array keeps the order in which the corners were recorded.
     */
    private static short[] toShortArray(List<Short> objects) {
        short[] ret = new short[objects.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = objects.get(i);
        }
        return ret;
    }

    /**
     * Vertices that no face referenced get texture and normal index 0, so fillBuffers can still
     * look them up; the texture and normal lists then need at least one entry each.
     */
    private static void finalizeTangents(List<Vertex> vertices) {

        for (Vertex v : vertices) {
            v.computeTangent();
            if (!v.isIndexed()) {
                v.setTextureIndex(0);
                v.setNormalIndex(0);
            }
        }
    }

}

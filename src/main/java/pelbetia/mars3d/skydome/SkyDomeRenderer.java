package pelbetia.mars3d.skydome;

import android.content.Context;
import android.opengl.GLES20;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.bodies.Camera;
import pelbetia.mars3d.geometry.Mesh;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.scene.MatrixMath;

/**
 * Draws the Milky Way texture on the inside of a sphere centred on the camera, turned by the sky
 * rotation setting. Only the camera's rotation applies, so the dome never comes nearer.
 */
public class SkyDomeRenderer {
    private final float size;
    private SkyShader shader;
    private int texture;
    /**
     * Identity until the first updateMatrix.
     */
    private float[] projection = MatrixMath.identityMatrix();
    private final float[] view = new float[16];
    private final float[] model = new float[16];

    /**
     * The dome is drawn with the mesh that draw is given.
     */
    public SkyDomeRenderer(Mesh mesh, float size) {
        this.size = size;
    }

    /**
     * GL work: needs the GL thread.
     */
    public void initialize(Context context, Mesh mesh, int texture) {
        this.texture = texture;
        shader = new SkyShader(context);
    }

    public void updateMatrix(float[] projection) {
        // Keeps the array itself, so later changes the caller makes to it show through.
        this.projection = projection;
    }

    /**
     * The dome's model matrix: the sky rotation in degrees about x, y and z, then the size.
     */
    private float[] buildModelMatrix() {
        Vector3 rotation = AppSettings.getSkyRotation();
        MatrixMath.loadIdentity(model);
        // For example, a sky rotation of (0, 90, 0) turns the dome a quarter turn about y.
        MatrixMath.rotateAxisMatrix((float) Math.toRadians(rotation.x), 1, 0, 0, model, model);
        MatrixMath.rotateAxisMatrix((float) Math.toRadians(rotation.y), 0, 1, 0, model, model);
        MatrixMath.rotateAxisMatrix((float) Math.toRadians(rotation.z), 0, 0, 1, model, model);
        return MatrixMath.scaleMatrix(size, size, size, model, model);
    }

    public void draw(Camera camera, Mesh mesh) {
        // The camera's view without its translation.
        System.arraycopy(camera.getViewMatrix(), 0, view, 0, 16);
        // In a column-major 4x4 matrix, elements 12 to 14 are the translation. Zeroing them keeps
        // the dome centred on the camera.
        view[12] = 0;
        view[13] = 0;
        view[14] = 0;

        shader.start();
        shader.loadMatrices(projection, view, buildModelMatrix());
        shader.loadBackground(AppSettings.getSkyBackground());
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getVertexVbo());
        // Positions use three floats (12-byte stride) and texture coordinates two (8 bytes). The
        // indices must match SkyShader.bindAttributes.
        GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 3 * 4, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getTexCoordVbo());
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 2 * 4, 0);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mesh.getIndexVbo());
        // Indices are read as unsigned shorts, so the mesh is limited to 65536 vertices.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mesh.getIndexCount(), GLES20.GL_UNSIGNED_SHORT, 0);
        GLES20.glDisableVertexAttribArray(0);
        GLES20.glDisableVertexAttribArray(1);
        shader.stop();
    }
}

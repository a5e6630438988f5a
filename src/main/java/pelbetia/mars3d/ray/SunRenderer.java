package pelbetia.mars3d.ray;

import android.content.Context;
import android.opengl.GLES20;

import java.util.List;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.bodies.Camera;
import pelbetia.mars3d.bodies.CelestialBody;
import pelbetia.mars3d.collision.SphereIntersector;
import pelbetia.mars3d.geometry.Mesh;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.lensflare.LensFlareEffect;
import pelbetia.mars3d.render2.GlState;

/**
 * Draws the sun as a sprite facing the camera, then the lens flare, which is dimmed out while a
 * body lies between the camera and the sun.
 */
public class SunRenderer {

    /**
     * The corners of a unit square centred on the origin, ordered so the strip of four draws two
     * triangles.
     */
    private static final float[] QUAD = {-.5f, -.5f, -.5f, .5f, .5f, -.5f, .5f, .5f};

    private final Context context;
    private final SphereIntersector intersector = new SphereIntersector();
    private SunShader shader;
    private Mesh quad;

    public SunRenderer(Context context) {
        this.context = context;
    }

    /**
     * GL work: needs the GL thread.
     */
    public void initialize() {
        shader = new SunShader(context);
        quad = new Mesh(QUAD);
    }

    /**
     * True when a body's sphere lies on the line from the camera to the sun, in front of the sun.
     */
    private boolean isOccluded(Vector3 cameraPosition, Vector3 sunPosition, List<CelestialBody> bodies) {
        Vector3 direction = Vector3.subtract(sunPosition, cameraPosition, null);
        float sunDistance = direction.length();
        direction.normalize();
        for (CelestialBody body : bodies) {
            // Bodies farther away than the sun are skipped. The ray test is also limited to the
            // sun's distance.
            if (Vector3.distance(cameraPosition, body.getPosition()) < sunDistance
                    && intersector.intersectsSphere(cameraPosition, direction, body.getPosition(), body.getSize(), sunDistance)) {
                return true;
            }
        }
        return false;
    }

    public void render(SunTracker tracker, Camera camera, LensFlareEffect lensFlare, List<CelestialBody> bodies) {
        // Blending is on only for the sprite; the flare is drawn after it is turned off.
        GlState.enableBlend();
        shader.start();
        shader.loadMatrices(camera.getProjectionMatrix(), camera.getViewMatrix());
        // The scale is in thousandths: a base size of 10 with a scale of 500 draws at 5.
        shader.loadSun(tracker.getSunPosition(), tracker.getSize() * AppSettings.getSunScale() / 1000f);
        tracker.getTexture().bindToUnit(0);
        quad.enableAttributes(0);
        // Two floats a corner, so the stride is 8 bytes.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 2 * 4, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        quad.disableAttributes(0);
        shader.stop();
        GlState.disableBlend();

        if (AppSettings.isFlareEnabled()) {
            // The occlusion test runs only when the flare is drawn.
            boolean occluded = isOccluded(tracker.getCameraPosition(), tracker.getSunPosition(), bodies);
            // 1 while a body hides the sun, 0 while the view is clear.
            lensFlare.render(camera, tracker.getSunPosition(), occluded ? 1 : 0);
        }
    }
}

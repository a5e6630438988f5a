package pelbetia.mars3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import pelbetia.mars3d.atmosphere.TextureBinding;
import pelbetia.mars3d.bodies.Camera;
import pelbetia.mars3d.bodies.CelestialBody;
import pelbetia.mars3d.geometry.Frustum;
import pelbetia.mars3d.geometry.TransformUtil;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.geometry.Vector4;
import pelbetia.mars3d.lensflare.LensFlareEffect;
import pelbetia.mars3d.ray.SunRenderer;
import pelbetia.mars3d.ray.SunTracker;
import pelbetia.mars3d.render2.MatrixSource;
import pelbetia.mars3d.scene.resource.ResourceCleaner;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    /** Counts the textures deleted, besides what Robolectric's GLES20 answers. */
    @Implements(GLES20.class)
    public static class TextureCounter extends ShadowGLES20 {
        static int deleted;

        @Implementation
        protected static void glDeleteTextures(int n, int[] textures, int offset) {
            deleted += n;
        }
    }

    /** A flare that records the sun brightness it is drawn with. */
    static class RecordingFlare extends LensFlareEffect {
        final List<Float> drawn = new ArrayList<>();

        RecordingFlare() {
            super(Host.context(), 0.25f);
        }

        @Override
        public void render(MatrixSource camera, Vector3 sunPos, float sunBrightness) {
            drawn.add(sunBrightness);
        }
    }

    @Test
    public void surfaceCreationRestoresSettingsAndPlacesMarsByTheDate() {
        Host.prefs().putFloat("MarsRotationSpeed", 7f);
        Host.prefs().putVector4("Deimosambient", new Vector4(0.4f, 0.4f, 0.4f, 0.4f));
        Host.prefs().putInt("cameraTarget", 2);
        Host.start();
        SolarSystemRenderer renderer = AppSettings.getRenderer();

        assertEquals(12 * 24 * 6, renderer.getMars().getContext().getIndexCount());
        assertEquals(7, AppSettings.getRotationSpeed());
        assertEquals(0.4f, renderer.getDeimos().getModel().getAmbientColor().x, 1e-6);
        assertEquals(0.16f, renderer.getPhobos().getModel().getAmbientColor().x, 1e-6);
        assertEquals("Phobos", renderer.getCamera().getTarget().getName());

        // 14:30 summer time in Berlin is 12:30 UTC, on day 172.
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin"));
        date.set(2026, Calendar.JUNE, 21, 14, 30, 0);
        renderer.updateSunPosition(date);

        assertEquals(30 * 0.25f + 15f * 12 + 90, renderer.getMars().getPhaseOffsetValue(), 1e-3);
        float scale = 360f / 686.98f;
        assertEquals(172 * scale + scale / 24 * 12, renderer.getMars().getOrbitAngleValue(), 1e-3);
    }

    @Test
    public void eachFrameMovesTheMoonsMarsAndTheCamera() {
        Host.prefs().putFloat("MarsRotationSpeed", 10f);
        Host.start();
        SolarSystemRenderer renderer = AppSettings.getRenderer();
        float phobos = renderer.getPhobos().getOrbitAngleValue();
        float deimos = renderer.getDeimos().getOrbitAngleValue();
        float spin = renderer.getMars().getOffsetY();
        float distance = renderer.getCamera().getDistance();

        Host.frameTime();
        renderer.onDrawFrame(null);

        assertEquals(phobos + 0.1f, renderer.getPhobos().getOrbitAngleValue(), 1e-3);
        assertEquals(deimos + 0.027f, renderer.getDeimos().getOrbitAngleValue(), 1e-3);
        assertTrue(renderer.getMars().getOffsetY() > spin);
        assertTrue(renderer.getCamera().getDistance() > distance);
    }

    @Test
    public void terraformedSwitchesMarsAndItsAtmosphere() {
        Host.start();
        SolarSystemRenderer renderer = AppSettings.getRenderer();
        int clouds = renderer.getAtmosphere().getModel().getHandle();
        assertFalse(renderer.getMars().getModel().isReflectionEnabled());

        AppSettings.setTerraformed(true);
        renderer.updateSunPosition();
        assertTrue(renderer.getMars().getModel().isReflectionEnabled());
        assertTrue(renderer.getMars().getModel().isGlowEnabled());
        assertNotEquals(clouds, renderer.getAtmosphere().getModel().getHandle());
        assertEquals(5.2e-6f, renderer.getAtmosphere().getModel().getRayleighScattering().x, 1e-9);

        AppSettings.setTerraformed(false);
        renderer.updateSunPosition();
        assertFalse(renderer.getMars().getModel().isGlowEnabled());
        assertEquals(clouds, renderer.getAtmosphere().getModel().getHandle());
    }

    @Test
    @Config(shadows = TextureCounter.class)
    public void pauseDropsPickingAndCleanUpDeletesTheTextures() {
        ResourceCleaner.cleanUp();
        Host.start();
        SolarSystemRenderer renderer = AppSettings.getRenderer();
        float[] at = Host.showPhobos(renderer, 320, 470);
        renderer.onPause();
        renderer.selectBodyAt(at[0], at[1]);
        assertEquals("Mars", renderer.getCamera().getTarget().getName());

        TextureCounter.deleted = 0;
        renderer.cleanUp();
        // 17 textures load on surface creation.
        assertEquals(17, TextureCounter.deleted);
    }

    @Test
    public void frustumKeepsWhatIsInFrontOfTheCamera() {
        Host.start();
        SolarSystemRenderer renderer = AppSettings.getRenderer();
        Camera camera = renderer.getCamera();
        CelestialBody phobos = renderer.getPhobos();
        assertTrue(Frustum.isEntityVisible(renderer.getMars()));

        // Behind the camera, on the line from Mars through it.
        Vector3 back = Vector3.subtract(camera.getPosition(), renderer.getMars().getPosition(), null);
        phobos.getPosition().set(Vector3.add(camera.getPosition(), back));
        phobos.updateTransform();
        TransformUtil.updateTransform(phobos);
        assertFalse(Frustum.isEntityVisible(phobos));
    }

    @Test
    public void flareIsDimmedBehindABodyAndOffWhenDisabled() {
        Host.start();
        SolarSystemRenderer renderer = AppSettings.getRenderer();
        SunRenderer sunRenderer = new SunRenderer(Host.context());
        sunRenderer.initialize();
        SunTracker tracker = new SunTracker();
        tracker.configure(new TextureBinding(1, 1), 1020f);
        tracker.setOrigin(renderer.getSun().getPosition());
        RecordingFlare flare = new RecordingFlare();
        List<CelestialBody> bodies = new ArrayList<>();
        bodies.add(renderer.getMars());
        Vector3 mars = renderer.getMars().getPosition();

        AppSettings.setFlareEnabled(true);
        // Beyond Mars, looking at the sun: Mars is in the way.
        tracker.moveOffset(mars.x * 1.2f, mars.y * 1.2f, mars.z * 1.2f);
        sunRenderer.render(tracker, renderer.getCamera(), flare, bodies);
        // Off to the side of Mars: the sun is free.
        tracker.moveOffset(mars.x + 500, mars.y + 500, mars.z);
        sunRenderer.render(tracker, renderer.getCamera(), flare, bodies);
        assertEquals(List.of(1f, 0f), flare.drawn);

        AppSettings.setFlareEnabled(false);
        sunRenderer.render(tracker, renderer.getCamera(), flare, bodies);
        assertEquals(2, flare.drawn.size());
    }
}

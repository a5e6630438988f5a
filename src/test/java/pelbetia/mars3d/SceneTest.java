/*
 * Robolectric tests of the Mars scene. Most of them start StartActivity through Host, take the
 * renderer from AppSettings and check its state after the calls the GL thread would make. Settings
 * are written to the preferences before Host.start so that surface creation reads them back.
 * TextureCounter replaces GLES20's texture deletion for the one test that counts deletions, and
 * RecordingFlare takes the flare's place so its occlusion values can be checked without drawing.
 * The frame timer reads the wall clock, so tests sleep between frames.
 */
package pelbetia.mars3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;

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
import pelbetia.mars3d.geometry.Mesh;
import pelbetia.mars3d.geometry.TransformUtil;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.geometry.Vector4;
import pelbetia.mars3d.lensflare.FlareElement;
import pelbetia.mars3d.lensflare.LensFlareEffect;
import pelbetia.mars3d.loader.ObjLoader;
import pelbetia.mars3d.ray.SunRenderer;
import pelbetia.mars3d.ray.SunTracker;
import pelbetia.mars3d.render2.MatrixSource;
import pelbetia.mars3d.scene.MatrixMath;
import pelbetia.mars3d.scene.resource.ResourceCleaner;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    /** Counts the textures deleted, besides what Robolectric's GLES20 answers. */
    @Implements(GLES20.class)
    public static class TextureCounter extends ShadowGLES20 {
        /**
         * Static and shared by every test in the run, so the counting test sets it to zero right
         * before the call it measures.
         */
        static int deleted;

        @Implementation
        protected static void glDeleteTextures(int n, int[] textures, int offset) {
            // Adds n, the count the caller passes, and makes no GL call.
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
        public void render(MatrixSource camera, Vector3 sunPos, float occlusion) {
            // Records the occlusion value instead of drawing, one entry per call.
            drawn.add(occlusion);
        }
    }

    @Test
    public void surfaceCreationRestoresSettingsAndPlacesMarsByTheDate() {
        Host.prefs().putFloat("MarsRotationSpeed", 7f);
        Host.prefs().putVector4("Deimosambient", new Vector4(0.4f, 0.4f, 0.4f, 0.4f));
        // Target index 2 is expected to come back as Phobos, as the camera target assertion below
        // checks.
        Host.prefs().putInt("cameraTarget", 2);
        Host.start();
        SolarSystemRenderer renderer = AppSettings.getRenderer();

        assertEquals(12 * 24 * 6, renderer.getMars().getMesh().getIndexCount());
        assertEquals(7, AppSettings.getRotationSpeed());
        assertEquals(0.4f, renderer.getDeimos().getMaterial().getAmbientColor().x, 1e-6);
        // Only the Deimos key was saved, so Phobos is expected at 0.16 rather than the stored 0.4.
        assertEquals(0.16f, renderer.getPhobos().getMaterial().getAmbientColor().x, 1e-6);
        assertEquals("Phobos", renderer.getCamera().getTarget().getName());

        // 14:30 summer time in Berlin is 12:30 UTC, on day 172.
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin"));
        date.set(2026, Calendar.JUNE, 21, 14, 30, 0);
        renderer.updateSunPosition(date);

        // The expected phase is 30 minutes at 0.25 degrees, plus 12 UTC hours at 15 degrees, plus
        // 90: 7.5 + 180 + 90 = 277.5.
        assertEquals(30 * 0.25f + 15f * 12 + 90, renderer.getMars().getPhaseOffsetValue(), 1e-3);
        float scale = 360f / 686.98f;
        // One orbit in 686.98 days gives about 0.52403 degrees a day; 172 days and 12 hours give
        // 90.134 + 0.262, about 90.396 degrees.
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

        // The frame timer reads the wall clock, so without this sleep the next frame could see
        // almost no time pass.
        Host.frameTime();
        renderer.onDrawFrame(null);

        // With the stored speed of 10, one frame is expected to turn Phobos by 0.1 degrees and
        // Deimos by 0.027 degrees.
        assertEquals(phobos + 0.1f, renderer.getPhobos().getOrbitAngleValue(), 1e-3);
        assertEquals(deimos + 0.027f, renderer.getDeimos().getOrbitAngleValue(), 1e-3);
        assertTrue(renderer.getMars().getOffsetY() > spin);
        // The distance grows because the camera is still easing toward its resting distance after
        // start.
        assertTrue(renderer.getCamera().getDistance() > distance);
    }

    @Test
    public void terraformedSwitchesMarsAndItsAtmosphere() {
        Host.start();
        SolarSystemRenderer renderer = AppSettings.getRenderer();
        // The cloud texture id is kept to check that switching back restores the same texture.
        int clouds = renderer.getAtmosphere().getMaterial().getTexture();
        assertFalse(renderer.getMars().getMaterial().isNightMapEnabled());

        AppSettings.setTerraformed(true);
        // The no-argument updateSunPosition is the call expected to apply the new terraformed flag
        // to the materials.
        renderer.updateSunPosition();
        assertTrue(renderer.getMars().getMaterial().isNightMapEnabled());
        assertTrue(renderer.getMars().getMaterial().isSpecularMapEnabled());
        assertNotEquals(clouds, renderer.getAtmosphere().getMaterial().getTexture());
        // The x component of the Rayleigh coefficient is expected at 5.2e-6 once terraformed.
        assertEquals(5.2e-6f, renderer.getAtmosphere().getMaterial().getRayleighScattering().x, 1e-9);

        AppSettings.setTerraformed(false);
        renderer.updateSunPosition();
        assertFalse(renderer.getMars().getMaterial().isSpecularMapEnabled());
        assertEquals(clouds, renderer.getAtmosphere().getMaterial().getTexture());
    }

    @Test
    @Config(shadows = TextureCounter.class)
    public void pauseDropsPickingAndCleanUpDeletesTheTextures() {
        ResourceCleaner.cleanUp();
        Host.start();
        SolarSystemRenderer renderer = AppSettings.getRenderer();
        // Uses a 320 by 470 view; Phobos is turned until it shows away from Mars, so a tap at this
        // point would hit it.
        float[] at = Host.showPhobos(renderer, 320, 470);
        renderer.onPause();
        // After onPause the tap is expected to be dropped, so the target stays Mars.
        renderer.selectBodyAt(at[0], at[1]);
        assertEquals("Mars", renderer.getCamera().getTarget().getName());

        TextureCounter.deleted = 0;
        // The counter was zeroed just before, so only the deletions made by cleanUp are counted.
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
        // Phobos goes to camera + (camera − Mars), the mirror of Mars through the camera, which
        // puts it behind the camera.
        phobos.getPosition().set(Vector3.add(camera.getPosition(), back));
        phobos.updateTransform();
        // Both transform updates run so that the visibility check sees the new position.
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
        tracker.setSunPosition(renderer.getSun().getPosition());
        RecordingFlare flare = new RecordingFlare();
        List<CelestialBody> bodies = new ArrayList<>();
        bodies.add(renderer.getMars());
        Vector3 mars = renderer.getMars().getPosition();

        AppSettings.setFlareEnabled(true);
        // Beyond Mars, looking at the sun: Mars is in the way.
        tracker.setCameraPosition(mars.x * 1.2f, mars.y * 1.2f, mars.z * 1.2f);
        // With Mars between the camera and the sun, the flare is expected to be recorded with
        // occlusion 1.
        sunRenderer.render(tracker, renderer.getCamera(), flare, bodies);
        // Off to the side of Mars: the sun is free.
        tracker.setCameraPosition(mars.x + 500, mars.y + 500, mars.z);
        sunRenderer.render(tracker, renderer.getCamera(), flare, bodies);
        // The two renders recorded 1 and then 0: fully blocked, then free.
        assertEquals(List.of(1f, 0f), flare.drawn);

        AppSettings.setFlareEnabled(false);
        sunRenderer.render(tracker, renderer.getCamera(), flare, bodies);
        // With the flare disabled, render does not reach the flare, so the list keeps its two
        // entries.
        assertEquals(2, flare.drawn.size());
    }

    @Test
    public void modelKeepsEachAttributeUnderItsName() {
        // Loaded straight from the assets, without starting the activity.
        Mesh sphere = ObjLoader.loadModel(Host.context(), "obj/sphere.obj");
        float[] positions = sphere.getSource().getPositions();

        // The placeholder sphere has radius 10, its normals length 1.
        assertEquals(10, new Vector3(positions[0], positions[1], positions[2]).length(), 1e-3);
        assertEquals(10, sphere.getBoundsMax().x, 1e-3);
        float[] normals = sphere.getSource().getNormals();
        assertEquals(1, new Vector3(normals[0], normals[1], normals[2]).length(), 1e-3);
        // Two texture coordinates per vertex against three position values: 30 position floats
        // mean 20 coordinate floats.
        assertEquals(positions.length / 3 * 2, sphere.getSource().getTextureCoords().length);
    }

    @Test
    public void cameraViewAndProjectionShowTheTargetAhead() {
        Host.start();
        Camera camera = AppSettings.getRenderer().getCamera();
        Vector3 mars = camera.getTarget().getPosition();

        Vector4 eye = MatrixMath.transformVector4(camera.getViewMatrix(), new Vector4(mars.x, mars.y, mars.z, 1), null);
        // w stays 1 because the view matrix has no projective part.
        assertEquals(1, eye.w, 1e-6);
        // In OpenGL eye space the camera looks down negative z, so a negative z means the target
        // is ahead of it.
        assertTrue(eye.z < 0);
        // In a column-major perspective matrix, element 11 is -1, which copies -z into w.
        assertEquals(-1, camera.getProjectionMatrix()[11], 0);
    }

    @Test
    public void cameraSettlesAtTheBodysDistancePlusTheMargin() throws Exception {
        // The saved camera distance of 100 is the margin added to the body's distance.
        Host.prefs().putInt("cameraDistance", 100);
        Host.start();
        SolarSystemRenderer renderer = AppSettings.getRenderer();
        // Two frames a second apart: the camera eases at the rate of the remaining distance.
        for (int i = 0; i < 2; i++) {
            // Two one-second frames are taken as enough for the camera to come within 25 of 346.
            Thread.sleep(1000);
            renderer.onDrawFrame(null);
        }
        // Mars' distance is 246.
        assertEquals(346, renderer.getCamera().getDistance(), 25);
    }

    @Test
    public void flareStartsOnTheSunWhereItShowsOnScreen() {
        Host.start();
        Camera camera = AppSettings.getRenderer().getCamera();
        FlareElement sun = new FlareElement(new TextureBinding(1, 1), 1f, null);
        // Mars in the sun's place, as the camera looks at it.
        Vector3 at = camera.getTarget().getPosition();
        // Occlusion is 0 and Mars stands in the sun's place, so the sun element should sit where
        // Mars shows.
        new LensFlareEffect(Host.context(), 0.25f, sun).render(camera, at, 0);

        // A 1 by 1 view makes screenOf return fractions of the screen, x from the left and y from
        // the top.
        float[] expected = Host.screenOf(camera, at, 1, 1);
        assertEquals(expected[0], sun.getPosition().x, 1e-4);
        assertEquals(expected[1], sun.getPosition().y, 1e-4);
    }
}

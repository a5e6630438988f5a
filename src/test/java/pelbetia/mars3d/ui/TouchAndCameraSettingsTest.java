/*
 * Robolectric tests of touch and gyroscope input on the start screen, and of the camera settings
 * page at pager index 3. Single touches go through the window's decor view, so they reach whatever
 * view lies under that point. Pinch gestures go straight to the GL view as a full sequence of
 * one-finger down, second-finger down, move, second-finger up and up. The tests check tap picking
 * of a body, drag panning, pinch zoom gated by the zoom setting, and gyroscope turning with
 * sensitivity, inversion and energy saving. They also check that the camera settings are saved and
 * restored across a restart.
 */
package pelbetia.mars3d.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.Host;
import pelbetia.mars3d.R;
import pelbetia.mars3d.SolarSystemRenderer;
import pelbetia.mars3d.bodies.Camera;

@RunWith(RobolectricTestRunner.class)
public class TouchAndCameraSettingsTest {

    /** Sends a touch to the activity's window as a finger at this point of the screen would. */
    private static void touchPager(StartActivity activity, int action, float x, float y) {
        activity.getWindow().getDecorView().dispatchTouchEvent(Host.touch(action, x, y));
    }

    /**
     * Builds a two-pointer event at y 250 with the fingers placed evenly around x 160. Spread 100
     * puts them at 110 and 210, which is why pinch's single-finger down and up use x 110, the
     * first pointer's spot.
     */
    private static MotionEvent twoFingers(int action, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 160 + (i == 0 ? -spread : spread) / 2;
            coords[i].y = 250;
        }
        long now = android.os.SystemClock.uptimeMillis();
        // After the coords come the meta state and button state, then x and y precision of 1, then
        // device id, edge flags, source and flags, all 0.
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers on the GL view moving apart by the given pixels. */
    private static void pinch(StartActivity activity, float wider) {
        android.view.View gl = activity.findViewById(R.id.MyGLSurfaceView);
        gl.dispatchTouchEvent(Host.touch(MotionEvent.ACTION_DOWN, 110, 250));
        // Pointer index 1 is shifted into the action's index bits, marking the second finger as
        // the one going down here and up below.
        gl.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        // Only this move changes the spread, widening it by the given pixels.
        gl.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100 + wider));
        gl.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100 + wider));
        gl.dispatchTouchEvent(Host.touch(MotionEvent.ACTION_UP, 110, 250));
    }

    private static Sensor addGyroscope() {
        // Called before the activity starts, so the gyroscope is already registered with the
        // shadow sensor manager when the app asks for sensors.
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        SensorManager sensors = (SensorManager) Host.context().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(gyroscope);
        return gyroscope;
    }

    /** On this screen Phobos shows where no view of the page takes the finger. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    public void tapSelectsTheBodyUnderTheFingerAndATapOnNothingKeepsTheTarget() throws Exception {
        Host.activateWallpaper();
        StartActivity activity = Host.start().get();
        SolarSystemRenderer renderer = AppSettings.getRenderer();
        android.view.View gl = activity.findViewById(R.id.MyGLSurfaceView);

        // A tap 2 px in from the left and bottom edges of the GL view hits no body, so the target
        // stays Mars.
        touchPager(activity, MotionEvent.ACTION_DOWN, 2, gl.getHeight() - 2);
        touchPager(activity, MotionEvent.ACTION_UP, 2, gl.getHeight() - 2);
        assertEquals("Mars", renderer.getCamera().getTarget().getName());

        // The returned point is then tapped as screen x and y, which must pick Phobos and save its
        // id.
        float[] at = Host.showPhobos(renderer, gl.getWidth(), gl.getHeight());
        touchPager(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touchPager(activity, MotionEvent.ACTION_UP, at[0], at[1]);
        assertEquals("Phobos", renderer.getCamera().getTarget().getName());
        assertEquals(renderer.getPhobos().getId(), Host.prefs().getInt("cameraTarget", -1));
    }

    @Test
    public void dragPansAndPinchZoomsOnlyWithZoomOn() {
        StartActivity activity = Host.start().get();
        Camera camera = AppSettings.getRenderer().getCamera();
        float pitch = camera.pitchOffset;

        touchPager(activity, MotionEvent.ACTION_DOWN, 100, 200);
        Host.frameTime();
        pelbetia.mars3d.render2.FrameTimer.update();
        touchPager(activity, MotionEvent.ACTION_MOVE, 100, 280);
        // The drag flag holds only while the finger is down: the move sets it and the up clears
        // it. The 80 px vertical drag leaves pitchOffset changed.
        assertTrue(AppSettings.isCameraDragging());
        touchPager(activity, MotionEvent.ACTION_UP, 100, 280);
        assertFalse(AppSettings.isCameraDragging());
        assertNotEquals(pitch, camera.pitchOffset, 1e-6);

        pinch(activity, 30);
        // targetDistance is read through ReflectionHelpers after the first pinch and serves as the
        // baseline for the next two pinches.
        float zoomed = ReflectionHelpers.getField(camera, "targetDistance");
        AppSettings.setZoomEnabled(false);
        pinch(activity, 30);
        // With zoom off, the same pinch leaves the distance exactly where it was.
        assertEquals(zoomed, (float) ReflectionHelpers.getField(camera, "targetDistance"), 1e-6);
        AppSettings.setZoomEnabled(true);
        pinch(activity, 30);
        // Spreading the fingers apart with zoom back on moves the camera closer, below the
        // baseline.
        assertTrue((float) ReflectionHelpers.getField(camera, "targetDistance") < zoomed);
    }

    @Test
    public void tiltTurnsTheCameraInvertedOrNotAtAllWithEnergySave() {
        Sensor gyroscope = addGyroscope();
        Host.start();
        Camera camera = AppSettings.getRenderer().getCamera();
        SensorManager sensors = (SensorManager) Host.context().getSystemService(Context.SENSOR_SERVICE);
        AppSettings.setSensorSensitivity(10);

        float orbit = camera.orbitAngle;
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setValues(new float[]{0f, 5f, 0f}).build());
        // Sensitivity 10 turns the orbit 1 * 0.02 degrees a unit, and 5 half as much.
        assertEquals(orbit + 0.1f, camera.orbitAngle, 1e-4);
        AppSettings.setSensorSensitivity(5);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setValues(new float[]{0f, 5f, 0f}).build());
        assertEquals(orbit + 0.15f, camera.orbitAngle, 1e-4);

        // Inverted, the same reading at sensitivity 5 turns the orbit back by 0.05, from orbit +
        // 0.15 to orbit + 0.1, which becomes the new baseline.
        AppSettings.setInverseSensor(true);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setValues(new float[]{0f, 5f, 0f}).build());
        orbit += 0.1f;
        assertEquals(orbit, camera.orbitAngle, 1e-4);

        // With energy saving on, a gyroscope event leaves the orbit unchanged.
        AppSettings.setEnergySafe(true);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setValues(new float[]{0f, 5f, 0f}).build());
        assertEquals(orbit, camera.orbitAngle, 1e-4);
        // The static settings are put back so later tests in the process start with inversion and
        // energy saving off.
        AppSettings.setEnergySafe(false);
        AppSettings.setInverseSensor(false);
    }

    @Test
    public void cameraAndGyroSettingsAreSavedAndRestored() {
        ActivityController<StartActivity> controller = Host.start();
        View page = Host.page(controller.get(), 3);

        Host.slide(page, R.id.touchSeekBar, 6);
        ((CheckBox) page.findViewById(R.id.zoomCheckBox)).setChecked(false);
        ((CheckBox) page.findViewById(R.id.fixCameraCheckBox)).setChecked(true);
        Host.slide(page, R.id.distanceSeekBar, 120);
        // title2 opens the page's second tab, where the sensitivity bar and the inverse and energy
        // checkboxes are then looked up.
        page.findViewById(R.id.title2).performClick();
        Host.slide(page, R.id.sensSeekBar, 70);
        ((CheckBox) page.findViewById(R.id.inverseCheckBox)).setChecked(true);
        ((CheckBox) page.findViewById(R.id.energyCheckBox)).setChecked(true);
        controller.pause().stop().destroy();

        // Every setting is overwritten in memory after teardown, so the values checked after the
        // restart must come from what was saved.
        AppSettings.setCameraSpeed(0);
        AppSettings.setSensorSensitivity(0);
        AppSettings.setInverseSensor(false);
        AppSettings.setEnergySafe(false);
        AppSettings.setZoomEnabled(true);
        AppSettings.setCameraDistance(1);
        StartActivity restarted = Host.start().get();

        assertEquals(6, AppSettings.getCameraSpeed());
        assertFalse(AppSettings.isZoomEnabled());
        assertTrue(AppSettings.isFixCamera());
        assertEquals(120f, AppSettings.getCameraDistance(), 0);
        assertEquals(70, AppSettings.getSensorSensitivity());
        assertTrue(AppSettings.isInverseSensor());
        assertTrue(AppSettings.isEnergySafe());
        // The restarted page's touch bar is set from the restored speed, 6.
        assertEquals(6, ((SeekBar) Host.page(restarted, 3).findViewById(R.id.touchSeekBar)).getProgress());
        AppSettings.setEnergySafe(false);
        AppSettings.setInverseSensor(false);
        AppSettings.setZoomEnabled(true);
    }
}

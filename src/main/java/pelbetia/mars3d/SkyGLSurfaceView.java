/*
 * Hosts the scene's GL renderer and turns input into camera actions on it. The constructor
 * restores the sensor settings into AppSettings, then builds the renderer, publishes it there and
 * picks a motion sensor. handleTouch splits each gesture into a tap that selects a body, a
 * one-finger drag that pans or a two-finger pinch that zooms. Sensor events are passed to the
 * renderer only while energy-safe mode is off. onResume and onPause register and unregister the
 * sensor, and release frees the sensor and the renderer's resources.
 */
package pelbetia.mars3d;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import pelbetia.mars3d.ui.SettingsStore;

/**
 * The GL view of the scene: it creates the renderer, passes touches and the motion sensor to it on
 * the UI thread, and shows its stats in the view given to setLogTextView.
 */
public class SkyGLSurfaceView extends GLSurfaceView implements SensorEventListener {
    /**
     * A finger that moves less than this many pixels between down and up is a tap.
     */
    private static final float TAP_SLOP = 10f;

    private final SolarSystemRenderer renderer;
    private final SensorManager sensorManager;
    private final Sensor sensor;
    /**
     * Where the gesture began, used for the tap-slop test.
     */
    private float downX;
    private float downY;
    /**
     * Position at the previous event; each pan step is measured from here.
     */
    private float lastX;
    private float lastY;
    /**
     * Finger distance at the previous pinch event.
     */
    private float lastSpan;
    private boolean dragged;

    public SkyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SettingsStore preferences = new SettingsStore(context);
        // Stored before the renderer is built, so it sees the restored values.
        AppSettings.setSensorSensitivity(preferences.getInt("SensorDencity", 40));
        AppSettings.setInverseSensor(preferences.getBoolean("InverseSensor", false));
        // With no stored value, the current setting is kept.
        AppSettings.setEnergySafe(preferences.getBoolean("EnergySafe", AppSettings.isEnergySafe()));

        renderer = new SolarSystemRenderer(context);
        AppSettings.setRenderer(renderer);
        // GLSurfaceView accepts this only before setRenderer starts its render thread, so the
        // order matters.
        setEGLContextClientVersion(2);
        setRenderer(renderer);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // Prefers the gyroscope and falls back to the accelerometer; if neither exists, sensor
        // stays null and onResume registers nothing.
        sensor = gyroscope != null ? gyroscope : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setLogTextView(TextView textView) {
        renderer.setInfoView(textView);
    }

    /**
     * dx and dy are the offsets of the view the event comes from, added to its coordinates.
     */
    public void handleTouch(MotionEvent event, float dx, float dy) {
        float x = event.getX() + dx;
        float y = event.getY() + dy;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                dragged = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                // A second finger marks the gesture as a drag, so lifting the fingers never
                // selects a body.
                dragged = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // A spread from 200 to 230 pixels zooms by +30; pinching together gives a
                    // negative step.
                    renderer.zoom(span - lastSpan);
                    lastSpan = span;
                } else if (dragged || Math.abs(x - downX) > TAP_SLOP || Math.abs(y - downY) > TAP_SLOP) {
                    dragged = true;
                    AppSettings.setCameraDragging(true);
                    renderer.panCamera(x - lastX, y - lastY);
                }
                // Updated in both branches, so the next pan step starts from the latest position
                // and not from where the pinch began.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // Only a gesture that never left the slop and never had a second finger
                    // selects a body.
                    renderer.selectBodyAt(x, y);
                }
                AppSettings.setCameraDragging(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                AppSettings.setCameraDragging(false);
                break;
        }
    }

    /**
     * Distance between the first two pointers: (0,0) and (30,40) give 50.
     */
    private static float span(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Also takes events that other views forward (GlTouchListener), so the position is taken on
     * the screen, where this view lies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw minus local position is the view's screen offset; getX 100 with getRawX 150 adds 50,
        // giving x = 150.
        handleTouch(event, event.getRawX() - event.getX(), event.getRawY() - event.getY());
        // Consuming the event keeps the rest of the gesture's events coming to this view.
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!AppSettings.isEnergySafe()) {
            renderer.onSensorChanged(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onPause() {
        super.onPause();
        renderer.onPause();
        // Stops sensor delivery while rendering is paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sensor != null) {
            // Registered again on each resume, since onPause unregistered it.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void release() {
        sensorManager.unregisterListener(this);
        renderer.cleanUp();
    }
}

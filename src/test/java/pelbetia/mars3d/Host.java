package pelbetia.mars3d;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import pelbetia.mars3d.bodies.Camera;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.geometry.Vector4;
import pelbetia.mars3d.scene.MatrixMath;
import pelbetia.mars3d.ui.SettingsStore;
import pelbetia.mars3d.ui.StartActivity;

/**
 * The host's part in tests: starts StartActivity and, as the GL thread would, drives its renderer.
 */
public class Host {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SettingsStore prefs() {
        return new SettingsStore(context());
    }

    /** Makes this app's live wallpaper the active one. */
    public static void activateWallpaper() throws Exception {
        // setWallpaperComponent needs this permission, so it is granted before the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        android.app.WallpaperManager.getInstance(context())
                .setWallpaperComponent(new ComponentName(context(), MarsWallpaperService.class));
    }

    /**
     * Starts StartActivity and drives its scene. Unless a test set them, the app-list hosts point
     * at a closed port of this machine, so nothing leaves it.
     */
    public static ActivityController<StartActivity> start() {
        // Only when unset, so a test that points the hosts at the stub server keeps them.
        if (prefs().getString("sdAppsHost", null) == null) {
            // commit, not apply, so the hosts are written before the activity reads them.
            context().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                    .putString("sdAppsHost", "127.0.0.1:1").putString("sdAppsListHost", "127.0.0.1:1").commit();
        }
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        View glView = controller.get().findViewById(R.id.MyGLSurfaceView);
        // The renderer runs at the size the view was laid out with.
        drive(AppSettings.getRenderer(), glView.getWidth(), glView.getHeight());
        return controller;
    }

    public static void drive(SolarSystemRenderer renderer, int width, int height) {
        // Same order as the GL thread: created, then changed, then frames.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
        // Three frames, each after a 20 ms pause, so time-based updates see some elapsed time.
        for (int i = 0; i < 3; i++) {
            frameTime();
            renderer.onDrawFrame(null);
        }
        // Runs what the frames posted to the main thread.
        idle();
    }

    /** Lets real time pass between frames: the frame timer reads the wall clock. */
    public static void frameTime() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view of the settings page at this index of the pager. */
    public static View page(StartActivity activity, int index) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.container);
        pager.setCurrentItem(index);
        // Idles so the page's fragment is attached before its view is read.
        idle();
        return ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    /** Moves a slider as a finger would: progress while dragging, then the end of the drag. */
    public static void slide(View page, int id, int progress) {
        android.widget.SeekBar bar = page.findViewById(id);
        bar.setProgress(progress);
        // setProgress fires only the progress callback; no touch ends, so the end of the drag is
        // called by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, and the clock that other loopers keep time by, until the condition
     * holds, for work on other threads.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 s; false means the condition never held.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // idleFor also moves the looper clock, so delayed posts and timeouts fire.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    /** Where a point of the scene shows in a view of the given size; behind the camera, -1. */
    public static float[] screenOf(Camera camera, Vector3 point, int width, int height) {
        // w = 1 makes this a point; view and then projection give clip space.
        Vector4 p = MatrixMath.transformVector4(camera.getViewMatrix(), new Vector4(point.x, point.y, point.z, 1), null);
        p = MatrixMath.transformVector4(camera.getProjectionMatrix(), p, null);
        // w <= 0 means at or behind the camera; -1, -1 lies outside any view.
        if (p.w <= 0) {
            return new float[]{-1, -1};
        }
        // Clip space to pixels with y flipped: the centre (0, 0) in 320x480 gives (160, 240), and
        // y = 1 gives row 0.
        return new float[]{(p.x / p.w + 1) / 2 * width, (1 - p.y / p.w) / 2 * height};
    }

    /**
     * Turns Phobos on its orbit to where it shows on screen beside Mars, and returns that point.
     */
    public static float[] showPhobos(SolarSystemRenderer renderer, int width, int height) {
        Camera camera = renderer.getCamera();
        // 36 tries, 10 degrees apart.
        for (int angle = 0; angle < 360; angle += 10) {
            renderer.getPhobos().setOrbitAngle(angle);
            renderer.getPhobos().update();
            // The camera updates after Phobos moves so the projection uses its new place.
            camera.update();
            float[] at = screenOf(camera, renderer.getPhobos().getPosition(), width, height);
            float[] mars = screenOf(camera, renderer.getMars().getPosition(), width, height);
            // At least 20 px inside each edge and over a quarter width from Mars (80 px at 320),
            // so a tap finds Phobos, not Mars.
            if (at[0] > 20 && at[0] < width - 20 && at[1] > 20 && at[1] < height - 20
                    && Math.hypot(at[0] - mars[0], at[1] - mars[1]) > width / 4f) {
                return at;
            }
        }
        throw new AssertionError("Phobos never shows");
    }

    public static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; meta state is 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}

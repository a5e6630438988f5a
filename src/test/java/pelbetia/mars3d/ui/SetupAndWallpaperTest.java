/*
 * Tests the setup flow and the wallpaper service: the preview intent from the setup button, the
 * pager when this wallpaper is active, and a tap that the live-wallpaper engine forwards to the
 * renderer it builds. Host drives each renderer in place of the GL thread.
 */
package pelbetia.mars3d.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.Host;
import pelbetia.mars3d.MarsWallpaperService;
import pelbetia.mars3d.R;
import pelbetia.mars3d.SolarSystemRenderer;

@RunWith(RobolectricTestRunner.class)
public class SetupAndWallpaperTest {

    @Test
    public void setupPageOpensThePreviewOfThisWallpaperAndHidesTheAdSpinner() {
        StartActivity activity = Host.start().get();
        // Runs the main looper so the spinner is hidden before the check.
        Host.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.adProgressBar).getVisibility());

        activity.findViewById(R.id.setWallpaperButton).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The extra names this app's service, so the system preview shows this wallpaper.
        assertEquals(new ComponentName(activity, MarsWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void activeWallpaperGivesFourPagesAndTheBanner() throws Exception {
        // Done before start, so the activity sees this wallpaper as active.
        Host.activateWallpaper();
        StartActivity activity = Host.start().get();

        assertEquals(4, activity.viewPager.getAdapter().getCount());
        assertTrue(activity.viewPager.getAdapter().instantiateItem(activity.viewPager, 0) instanceof SkySettingsFragment);
        // The banner was requested; with no ad network it answers no fill and its frame hides.
        assertEquals(View.GONE, activity.findViewById(R.id.adFrameView).getVisibility());
    }

    @Test
    public void wallpaperEngineBuildsTheSceneAndForwardsATap() {
        WallpaperService service = Robolectric.setupService(MarsWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // Kept to show that the engine builds a renderer of its own.
        SolarSystemRenderer before = AppSettings.getRenderer();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);

        SolarSystemRenderer renderer = AppSettings.getRenderer();
        assertNotSame(before, renderer);
        // The surface and frames come first, so the camera has matrices before Phobos is placed.
        Host.drive(renderer, 320, 480);
        float[] at = Host.showPhobos(renderer, 320, 480);

        engine.onTouchEvent(Host.touch(MotionEvent.ACTION_DOWN, at[0], at[1]));
        // A down and an up at the same point make the tap that is expected to pick Phobos.
        engine.onTouchEvent(Host.touch(MotionEvent.ACTION_UP, at[0], at[1]));

        assertEquals("Phobos", renderer.getCamera().getTarget().getName());
        engine.onDestroy();
    }
}

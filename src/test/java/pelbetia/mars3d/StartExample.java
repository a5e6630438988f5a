/*
 * Runs the app end to end in Robolectric and prints what it shows instead of asserting. The
 * app-list hosts are stored before the activity is built, so its requests reach the local stub.
 * The renderer is then given a 1080 by 1920 surface and five frames, and the main looper runs so
 * that queued work lands. After the pages, the shown page and the camera target are printed, the
 * wallpaper engine is created, made visible and destroyed, and the stub is stopped last.
 */
package pelbetia.mars3d;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import appserver.AppListServer;
import pelbetia.mars3d.ui.StartActivity;

/**
 * The start: the host's part and no more. It starts the app-list stub, launches StartActivity,
 * drives the renderer as the GL thread would, starts the wallpaper service's engine, and prints
 * what the screen shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppListServer server = AppListServer.start(new File("stubs/appserver"));
        Context app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the values are in place when the activity reads them.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("sdAppsHost", server.getHost())
                .putString("sdAppsListHost", server.getHost()).commit();

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        SolarSystemRenderer renderer = AppSettings.getRenderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // A sleep follows each frame because the frame timer reads the wall clock.
        for (int i = 0; i < 5; i++) {
            renderer.onDrawFrame(null);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.container);
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.actionbar_textview)).getText());
        System.out.println("Pages: " + pager.getAdapter().getCount());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // instantiateItem hands back each page's fragment, and its class name is printed.
            System.out.println("  " + i + ": " + pager.getAdapter().instantiateItem(pager, i).getClass().getSimpleName());
        }
        System.out.println("Page shown: " + pager.getCurrentItem());
        System.out.println("Camera target: " + renderer.getCamera().getTarget().getName());

        WallpaperService service = Robolectric.setupService(MarsWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // The renderer is read again here, after the engine has started, rather than reusing the
        // earlier one.
        System.out.println("Wallpaper engine: " + engine.getClass().getSimpleName()
                + " drawing with " + AppSettings.getRenderer().getClass().getSimpleName());
        engine.onDestroy();
        server.stop();
    }
}

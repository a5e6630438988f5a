package pelbetia.mars3d.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

import appserver.AppListServer;
import pelbetia.mars3d.Host;
import pelbetia.mars3d.R;

@RunWith(RobolectricTestRunner.class)
public class SdAppsTest {
    private AppListServer server;

    @Before
    public void startServer() throws Exception {
        server = AppListServer.start(new File("stubs/appserver"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void hosts(String author, String list) {
        // commit writes at once, and since the author host is now set, Host.start keeps these
        // hosts instead of its own.
        Host.context().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("sdAppsHost", author).putString("sdAppsListHost", list).commit();
    }

    private static RecyclerView wall(View page) {
        return page.findViewById(R.id.recycler_view);
    }

    private static int cards(View page) {
        RecyclerView wall = wall(page);
        // -1 means there is no list or adapter yet, which keeps that case apart from a list with
        // zero cards.
        return wall == null || wall.getAdapter() == null ? -1 : wall.getAdapter().getItemCount();
    }

    @Test
    public void pageShowsTheAppsNotInstalledAndTheirCardsOpenTheStore() throws Exception {
        hosts(server.getHost(), server.getHost());
        PackageInfo moon = new PackageInfo();
        moon.packageName = "com.examplestudio.moon3d";
        // An installed studio app is left off the wall, which leaves one card from the stub.
        shadowOf(Host.context().getPackageManager()).installPackage(moon);
        StartActivity activity = Host.start().get();
        View page = Host.page(activity, 4);

        assertTrue(Host.waitFor(() -> cards(page) == 1));
        assertEquals(View.GONE, page.findViewById(R.id.progressBarConnection).getVisibility());
        View card = wall(page).getChildAt(0);
        assertEquals("Saturn Rings", ((TextView) card.findViewById(R.id.text_view_title)).getText().toString());
        // The card's image loads after the card itself, so it is waited for separately.
        assertTrue(Host.waitFor(() -> ((ImageView) card.findViewById(R.id.image_view)).getDrawable() != null));

        card.findViewById(R.id.image_view).performClick();
        // Tapping a card opens the store app's market: link for that app.
        assertEquals("market://details?id=com.examplestudio.saturn3d",
                shadowOf(activity).getNextStartedActivity().getDataString());
        ((LinearLayout) page.findViewById(R.id.social)).getChildAt(0).performClick();
        assertEquals("https://www.facebook.com/examplestudio", shadowOf(activity).getNextStartedActivity().getDataString());
        page.findViewById(R.id.titleSdApps).performClick();
        // The title opens the studio's developer page on the web.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("developer?id=ExampleStudio"));
    }

    @Test
    public void theListFileIsTriedWhenTheFirstRequestFails() throws Exception {
        // The author host is closed, so only the list host can answer.
        hosts("127.0.0.1:1", server.getHost());
        View page = Host.page(Host.start().get(), 4);
        // The list file has all of the studio's apps; this one, installed, is left out.
        assertTrue(Host.waitFor(() -> cards(page) == 2));
    }

    @Test
    public void theWallIsClearedWhenBothRequestsFail() throws Exception {
        // With both hosts closed, the frame is expected to end up with no child views.
        hosts("127.0.0.1:1", "127.0.0.1:1");
        View page = Host.page(Host.start().get(), 4);
        FrameLayout frame = page.findViewById(R.id.frame_layout_sdapp_start);
        assertTrue(Host.waitFor(() -> frame.getChildCount() == 0));
    }

    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof com.android.volley.NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void resumesShareOneRequestQueueThatStopsWithThePage() throws Exception {
        hosts("127.0.0.1:1", "127.0.0.1:1");
        ActivityController<StartActivity> controller = Host.start();
        // Taken before the page is opened, as the baseline.
        long before = requestThreads();
        View page = Host.page(controller.get(), 4);
        FrameLayout frame = page.findViewById(R.id.frame_layout_sdapp_start);
        assertTrue(Host.waitFor(() -> frame.getChildCount() == 0));
        long running = requestThreads();

        controller.pause().resume();
        assertTrue(Host.waitFor(() -> frame.getChildCount() == 0));
        // Pause and resume reuse the running queue, so the dispatcher count is unchanged.
        assertEquals(running, requestThreads());
        controller.pause().stop().destroy();
        // After destroy the dispatchers end, bringing the count back to the baseline or below.
        assertTrue(Host.waitFor(() -> requestThreads() <= before));
    }

    @Test
    public void shareSendsTheStoreLinkAndRateOpensTheStorePage() {
        StartActivity activity = Host.start().get();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share_menu_item));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is the chooser; the send intent itself is in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=pelbetia.mars3d"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate_menu_item));
        assertEquals("market://details?id=pelbetia.mars3d", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

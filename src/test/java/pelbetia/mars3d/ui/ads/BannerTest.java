/*
 * Checks SmartBannerManager's handling of its container. After the initial load fails the
 * container is hidden. When a listener then reports two loads in a row, the container becomes
 * visible and holds a single child view.
 */
package pelbetia.mars3d.ui.ads;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelbetia.mars3d.Host;
import pelbetia.mars3d.R;
import pelbetia.mars3d.ui.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void aBannerLoadedAfterAFailureShowsOnceThroughItsRefreshes() {
        StartActivity activity = Host.start().get();
        FrameLayout container = activity.findViewById(R.id.adFrameView);
        SmartBannerManager banner = new SmartBannerManager(activity, container, FirebaseAnalytics.getInstance(activity), activity);
        banner.show(activity.getString(R.string.admobBanner), "placement");
        // No ad network here: the first load fails.
        Host.idle();
        assertEquals(View.GONE, container.getVisibility());

        // The network's answers to a later load and to the banner's refresh.
        BannerAdListener network = new BannerAdListener(banner);
        network.onAdLoaded();
        network.onAdLoaded();
        // Two onAdLoaded calls still leave one ad view in the container, not a second copy.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
    }
}

/*
 * Sizes a container for a smart banner from the screen metrics, then builds and loads a new
 * AdView. Its BannerAdListener attaches the view to the container once it loads. show must come
 * first, because it stores the ad unit ID that loadAd needs, and loadAd does nothing while that ID
 * is null. Load results and clicks reach Firebase Analytics through logEvent.
 */
package pelbetia.mars3d.ui.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SmartBannerManager {
    /**
     * Package-visible so BannerAdListener can add it to the container; a new view replaces it on
     * each show.
     */
    AdView adView;
    private String adUnitId;
    private Activity activity;
    private Context context;
    FrameLayout container;
    private FirebaseAnalytics analytics;
    private String tag;

    public SmartBannerManager(Context context, FrameLayout container, FirebaseAnalytics analytics, Activity activity) {
        this.context = context;
        this.container = container;
        this.analytics = analytics;
        this.activity = activity;
    }

    private void loadAd() {
        if (this.adUnitId == null) {
            return;
        }
        // The banner of an earlier show is replaced, so it is destroyed first.
        if (this.adView != null) {
            this.adView.destroy();
        }
        this.adView = new AdView(this.context);
        this.adView.setAdSize(AdSize.SMART_BANNER);
        this.adView.setAdUnitId(this.adUnitId);
        this.adView.loadAd(new AdRequest.Builder().build());
        this.adView.setAdListener(new BannerAdListener(this));
    }

    /**
     * Each call sends one custom_event whose only parameter is the given key and value.
     */
    final void logEvent(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        this.analytics.logEvent("custom_event", bundle);
    }

    public void show(String adUnitId, String tag) {
        float density = this.context.getResources().getDisplayMetrics().density;
        int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        float heightDp = displayMetrics.heightPixels / density;
        // Banner height in dp, chosen from the screen height in dp
        int bannerHeightDp;
        // For example, a 1080x1920 screen at density 3 is 640 dp tall, so it gets a 50 dp banner,
        // which becomes 150 px after adding 0.5 and truncating.
        if (heightDp > 720.0f) {
            bannerHeightDp = 90;
        } else if (heightDp > 400.0f) {
            bannerHeightDp = 50;
        } else {
            bannerHeightDp = 32;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPixels, (int) ((bannerHeightDp * density) + 0.5f));
        // The top and bottom margins are 8 dp each, converted to pixels with the same rounding.
        int margin = (int) ((8.0f * density) + 0.5f);
        layoutParams.setMargins(0, margin, 0, margin);
        this.container.setLayoutParams(layoutParams);
        // Old views are cleared only while the container is attached to a parent.
        if (this.container.getParent() != null) {
            this.container.removeAllViews();
        }
        this.tag = tag;
        this.adUnitId = adUnitId;
        loadAd();
    }
}

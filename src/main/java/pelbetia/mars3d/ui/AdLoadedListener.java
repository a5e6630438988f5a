/*
 * Handles a loaded native ad for a ConfigFragment. It destroys the ad the fragment still holds,
 * hides the progress bar, keeps the new ad in the fragment and inflates an ad view for it into the
 * placeholder frame.
 */
package pelbetia.mars3d.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import pelbetia.mars3d.R;

class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final ConfigFragment owner;

    AdLoadedListener(ConfigFragment owner) {
        this.owner = owner;
    }

    /**
     * This implementation of onUnifiedNativeAdLoaded ensures that the passed in [UnifiedNativeAd]s
     * are always destroyed before being discarded.
     */
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The fragment holds one ad at a time, so the old one is destroyed before its reference is
        // overwritten.
        if (owner.nativeAd != null) {
            owner.nativeAd.destroy();
        }

        owner.root.findViewById(R.id.adProgressBar).setVisibility(View.GONE);

        // The ad is stored before the view is built, so it stays in owner.nativeAd even if the
        // steps below fail.
        owner.nativeAd = unifiedNativeAd;

        try {
            FrameLayout frameLayout = owner.root.findViewById(R.id.fl_adplaceholder);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) owner.getLayoutInflater().inflate(R.layout.ad_unified, null);
            owner.populateAdView(unifiedNativeAd, adView);
            // Clearing the frame first replaces an earlier ad view instead of stacking a second
            // one beside it.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}

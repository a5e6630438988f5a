/*
 * Handles a SmartBannerManager's banner events and reads the manager's package-visible adView and
 * container directly. Clicks and load results are logged through logEvent. A failed load hides the
 * container, and a successful one shows it and attaches the banner.
 */
package pelbetia.mars3d.ui.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class BannerAdListener extends AdListener {
    final SmartBannerManager manager;

    BannerAdListener(SmartBannerManager smartBannerManager) {
        this.manager = smartBannerManager;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        this.manager.logEvent("SMART_BANNER", "click");
        System.out.println("SMART_BANNER: Click");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The container is hidden before any code is checked, so error codes other than the three
        // matched below hide the banner without logging anything.
        this.manager.container.setVisibility(View.GONE);
        if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
            this.manager.logEvent("SMART_BANNER_LOAD", "NO_FILL");
            System.out.println("SMART_BANNER_LOAD:ERROR_CODE_NO_FILL");
        }
        if (errorCode == 2) {
            this.manager.logEvent("SMART_BANNER_LOAD", "NETWORK_ERROR");
            System.out.println("SMART_BANNER_LOAD:ERROR_CODE_NETWORK_ERROR");
        }
        if (errorCode == 0) {
            this.manager.logEvent("SMART_BANNER_LOAD", "INTERNAL_ERROR");
            System.out.println("SMART_BANNER_LOAD:ERROR_CODE_INTERNAL_ERROR");
        }
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
        this.manager.logEvent("SMART_BANNER_LOAD", "true");
        // A failed load hid the container, and a refresh loads again into the banner already shown.
        this.manager.container.setVisibility(View.VISIBLE);
        // addView throws if the view already has a parent, so the banner is attached only on its
        // first successful load.
        if (this.manager.adView.getParent() == null) {
            this.manager.container.addView(this.manager.adView);
        }
    }
}

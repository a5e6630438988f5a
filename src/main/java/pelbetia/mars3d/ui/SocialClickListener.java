/*
 * Click handler for one social button: its index picks the URL from the fragment's socialUrls,
 * which is opened and then logged under the "Social" key.
 */
package pelbetia.mars3d.ui;

import android.view.View;

import pelbetia.mars3d.ui.ads.AdvertisingIdStore;

class SocialClickListener implements View.OnClickListener {
    final SdAppsFragment owner;
    final int index;

    SocialClickListener(SdAppsFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        AdvertisingIdStore.openUrl(owner.context, owner.socialUrls[index]);
        owner.logEvent("Social", owner.socialUrls[index] + "");
    }
}

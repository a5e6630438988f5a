package pelbetia.mars3d.ui;

import android.view.View;

import pelbetia.mars3d.ui.ads.AdvertisingIdStore;

/**
 * Opens the social link at index and logs it. The index must be valid for owner.socialUrls.
 */
class SocialClickListener implements View.OnClickListener {
    final SdAppsFragment owner;
    final int index;

    SocialClickListener(SdAppsFragment i_owner, int i_index) {
        this.owner = i_owner;
        this.index = i_index;
    }

    @Override
    public void onClick(View view) {
        AdvertisingIdStore.openUrl(owner.context, owner.socialUrls[index]);
        owner.logEvent("Social", owner.socialUrls[index] + "");
    }
}

/*
 * Click handler for the fragment's more-apps title; each click passes the fragment's context to
 * AdvertisingIdStore.openMoreApps.
 */
package pelbetia.mars3d.ui;

import android.view.View;

import pelbetia.mars3d.ui.ads.AdvertisingIdStore;

class MoreAppsClickListener implements View.OnClickListener {
    final SdAppsFragment owner;

    MoreAppsClickListener(SdAppsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AdvertisingIdStore.openMoreApps(owner.context);
    }
}

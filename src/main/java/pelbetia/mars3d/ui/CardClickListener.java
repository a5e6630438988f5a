/*
 * Opens the store page for the clicked card's app and logs the click, looking the item up by
 * position in the list held by the CardLoadCallback that built the adapter.
 */
package pelbetia.mars3d.ui;

import android.view.View;

import pelbetia.mars3d.ui.ads.AdvertisingIdStore;

class CardClickListener implements ItemAdapter.ItemClickListener {
    final CardLoadCallback owner;
    CardClickListener(CardLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        // owner.owner is the SdAppsFragment; the package comes from the "packagename" field.
        AdvertisingIdStore.openAppPage(this.owner.owner.context, this.owner.items.get(position).getPackageName());
        this.owner.owner.logEvent("SDApppClick", this.owner.items.get(position).getPackageName());
    }
}

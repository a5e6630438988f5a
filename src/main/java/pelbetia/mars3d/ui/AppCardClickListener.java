package pelbetia.mars3d.ui;

import android.view.View;

import pelbetia.mars3d.ui.ads.AdvertisingIdStore;

/**
 * Opens the store page for the tapped card and logs the tap. It uses getPackageName() of the item at
 * that position.
 */
class AppCardClickListener implements ItemAdapter.ItemClickListener {
    final AuthorResponseListener source;

    AppCardClickListener(AuthorResponseListener source) {
        this.source = source;
    }

    @Override
    public void onItemClick(View view, int position) {
        AdvertisingIdStore.openAppPage(source.owner.context, source.apps.get(position).getPackageName());
        source.owner.logEvent("SDApppClick", source.apps.get(position).getPackageName());
    }
}

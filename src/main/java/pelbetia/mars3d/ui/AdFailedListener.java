/*
 * Hides the ad progress bar in the owning ConfigFragment's root view when an ad fails to load, so
 * the spinner does not keep turning with no ad to show.
 */
package pelbetia.mars3d.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import pelbetia.mars3d.R;

class AdFailedListener extends AdListener {
    final ConfigFragment owner;

    AdFailedListener(ConfigFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        owner.root.findViewById(R.id.adProgressBar).setVisibility(View.GONE);
    }
}

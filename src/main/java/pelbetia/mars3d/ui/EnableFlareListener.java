/*
 * Applies the flare checkbox state at once, saves it under enableFlare, which onCreateView reads
 * with a default of true, and logs the state as text.
 */
package pelbetia.mars3d.ui;

import android.widget.CompoundButton;

import pelbetia.mars3d.AppSettings;

class EnableFlareListener implements CompoundButton.OnCheckedChangeListener {
    final SkySettingsFragment owner;
    EnableFlareListener(SkySettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        AppSettings.setFlareEnabled(b);
        owner.preferences.putBoolean("enableFlare", b);
        owner.logEvent("lensFlares", String.valueOf(b));
    }
}

/*
 * Check box listener that mirrors the energy-save state into AppSettings, onto the box and into
 * preferences.
 */
package pelbetia.mars3d.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import pelbetia.mars3d.AppSettings;

class EnergySafeListener implements CheckBox.OnCheckedChangeListener {
    final SettingsFragment owner;
    final CheckBox checkBox;

    EnergySafeListener(SettingsFragment owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton s, boolean state) {
        AppSettings.setEnergySafe(state);
        // Setting a box to the state it already has raises no new change event, so this call does
        // not loop back here.
        checkBox.setChecked(state);
        // The value saved is the one read back from AppSettings.
        owner.prefs.putBoolean("EnergySafe", AppSettings.isEnergySafe());
    }
}

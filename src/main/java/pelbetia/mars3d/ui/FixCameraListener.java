/*
 * Check box listener that turns the fixed camera on or off in AppSettings and saves it under
 * "fixCamera".
 */
package pelbetia.mars3d.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import pelbetia.mars3d.AppSettings;

class FixCameraListener implements CheckBox.OnCheckedChangeListener{
    final SettingsFragment owner;

    FixCameraListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton s, boolean state) {
        AppSettings.setFixCamera(state);
        // The raw checked state is saved here, not a value read back from AppSettings.
        owner.prefs.putBoolean("fixCamera", state);
    }
}

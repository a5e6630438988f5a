package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

/**
 * Writes the z bar's progress, 0 to 360 as set up by the fragment, straight into the sky
 * rotation's z while dragging. On release it logs the axis and saves all three components under
 * SkyRotation.
 */
class RotationZListener implements SeekBar.OnSeekBarChangeListener {
    final SkySettingsFragment owner;
    RotationZListener(SkySettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        AppSettings.getSkyRotation().z = i;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.logEvent("MilkyWay_Rotation", "z");
        owner.preferences.putVector3("SkyRotation", AppSettings.getSkyRotation());
    }
}

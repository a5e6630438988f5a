package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

/**
 * Writes the x bar's progress, 0 to 360 as set up by the fragment, straight into the sky
 * rotation's x while dragging. On release it logs the axis and saves all three components under
 * SkyRotation.
 */
class RotationXListener implements SeekBar.OnSeekBarChangeListener {
    final SkySettingsFragment owner;
    RotationXListener(SkySettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        AppSettings.getSkyRotation().x = i;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.logEvent("MilkyWay_Rotation", "x");
        owner.preferences.putVector3("SkyRotation", AppSettings.getSkyRotation());
    }
}

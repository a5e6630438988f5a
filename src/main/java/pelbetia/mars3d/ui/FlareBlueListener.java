package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

/**
 * Drives the blue flare channel by writing progress divided by 255 into the vector that
 * getFlareColor returns, so 128 gives about 0.502. The vector is saved under flareColor only when
 * the drag ends.
 */
class FlareBlueListener implements SeekBar.OnSeekBarChangeListener {
    final SkySettingsFragment owner;
    FlareBlueListener(SkySettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        AppSettings.getFlareColor().z = i / 255.0f;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.preferences.putVector3("flareColor", AppSettings.getFlareColor());
    }
}

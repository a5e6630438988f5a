package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

/**
 * Drives the green flare channel by writing progress divided by 255 into the vector that
 * getFlareColor returns, so 255 gives 1.0. The vector is saved under flareColor only when the drag
 * ends.
 */
class FlareGreenListener implements SeekBar.OnSeekBarChangeListener {
    final SkySettingsFragment owner;
    FlareGreenListener(SkySettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        AppSettings.getFlareColor().y = i / 255.0f;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.preferences.putVector3("flareColor", AppSettings.getFlareColor());
    }
}

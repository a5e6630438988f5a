/*
 * Ties the brightness bar to the x component of the sky background: dragging updates it live, and
 * releasing logs an event and saves the whole vector under SkyBac.
 */
package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

class BrightnessListener implements SeekBar.OnSeekBarChangeListener {
    final SkySettingsFragment owner;
    BrightnessListener(SkySettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // With the bar's max of 200, progress 50 gives 0.5; y is read back so contrast is kept.
        AppSettings.setSkyBackground(i / 100.0f, AppSettings.getSkyBackground().y);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.logEvent("MilkyWay_Brightness", "change");
        owner.preferences.putVector2("SkyBac", AppSettings.getSkyBackground());
    }
}

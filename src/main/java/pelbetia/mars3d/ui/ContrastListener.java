/*
 * Ties the contrast bar to the y component of the sky background: dragging updates it live, and
 * releasing logs an event and saves the whole vector under SkyBac.
 */
package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

class ContrastListener implements SeekBar.OnSeekBarChangeListener {
    final SkySettingsFragment owner;
    ContrastListener(SkySettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // With the bar's max of 200, progress 25 gives 0.25; x is read back so brightness is kept.
        AppSettings.setSkyBackground(AppSettings.getSkyBackground().x, i / 100.0f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.logEvent("MilkyWay_Contrast", "change");
        owner.preferences.putVector2("SkyBac", AppSettings.getSkyBackground());
    }
}

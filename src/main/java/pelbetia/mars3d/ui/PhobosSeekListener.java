package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

/**
 * values[0] is shared with the owner, so it keeps the latest raw distance.
 */
class PhobosSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TargetSettingsFragment owner;
    final int[] values;

    PhobosSeekListener(TargetSettingsFragment owner, int[] values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public void onStopTrackingTouch(SeekBar s) {
        owner.logEvent("PhobosDistance", "change");
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) {
    }

    @Override
    public void onProgressChanged(SeekBar s, int p, boolean i) {
        this.values[0] = p + 1800;
        // Tenths of a unit: progress 5 gives 1805 / 10 = 180.5.
        owner.prefs.putFloat("phobosDistance", values[0] / 10.0f);
        AppSettings.setPhobosDistance(values[0] / 10.0f);
        // The distance must be set before updateSunPosition so the new value is used.
        AppSettings.getRenderer().updateSunPosition();
    }
}

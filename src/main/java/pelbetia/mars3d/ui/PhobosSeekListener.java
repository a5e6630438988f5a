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
        owner.processUiElementChange("PhobosDistance", "change");
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) {
    }

    @Override
    public void onProgressChanged(SeekBar s, int p, boolean i) {
        this.values[0] = p + 1800;
        // This is integer division before the cast: progress 5 gives 1805/10 = 180.0, so the
        // tenths are dropped.
        owner.prefs.putFloat("phobosDistance", (float) (values[0] / 10));
        AppSettings.setPhobosDistance((float) (values[0] / 10));
        // The distance must be set before updatePhobos so the new value is used.
        AppSettings.getRenderer().updatePhobos();
    }
}

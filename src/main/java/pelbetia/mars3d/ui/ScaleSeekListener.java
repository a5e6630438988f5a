/*
 * Writes the bar's progress straight into the Phobos object's scale on each change. Nothing is
 * saved to preferences or logged.
 */
package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

class ScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TargetSettingsFragment owner;

    ScaleSeekListener(TargetSettingsFragment owner) { this.owner = owner; }

    @Override
    public void onStopTrackingTouch(SeekBar s) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) {
    }

    @Override
    public void onProgressChanged(SeekBar s, int p, boolean i) {
        AppSettings.getRenderer().getPhobos().scale = p;
    }
}

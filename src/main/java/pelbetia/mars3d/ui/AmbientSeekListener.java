/*
 * Seek bar listener that sets the current target's ambient colour from the bar on each change and
 * saves it at once.
 */
package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

class AmbientSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TargetSettingsFragment owner;

    AmbientSeekListener(TargetSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStopTrackingTouch(SeekBar s) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) {
    }

    @Override
    public void onProgressChanged(SeekBar s, int p, boolean i) {
        // The cast comes before the division, so progress 45 gives 0.45 instead of an integer 0.
        AppSettings.getTarget().getMaterial().setAmbientColor((float) p / 100);
        // The key is the target's name followed by "ambient", so each target keeps its own value.
        owner.prefs.putVector4(AppSettings.getTarget().getName() + "ambient", AppSettings.getTarget().getMaterial().getAmbientColor());
    }
}

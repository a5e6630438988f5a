/*
 * Seek bar listener that sets the rotation speed in AppSettings and on the renderer as the bar
 * moves, saves it, and logs one event when the drag ends.
 */
package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

class RotationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TargetSettingsFragment owner;

    RotationSeekListener(TargetSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStopTrackingTouch(SeekBar s) {
        owner.logEvent("MarsRotationSpeed", "change");
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) {
    }

    @Override
    public void onProgressChanged(SeekBar s, int p, boolean i) {
        AppSettings.setRotationSpeed(p);
        // The renderer gets the setting scaled by 0.3457627: progress 10 gives about 3.4576.
        AppSettings.getRenderer().setRotationSpeed(AppSettings.getRotationSpeed() * 0.3457627f);
        // The unscaled setting is saved, so reloading it must apply the same factor again.
        owner.prefs.putFloat("MarsRotationSpeed", AppSettings.getRotationSpeed());
    }
}

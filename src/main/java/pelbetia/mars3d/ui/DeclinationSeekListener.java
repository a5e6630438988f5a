/*
 * Seek bar listener that sets the renderer's tilt live while dragging and logs one event when the
 * drag ends.
 */
package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

class DeclinationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TargetSettingsFragment owner;

    DeclinationSeekListener(TargetSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStopTrackingTouch(SeekBar s) {
        // This is logged once per gesture, not on every progress step.
        owner.logEvent("MarsDeclination", "change");
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) {
    }

    @Override
    public void onProgressChanged(SeekBar s, int p, boolean i) {
        // Progress is offset by 2519 hundredths: progress 2519 gives tilt 0.0, and progress 0
        // gives -25.19.
        AppSettings.getRenderer().setTilt((p - 2519) / 100.0f);
        // The saved value is read back from the target's axial tilt, not taken from the bar.
        owner.prefs.putFloat("MarsDeclination", AppSettings.getTarget().getAxialTilt());
    }
}

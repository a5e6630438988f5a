/*
 * Seek bar listener that applies the camera distance live while dragging and saves it to
 * preferences only when the drag stops.
 */
package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

class DistanceSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsFragment owner;

    DistanceSeekListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStopTrackingTouch(SeekBar s) {
        // The distance is truncated to an int for storage, to match the integer seek bar.
        owner.prefs.putInt("cameraDistance", (int) AppSettings.getCameraDistance());
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) {
    }

    @Override
    public void onProgressChanged(SeekBar s, int p, boolean i) {
        // The camera is moved back onto the target's position before the new distance is applied.
        AppSettings.getRenderer().getCamera().getPosition().set(AppSettings.getTarget().getPosition());
        AppSettings.setCameraDistance(p);
    }
}

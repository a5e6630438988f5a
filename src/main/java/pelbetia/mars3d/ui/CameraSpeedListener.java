/*
 * Seek bar listener that sets the camera speed from the bar on each change and saves it under
 * "cameraSpeed".
 */
package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

class CameraSpeedListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsFragment owner;

    CameraSpeedListener(SettingsFragment owner) {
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
        AppSettings.setCameraSpeed(p);
        // The value saved is the one read back from AppSettings, not the raw progress.
        owner.prefs.putInt("cameraSpeed", AppSettings.getCameraSpeed());
    }
}

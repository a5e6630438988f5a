package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

/**
 * Sensor sensitivity follows the bar live but is written to preferences only when the drag stops.
 */
class SensSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsFragment owner;

    SensSeekListener(SettingsFragment owner) { this.owner = owner; }

    @Override
    public void onStopTrackingTouch(SeekBar s) {
        // The key is spelled "SensorDencity"; changing it would lose values saved under this
        // spelling.
        owner.prefs.putInt("SensorDencity", AppSettings.getSensorSensitivity());
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) {
    }

    @Override
    public void onProgressChanged(SeekBar s, int p, boolean i) {
        AppSettings.setSensorSensitivity(p);
    }
}

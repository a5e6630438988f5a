/*
 * Sets the sun scale live from the 0 to 1000 bar. When the drag ends it saves the scale as an int
 * under sunScale, the key onCreateView reads with a default of 500, and logs the change.
 */
package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

class SunScaleListener implements SeekBar.OnSeekBarChangeListener {
    final SkySettingsFragment owner;
    SunScaleListener(SkySettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        AppSettings.setSunScale(i);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.preferences.putInt("sunScale", (int)AppSettings.getSunScale());
        owner.logEvent("SunScale", "scale");
    }
}

/*
 * Passes the self-angle seek bar progress, 0..360 as set up by the fragment, straight to the
 * renderer as Phobos's phase offset.
 */
package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

class SelfAngleSeekListener implements SeekBar.OnSeekBarChangeListener{
    final TargetSettingsFragment fragment;

    SelfAngleSeekListener(TargetSettingsFragment fragment){
        this.fragment = fragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // No scaling is applied, so progress 90 becomes a phase offset of 90.
        AppSettings.getRenderer().getPhobos().setPhaseOffset(progress);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

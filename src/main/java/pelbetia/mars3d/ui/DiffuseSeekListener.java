/*
 * Turns diffuse seek bar progress into the current target's diffuse colour and stores it under a
 * key for each body.
 */
package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

class DiffuseSeekListener implements SeekBar.OnSeekBarChangeListener{
    final TargetSettingsFragment fragment;

    DiffuseSeekListener(TargetSettingsFragment fragment){
        this.fragment = fragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0..100 is divided by 100, so 50 gives 0.5. The key is the body name plus
        // "diffuse", for example "Marsdiffuse", and updateAmbientDiffuse reads that key back.
        AppSettings.getTarget().getMaterial().setDiffuseColor((float)progress / 100.0f);
        fragment.prefs.putVector4(AppSettings.getTarget().getName() + "diffuse", AppSettings.getTarget().getMaterial().getDiffuseColor());
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

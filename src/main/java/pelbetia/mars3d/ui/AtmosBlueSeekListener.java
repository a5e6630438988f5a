/*
 * Lets a seek bar set the blue channel of the atmosphere's Rayleigh scattering coefficient in the
 * shared renderer, and prints all three channels to standard output.
 */
package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

class AtmosBlueSeekListener implements SeekBar.OnSeekBarChangeListener{
    final TargetSettingsFragment fragment;

    AtmosBlueSeekListener(TargetSettingsFragment fragment){
        this.fragment = fragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress value is scaled by 1e-7, which inverts the ×1e7 used when the fragment
        // seeds the bar. For example, progress 58 gives 0.0000058, and the bar maximum of 2000
        // gives 0.0002.
        AppSettings.getRenderer().getAtmosphere().
                getMaterial().getRayleighScattering().z = progress * 0.0000001f;
        System.out.println("\n Atmos r: " + AppSettings.getRenderer().getAtmosphere().getMaterial().getRayleighScattering().x +
                " g: " + AppSettings.getRenderer().getAtmosphere().getMaterial().getRayleighScattering().y +
                " b:" + AppSettings.getRenderer().getAtmosphere().getMaterial().getRayleighScattering().z);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

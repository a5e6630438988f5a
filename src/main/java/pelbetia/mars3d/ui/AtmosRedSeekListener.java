/*
 * Lets a seek bar set the red channel of the atmosphere's Rayleigh scattering coefficient in the
 * shared renderer, and prints all three channels to standard output.
 */
package pelbetia.mars3d.ui;

import android.widget.SeekBar;

import pelbetia.mars3d.AppSettings;

class AtmosRedSeekListener implements SeekBar.OnSeekBarChangeListener{
    final TargetSettingsFragment fragment;

    AtmosRedSeekListener(TargetSettingsFragment fragment){
        this.fragment = fragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress value is scaled by 1e-7, which inverts the fragment's ×1e7 seeding. For
        // example, progress 2000, the bar maximum, gives 0.0002, and progress 0 turns the channel
        // off.
        AppSettings.getRenderer().getAtmosphere().
                getMaterial().getRayleighScattering().x = progress * 0.0000001f;
        System.out.println("\n Atmos r: " + AppSettings.getRenderer().getAtmosphere().getMaterial().getRayleighScattering().x +
                                    " g: " + AppSettings.getRenderer().getAtmosphere().getMaterial().getRayleighScattering().y +
                                        " b:" + AppSettings.getRenderer().getAtmosphere().getMaterial().getRayleighScattering().z);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

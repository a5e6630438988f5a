/*
 * Applies the fragment's preset flare color at index, saves it under flareColor, rebuilds the
 * color sliders inside the stored view and logs which preset was chosen.
 */
package pelbetia.mars3d.ui;

import android.view.View;

import pelbetia.mars3d.AppSettings;

class FlarePresetClickListener implements View.OnClickListener {
    final SkySettingsFragment owner;
    final int index;
    final View view;
    FlarePresetClickListener(SkySettingsFragment owner, int index, View view) {
        this.owner = owner;
        this.index = index;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        AppSettings.setFlareColor(owner.flareColors[index]);
        owner.preferences.putVector3("flareColor", AppSettings.getFlareColor());
        // Without this rebuild the red, green and blue bars would keep showing the previous color.
        owner.setupColorSettings(this.view);
        owner.logEvent("lensFlares", "preset_" + index);
    }
}

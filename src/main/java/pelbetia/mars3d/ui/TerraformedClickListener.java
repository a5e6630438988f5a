/*
 * Applies the terraformed-Mars checkbox: it persists the choice, sets the flag in AppSettings, and
 * has the renderer recompute the sun position.
 */
package pelbetia.mars3d.ui;

import android.view.View;
import android.widget.CheckBox;

import pelbetia.mars3d.AppSettings;

class TerraformedClickListener implements View.OnClickListener{

    final TargetSettingsFragment fragment;
    final CheckBox checkBox;

    TerraformedClickListener(TargetSettingsFragment fragment, CheckBox checkBox){
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The value saved under "terraformedMars" is the one the fragment reads back to seed this
        // checkbox.
        fragment.prefs.putBoolean("terraformedMars", checkBox.isChecked());
        AppSettings.setTerraformed(checkBox.isChecked());
        AppSettings.getRenderer().updateSunPosition();
    }

}

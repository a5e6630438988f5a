package pelbetia.mars3d.ui;

import android.view.View;

import pelbetia.mars3d.AppSettings;

class ResetClickListener implements View.OnClickListener {
    final SkySettingsFragment owner;
    final View view;
    ResetClickListener(SkySettingsFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Resets to zero rotation and to brightness 0.5 and contrast 0.25, then rebuilds the
        // sliders to show those values.
        // The values are saved first: setupRotationSettings reloads the saved rotation.
        AppSettings.getSkyRotation().set(0.0f, 0.0f, 0.0f);
        owner.preferences.putVector3("SkyRotation", AppSettings.getSkyRotation());
        owner.setupRotationSettings(this.view);
        AppSettings.setSkyBackground(0.5f, 0.25f);
        owner.preferences.putVector2("SkyBac", AppSettings.getSkyBackground());
        owner.setupBrightnessSettings(this.view);
        owner.logEvent("MilkyWay_settings", "reset");
    }
}

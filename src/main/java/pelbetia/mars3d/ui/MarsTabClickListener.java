/*
 * Handles a click on the Mars title tab. It highlights that tab, dims the Phobos and Deimos tabs,
 * points the camera at Mars, and has the fragment rebuild its panel.
 */
package pelbetia.mars3d.ui;

import android.view.View;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.R;

class MarsTabClickListener implements View.OnClickListener{

    final TargetSettingsFragment fragment;

    MarsTabClickListener(TargetSettingsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.marsTitle.setTextColor(fragment.getResources().getColor(R.color.colorText));
        fragment.moonTitle.setTextColor(fragment.getResources().getColor(R.color.colorText2));
        fragment.marsTitleView.setBackgroundResource(R.drawable.separator);
        fragment.moonTitleView.setBackgroundResource(0);
        fragment.deimosTitle.setTextColor(fragment.getResources().getColor(R.color.colorText2));
        fragment.deimosTitleView.setBackgroundResource(0);
        // The camera follows Mars before updateTarget is called, since updateTarget picks which
        // settings to show from the target held in AppSettings.
        AppSettings.getRenderer().getCamera().follow(AppSettings.getRenderer().getMars());
        fragment.updateTarget();
    }

}

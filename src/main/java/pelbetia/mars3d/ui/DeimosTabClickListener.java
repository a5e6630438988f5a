/*
 * Handles a click on the Deimos title tab. It highlights that tab, dims the other two tabs, points
 * the renderer's camera at Deimos, and then asks the fragment to rebuild its panel.
 */
package pelbetia.mars3d.ui;

import android.view.View;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.R;

class DeimosTabClickListener implements View.OnClickListener{

    final TargetSettingsFragment fragment;

    DeimosTabClickListener(TargetSettingsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deimosTitle.setTextColor(fragment.getResources().getColor(R.color.colorText));
        fragment.marsTitle.setTextColor(fragment.getResources().getColor(R.color.colorText2));
        fragment.deimosTitleView.setBackgroundResource(R.drawable.separator);
        fragment.marsTitleView.setBackgroundResource(0);
        fragment.moonTitle.setTextColor(fragment.getResources().getColor(R.color.colorText2));
        fragment.moonTitleView.setBackgroundResource(0);
        // The camera switches before updateTarget runs, because updateTarget rebuilds the panel
        // and restyles the tabs from AppSettings.getTarget() rather than from this click.
        AppSettings.getRenderer().getCamera().follow(AppSettings.getRenderer().getDeimos());
        fragment.updateTarget();

    }
}

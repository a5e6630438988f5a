/*
 * Handles a click on the second title tab. It highlights that tab, dims the other two, makes the
 * camera follow Phobos, and then refreshes the fragment's panel.
 */
package pelbetia.mars3d.ui;

import android.view.View;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.R;

class MoonTabClickListener implements View.OnClickListener{

    final TargetSettingsFragment fragment;

    MoonTabClickListener(TargetSettingsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.moonTitle.setTextColor(fragment.getResources().getColor(R.color.colorText));
        fragment.marsTitle.setTextColor(fragment.getResources().getColor(R.color.colorText2));
        fragment.moonTitleView.setBackgroundResource(R.drawable.separator);
        fragment.marsTitleView.setBackgroundResource(0);
        fragment.deimosTitle.setTextColor(fragment.getResources().getColor(R.color.colorText2));
        fragment.deimosTitleView.setBackgroundResource(0);
        // The follow call comes first so that the updateTarget call that follows rebuilds the
        // panel from the target AppSettings now holds.
        AppSettings.getRenderer().getCamera().follow(AppSettings.getRenderer().getPhobos());
        fragment.updateTarget();
        }
        
    }

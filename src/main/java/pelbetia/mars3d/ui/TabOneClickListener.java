package pelbetia.mars3d.ui;

import android.view.View;
import android.widget.TextView;

import pelbetia.mars3d.R;

/**
 * Highlights the first tab and switches the settings area to camera settings.
 */
class TabOneClickListener implements View.OnClickListener {
    final SettingsFragment owner;
    final TextView first;
    final TextView second;
    final View firstBar;
    final View secondBar;

    TabOneClickListener(SettingsFragment i_owner, TextView i_first, TextView i_second, View i_firstBar, View i_secondBar) {
        this.owner = i_owner;
        this.first = i_first;
        this.second = i_second;
        this.firstBar = i_firstBar;
        this.secondBar = i_secondBar;
    }

    @Override
    public void onClick(View v) {
        first.setTextColor(owner.getResources().getColor(R.color.colorText));
        second.setTextColor(owner.getResources().getColor(R.color.colorText2));
        firstBar.setBackgroundResource(R.drawable.separator);
        // A resource id of 0 removes the background of the other tab.
        secondBar.setBackgroundResource(0);
        owner.inflateCameraSettings(owner.root);
    }
}

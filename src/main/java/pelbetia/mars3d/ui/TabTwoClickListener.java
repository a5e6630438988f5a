/*
 * Click handler that restyles the two labels and bars exactly as TabOneClickListener does and then
 * inflates the gyro settings into the SettingsFragment's root view. Because the bodies match apart
 * from the final call, the caller decides which views play first and second.
 */
package pelbetia.mars3d.ui;

import android.view.View;
import android.widget.TextView;

import pelbetia.mars3d.R;

class TabTwoClickListener implements View.OnClickListener {
    final SettingsFragment owner;
    final TextView first;
    final TextView second;
    final View firstBar;
    final View secondBar;

    TabTwoClickListener(SettingsFragment owner, TextView first, TextView second, View firstBar, View secondBar) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.firstBar = firstBar;
        this.secondBar = secondBar;
    }

    @Override
    public void onClick(View v) {
        first.setTextColor(owner.getResources().getColor(R.color.colorText));
        second.setTextColor(owner.getResources().getColor(R.color.colorText2));
        firstBar.setBackgroundResource(R.drawable.separator);
        // Resource 0 removes the second bar's background, leaving the separator only under the
        // first bar.
        secondBar.setBackgroundResource(0);
        owner.inflateGyroSettings(owner.root);
    }
}

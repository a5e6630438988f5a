/*
 * Switches the settings panel to the Milky Way tab. Its title gets the main text color and the
 * separator underline, the sun title gets the second color and no underline, and the fragment
 * refills its settings frame with the Milky Way controls.
 */
package pelbetia.mars3d.ui;

import android.view.View;
import android.widget.TextView;

import pelbetia.mars3d.R;

class MilkyWayTabListener implements View.OnClickListener {
    final SkySettingsFragment owner;
    final TextView milkyWayTitle;
    final TextView sunTitle;
    final View milkyWayUnderline;
    final View sunUnderline;

    MilkyWayTabListener(SkySettingsFragment owner, TextView milkyWayTitle, TextView sunTitle, View milkyWayUnderline, View sunUnderline) {
        this.owner = owner;
        this.milkyWayTitle = milkyWayTitle;
        this.sunTitle = sunTitle;
        this.milkyWayUnderline = milkyWayUnderline;
        this.sunUnderline = sunUnderline;
    }

    @Override
    public void onClick(View view) {
        milkyWayTitle.setTextColor(owner.getResources().getColor(R.color.colorText));
        sunTitle.setTextColor(owner.getResources().getColor(R.color.colorText2));
        milkyWayUnderline.setBackgroundResource(R.drawable.separator);
        // Background resource 0 clears the background, which removes the underline.
        sunUnderline.setBackgroundResource(0);
        // rootView is read at click time, so this is the view from the latest onCreateView.
        owner.setupMilkyWaySettings(owner.rootView);
    }
}

/*
 * Switches the settings panel to the sun tab the same way MilkyWayTabListener switches to its tab,
 * with the two titles and underlines in swapped roles. It then aims the renderer's camera at the
 * sun.
 */
package pelbetia.mars3d.ui;

import android.view.View;
import android.widget.TextView;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.R;

class SunTabListener implements View.OnClickListener {
    final SkySettingsFragment owner;
    final TextView sunTitle;
    final TextView milkyWayTitle;
    final View sunUnderline;
    final View milkyWayUnderline;

    SunTabListener(SkySettingsFragment owner, TextView sunTitle, TextView milkyWayTitle, View sunUnderline, View milkyWayUnderline) {
        this.owner = owner;
        this.sunTitle = sunTitle;
        this.milkyWayTitle = milkyWayTitle;
        this.sunUnderline = sunUnderline;
        this.milkyWayUnderline = milkyWayUnderline;
    }

    @Override
    public void onClick(View view) {
        sunTitle.setTextColor(owner.getResources().getColor(R.color.colorText));
        milkyWayTitle.setTextColor(owner.getResources().getColor(R.color.colorText2));
        sunUnderline.setBackgroundResource(R.drawable.separator);
        // Background resource 0 clears the background, which removes the Milky Way underline.
        milkyWayUnderline.setBackgroundResource(0);
        owner.setupSunSettings(owner.rootView);
        // point the camera at the sun
        try {
            // The camera follows the sun; the settings target stays the body it had (see
            // AppSettings.clampTarget), so the saved "cameraTarget" can still be restored.
            AppSettings.getRenderer().getCamera().follow(AppSettings.getRenderer().getSun());
            // The distance is 1.2 times the sun's radius, so a radius of 10 gives a target
            // distance of 12.
            AppSettings.getRenderer().getCamera().setTargetDistance(1.2f * AppSettings.getRenderer().getSun().getRadius());
            // update runs after both the target and the distance have been set, so it works with
            // the new values.
            AppSettings.getRenderer().getCamera().update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

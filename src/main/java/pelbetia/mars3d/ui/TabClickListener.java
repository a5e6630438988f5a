/*
 * Tab click handler that moves the StartActivity's pager to a fixed page index with a smooth
 * scroll.
 */
package pelbetia.mars3d.ui;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final StartActivity activity;
    final int index;

    TabClickListener(StartActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The index must be a valid pager position, fixed when the listener is created.
        activity.viewPager.setCurrentItem(index, true);
    }
}

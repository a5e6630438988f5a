/*
 * Rebuilds the target settings panel whenever the view it is attached to is clicked.
 */
package pelbetia.mars3d.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener{

    final TargetSettingsFragment fragment;

    RefreshClickListener(TargetSettingsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updateTarget();
    }

}

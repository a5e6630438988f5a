/*
 * Click handler that sends every click to the config fragment's handleClick, whatever view was
 * clicked.
 */
package pelbetia.mars3d.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final ConfigFragment fragment;

    ReloadClickListener(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.handleClick();
    }
}

/*
 * Forwards only press and release events to the GL surface view in the config fragment's layout.
 */
package pelbetia.mars3d.ui;

import android.view.MotionEvent;
import android.view.View;

import pelbetia.mars3d.R;

class GlTouchListener implements View.OnTouchListener {
    final ConfigFragment fragment;

    GlTouchListener(ConfigFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.rootView.findViewById(R.id.MyGLSurfaceView).onTouchEvent(event);
        }
        // Returning true consumes every event, including the moves that are not forwarded.
        return true;
    }
}

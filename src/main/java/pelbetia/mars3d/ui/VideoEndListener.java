/*
 * Video lifecycle callback for a ConfigFragment ad; its end-of-video handler is empty, so nothing
 * happens when a video finishes.
 */
package pelbetia.mars3d.ui;

import com.google.android.gms.ads.VideoController;

class VideoEndListener extends VideoController.VideoLifecycleCallbacks {
    final ConfigFragment owner;

    VideoEndListener(ConfigFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoEnd() {
    }
}

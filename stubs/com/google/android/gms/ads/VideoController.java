// Stand-in for the mobile ads SDK, which is not served here. There is no ad network: a load
// answers on the main looper with the no-fill code 3.
package com.google.android.gms.ads;

public class VideoController {
    /**
     * No video ever plays here, so the callbacks are never called.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}

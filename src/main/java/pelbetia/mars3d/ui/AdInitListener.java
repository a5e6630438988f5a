/*
 * Receives the callback fired when the Google Mobile Ads SDK finishes initialising, and keeps the
 * start activity it was built with; the callback body itself does nothing.
 */
package pelbetia.mars3d.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdInitListener implements OnInitializationCompleteListener{

    final StartActivity activity;

    AdInitListener(StartActivity activity){
        this.activity = activity;
    }

    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}

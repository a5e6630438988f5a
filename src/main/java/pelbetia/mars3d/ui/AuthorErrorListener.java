/*
 * Handles a failed app-list request from SdAppsFragment.loadAppList by giving up on the wall. The
 * spinner is hidden, the frame is emptied, and the error message is logged for each Volley error
 * kind it checks. Nothing is retried from here, so this is where the fallback started by
 * LoadErrorListener ends.
 */
package pelbetia.mars3d.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import pelbetia.mars3d.ui.ads.AdvertisingIdStore;

class AuthorErrorListener implements Response.ErrorListener {
    final SdAppsFragment owner;
    final ProgressBar progressBar;
    final FrameLayout frameLayout;

    AuthorErrorListener(SdAppsFragment owner, ProgressBar progressBar, FrameLayout frameLayout) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        progressBar.setVisibility(View.INVISIBLE);
        // The frame holds the inflated wall layout, so clearing it removes the recycler view and
        // the progress bar with it until the next resume rebuilds them.
        frameLayout.removeAllViews();
        if (error instanceof NoConnectionError || error instanceof TimeoutError)
            AdvertisingIdStore.log(error.getMessage());
        if (error instanceof ServerError)
            AdvertisingIdStore.log(error.getMessage());
        if (error instanceof NetworkError)
            AdvertisingIdStore.log(error.getMessage());
        if (error instanceof ParseError)
            AdvertisingIdStore.log(error.getMessage());
        if (error instanceof AuthFailureError)
            AdvertisingIdStore.log(error.getMessage());
    }
}

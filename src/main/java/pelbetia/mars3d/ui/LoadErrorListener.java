/*
 * Handles a failed author-list request from SdAppsFragment.loadAuthorList. For no-connection,
 * timeout and server errors it logs the message and falls back to loadAppList, passing on the same
 * list and views. For the other kinds it checks, it only logs.
 */
package pelbetia.mars3d.ui;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import pelbetia.mars3d.ui.ads.AdInfo;
import pelbetia.mars3d.ui.ads.AdvertisingIdStore;

class LoadErrorListener implements Response.ErrorListener {
    final SdAppsFragment owner;
    final ArrayList<AdInfo> apps;
    final RecyclerView recyclerView;
    final ProgressBar progressBar;
    final FrameLayout frameLayout;

    LoadErrorListener(SdAppsFragment owner, ArrayList<AdInfo> apps, RecyclerView recyclerView, ProgressBar progressBar, FrameLayout frameLayout) {
        this.owner = owner;
        this.apps = apps;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // connection and server failures fall back to the app list request
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            AdvertisingIdStore.log(error.getMessage());
            // The fallback request reports its own failure to AuthorErrorListener, which does not
            // retry, so at most one fallback follows each failed author request.
            owner.loadAppList(apps, recyclerView, progressBar, frameLayout);
        }
        if (error instanceof ServerError) {
            AdvertisingIdStore.log(error.getMessage());
            owner.loadAppList(apps, recyclerView, progressBar, frameLayout);
        }
        // An error that matches only these later checks is just logged: no further request is made
        // and the spinner stays visible.
        if (error instanceof NetworkError) {
            AdvertisingIdStore.log(error.getMessage());
        }
        if (error instanceof ParseError) {
            AdvertisingIdStore.log(error.getMessage());
        }
        if (error instanceof AuthFailureError) {
            AdvertisingIdStore.log(error.getMessage());
        }
    }
}

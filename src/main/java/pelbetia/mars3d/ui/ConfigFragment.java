/*
 * Inflates the setup page, wires its button to the system's live-wallpaper preview, and forwards
 * touches on the page's root to the GL preview through GlTouchListener. It also requests a native
 * ad; the listener classes handle loading and failure, and populateAdView shows the ad that loads.
 * A stored ad is destroyed along with the fragment.
 */
package pelbetia.mars3d.ui;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import pelbetia.mars3d.MarsWallpaperService;
import pelbetia.mars3d.R;

/**
 * The setup page, shown while this app's wallpaper is not the active one: a button that opens the
 * system's preview of this wallpaper, and a native ad.
 */
public class ConfigFragment extends Fragment {
    View root;
    // The activity's view, which holds the GL preview.
    View rootView;
    UnifiedNativeAd nativeAd;
    /**
     * Set in onAttach, so it is present before onCreateView uses it for the ad loader and the
     * preview intent.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_config, container, false);
        // The decor view covers the activity's whole window, GL preview included.
        rootView = getActivity().getWindow().getDecorView();
        root.findViewById(R.id.setWallpaperButton).setOnClickListener(new ReloadClickListener(this));
        root.setOnTouchListener(new GlTouchListener(this));

        AdLoader adLoader = new AdLoader.Builder(context, getString(R.string.admobNative))
                .forUnifiedNativeAd(new AdLoadedListener(this))
                .withAdListener(new AdFailedListener(this))
                .build();
        // A new ad is requested each time the view is created.
        adLoader.loadAd(new AdRequest.Builder().build());
        return root;
    }

    void populateAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(ad.getHeadline());
        adView.setHeadlineView(headline);
        // The ad's video lifecycle events go to VideoEndListener.
        ad.getVideoController().setVideoLifecycleCallbacks(new VideoEndListener(this));
        // Called after the headline view is registered, so the ad is bound to it.
        adView.setNativeAd(ad);
    }

    /**
     * Opens the live-wallpaper preview of this app's wallpaper service.
     */
    void handleClick() {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Naming this app's service makes the system open its preview directly.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, MarsWallpaperService.class));
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Null when no ad was stored.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}

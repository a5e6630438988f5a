/*
 * Builds the apps wall and the social buttons afresh on every resume. setupAppsWall inflates a
 * horizontal card list into the frame and starts the author request. LoadErrorListener can fall
 * back to loadAppList, whose AuthorResponseListener fills the cards. The listener classes reach
 * back into this fragment's package-level fields and methods. onAttach must run first to set the
 * context, preferences and request queue, and onCreateView must set the root view and analytics,
 * before onResume uses them.
 */
package pelbetia.mars3d.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

import pelbetia.mars3d.R;
import pelbetia.mars3d.ui.ads.AdInfo;
import pelbetia.mars3d.ui.ads.AdvertisingIdStore;

public class SdAppsFragment extends androidx.fragment.app.Fragment {

    /**
     * Static, and only ever switched to http, so the change holds for every instance for the life
     * of the process; the condition depends only on the device's SDK level.
     */
    private static String urlScheme = "https://";
    private ArrayList<AdInfo> appList;
    private FirebaseAnalytics analytics;
    private Bundle analyticsBundle;
    private SettingsStore preferences;
    private RequestQueue requestQueue;
    Context context;
    View rootView;
    /**
     * SocialClickListener opens these by index, and setupSocialButtons reads socialIcons with the
     * same index, so the two arrays must stay the same length and order.
     */
    String[] socialUrls = {"https://www.facebook.com/examplestudio", "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID/"};
    private int[] socialIcons = {R.drawable.ic_facebook, R.drawable.ic_youtube};

    /**
     * Needs analytics from onCreateView; each call logs a "custom_event" whose bundle holds only
     * the single key given.
     */
    void logEvent(String eventType, String name) {
        analyticsBundle = new Bundle();
        analyticsBundle.putString(eventType, name);
        analytics.logEvent("custom_event", analyticsBundle);
    }

    private void loadAuthorList(ArrayList<AdInfo> apps, RecyclerView recyclerView, ProgressBar progressBar, FrameLayout frameLayout) {
        // older devices switch to plain http
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            urlScheme = "http://";
        }
        // The host comes from the "sdAppsHost" setting, falling back to the built-in default; hl
        // carries the device's language code, such as "en".
        String url = urlScheme + preferences.getString("sdAppsHost", "appstudio.example") + "/sdapps/CatLi/author?appid=00appTest" + "&author=ExampleStudio&hl=" + Locale.getDefault().getLanguage();
        // Only spaces are escaped, and only in the part built so far; the version values appended
        // next are left as they are.
        url = url.replaceAll(" ", "%20");
        url = url + "&AppVerison=" + AdvertisingIdStore.getAppVersion() + "&SDK=" + AdvertisingIdStore.getSdkVersion();
        AdvertisingIdStore.log(url);

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new CardLoadCallback(this,
                        apps, recyclerView, progressBar),
                new LoadErrorListener(this, apps, recyclerView, progressBar, frameLayout));

        // This is 5 seconds against loadAppList's 50, with the default retry count and backoff; a
        // timeout here sends LoadErrorListener to the fallback.
        int socketTimeout = 5000;//5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Requests the app list that AuthorResponseListener turns into cards; failures go to
     * AuthorErrorListener, which clears the wall. Older devices query the author endpoint over
     * http with the package name's hashCode as appid, which can be negative. Newer devices fetch a
     * fixed JSON file over https whose name ends in the language code and "0.json", such as
     * ExampleStudio_en0.json.
     */
    final void loadAppList(ArrayList<AdInfo> apps, RecyclerView recyclerView, ProgressBar progressBar, FrameLayout frameLayout) {
        String url;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            url = "http://" + preferences.getString("sdAppsHost", "appstudio.example") + "/sdapps/CatLi/author?appid=" + context.getPackageName().hashCode() + "&author=ExampleStudio&hl=" + Locale.getDefault().getLanguage();
        } else {
            url = "https://" + preferences.getString("sdAppsListHost", "appstudio-lists.example") + "/sdapps/list/ExampleStudio_" + Locale.getDefault().getLanguage() + "0.json";
        }
        url = url.replaceAll(" ", "%20");
        AdvertisingIdStore.log(url);
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new AuthorResponseListener(this, apps,
                        recyclerView, progressBar),
                new AuthorErrorListener(this, progressBar,
                        frameLayout));
        int socketTimeout = 50000;//50 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Returns false only when the package manager finds the package. A NameNotFoundException, or
     * any other exception such as one from a null context, counts as not installed, so the app is
     * listed.
     */
    boolean isNotInstalled(String uri) {
        try {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                return false;
            } catch (PackageManager.NameNotFoundException e) {
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private void setupAppsWall() {
        FrameLayout frameLayout = rootView.findViewById(R.id.frame_layout_sdapp_start);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.tab1_fragment_appswall, frameLayout, false);
        ProgressBar progressBar = view.findViewById(R.id.progressBarConnection);
        // Drops the wall added by an earlier resume, so only one copy is shown.
        if (frameLayout.getParent() != null) {
            frameLayout.removeAllViews();
        }
        frameLayout.addView(view);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        if (recyclerView.getLayoutManager() != null) {
            Objects.requireNonNull(recyclerView.getLayoutManager()).removeAllViews();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The same list object is reused, so clearing it also empties the list that an earlier
        // adapter and card click listener still hold.
        if (appList != null) {
            appList.clear();
        } else appList = new ArrayList<>();
        loadAuthorList(appList,recyclerView,progressBar,frameLayout);
    }

    private void setupSocialButtons() {
        LinearLayout circlesLayout = rootView.findViewById(R.id.social);
        circlesLayout.removeAllViews();
        for (int i = 0; i < socialUrls.length; i++) {
            @SuppressLint("InflateParams") View v = LayoutInflater.from(context).inflate(R.layout.image_sicial, circlesLayout, false);
            SocialClickListener listener = new SocialClickListener(this, i);
            v.setOnClickListener(listener);
            circlesLayout.addView(v);
            // Because the layout was emptied first, child i is the view just added.
            View view = circlesLayout.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            view.setBackgroundResource(socialIcons[i]);
            view.setLayoutParams(params);
        }
        TextView moreAppsTitle = rootView.findViewById(R.id.titleSdApps);
        MoreAppsClickListener clickListener = new MoreAppsClickListener(this);
        moreAppsTitle.setOnClickListener(clickListener);
    }

    @Override
    public void onDestroy() {
        // Stops the queue created in onAttach, so no further queued requests are dispatched.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupAppsWall();
        setupSocialButtons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sdapps, container, false);
        analyticsBundle = new Bundle();
        // context is set in onAttach, which runs before this method, so it is not null here.
        analytics = FirebaseAnalytics.getInstance(context);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        // The settings hold the hosts that both load methods read, under "sdAppsHost" and
        // "sdAppsListHost".
        preferences = new SettingsStore(context);
        // One queue serves both requests of every resume, until the page is destroyed.
        requestQueue = Volley.newRequestQueue(context);
        super.onAttach(context);
    }
}

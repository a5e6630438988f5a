/*
 * Hosts the settings pager over a full-screen GL surface view. onCreate wires the pieces in order:
 * first the toolbar, analytics and AdvertisingIdStore, then the pager with the GL view it forwards
 * touches to, its pages and one footer circle per page, and finally the ads. Whether this app's
 * live wallpaper is already active decides both the page set and whether a banner is shown. The GL
 * view's pause, resume and release follow the activity's lifecycle.
 */
package pelbetia.mars3d.ui;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import pelbetia.mars3d.R;
import pelbetia.mars3d.SkyGLSurfaceView;
import pelbetia.mars3d.ui.ads.AdvertisingIdStore;
import pelbetia.mars3d.ui.ads.SmartBannerManager;

public class StartActivity extends androidx.appcompat.app.AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    SkyViewPager viewPager;
    LinearLayout circlesLayout;
    private SkyGLSurfaceView glView;
    private Bundle analyticsBundle;
    private FirebaseAnalytics analytics;
    private AdView adView;
    private SmartBannerManager adBanner;

    /**
     * With the wallpaper already active, the ConfigFragment setup page is left out, giving four
     * pages instead of five; everything built from the page count follows the adapter.
     */
    private void setupPages(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        if (!isLiveWallpaperActive()) {
            adapter.addFragment(new ConfigFragment(), getResources().getString(R.string.setup_wallpaper));
            adapter.addFragment(new SkySettingsFragment(), getResources().getString(R.string.milkyway));
            adapter.addFragment(new TargetSettingsFragment(), getString(R.string.targetMars));
            adapter.addFragment(new SettingsFragment(), getResources().getString(R.string.cameraSettings));
            adapter.addFragment(new SdAppsFragment(), "SD apps");
        } else {
            adapter.addFragment(new SkySettingsFragment(), getResources().getString(R.string.milkyway));
            adapter.addFragment(new TargetSettingsFragment(), getString(R.string.targetMars));
            adapter.addFragment(new SettingsFragment(), getResources().getString(R.string.cameraSettings));
            adapter.addFragment(new SdAppsFragment(), "SD apps");
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Needs analytics from onCreate; here only the share menu item calls it.
     */
    private void logEvent(String eventType, String name) {
        // Each event gets a bundle of its own, so it carries only its own key.
        analyticsBundle = new Bundle();
        analyticsBundle.putString(eventType, name);
        analytics.logEvent("custom_event", analyticsBundle);
    }


    /**
     * True only when the current wallpaper is a live one whose package equals this app's; a static
     * wallpaper has no WallpaperInfo and gives false.
     */
    private boolean isLiveWallpaperActive() {
        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
        if (wm != null) {
            WallpaperInfo info = wm.getWallpaperInfo();
            if (info != null) {
                return info.getPackageName().equals(getPackageName());
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView, so the whole window hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        glView = findViewById(R.id.MyGLSurfaceView);
        Toolbar toolbar = findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        // The action bar is the toolbar installed just above; its own title is hidden and the text
        // view below shows the app name instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView txt = findViewById(R.id.actionbar_textview);
        txt.setText(R.string.app_name);
        analyticsBundle = new Bundle();
        analytics = FirebaseAnalytics.getInstance(this);
        AdvertisingIdStore.init(this);
        glView.setLogTextView(null);
        viewPager = findViewById(R.id.container);
        // Must come before any touch reaches the pager, which skips forwarding while its GL view
        // is null.
        viewPager.setGlView(glView);
        setupPages(viewPager);
        circlesLayout = findViewById(R.id.circles);
        // Read after setupPages, so the circle count matches the pages just added.
        int itemsCount = viewPager.getAdapter().getCount();
        // Add circles in the footer
        for (int i = 0; i < itemsCount; i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.circle, circlesLayout, false);
            // Each circle's listener gets the index of its page.
            TabClickListener tabClicker = new TabClickListener(this, i);
            v.setOnClickListener(tabClicker);
            circlesLayout.addView(v);
            View view = circlesLayout.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The first circle starts active, matching page 0, where the pager opens.
            view.setBackgroundResource(i == 0 ? R.drawable.circle_active : R.drawable.circle_default);
            view.setLayoutParams(params);
        }
        viewPager.addOnPageChangeListener(new PageIndicatorListener(this));
        MobileAds.initialize(this, new AdInitListener(this));

        FrameLayout adContainer = findViewById(R.id.adFrameView);
        adBanner = new SmartBannerManager(this, adContainer, analytics, this);
        // Checked again here, so the banner appears only with the four-page layout.
        if (isLiveWallpaperActive()) {
            adBanner.show(getResources().getString(R.string.admobBanner), "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The GL view is released and the reference cleared; onPause and onResume use it without
        // checks, relying on running before this.
        if (glView != null) {
            glView.release();
        }
        glView = null;
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home and back are both routed to onBackPressed and reported as handled; other keys fall
        // through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME: {
                onBackPressed();
                return true;
            }
            case KeyEvent.KEYCODE_BACK: {
                onBackPressed();
                return true;
            }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; the switch alone decides the return value.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        switch (id) {
            case R.id.share_menu_item: {
                try {
                    AdvertisingIdStore.shareApp(this);
                    // Logged only when shareApp did not throw.
                    logEvent("Share", "true");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            case R.id.rate_menu_item: {
                try {
                    AdvertisingIdStore.rateApp(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Review Error");
                }
                return true;
            }
            case android.R.id.home: {
                // app icon in action bar clicked
                this.onBackPressed();
                return true;
            }
            default:
                // False leaves unknown items to other handlers.
                return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the GL view pauses and resumes with the activity.
        glView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

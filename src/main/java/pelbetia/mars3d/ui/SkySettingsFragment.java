/*
 * Builds a two-tab settings screen for the sky background and the sun. onAttach runs first: it
 * stores the context and creates the SettingsStore that onCreateView reads to load the saved
 * rotation, background, flare color, flare switch and sun scale into AppSettings. Each tab fills
 * the shared settingsFrameLayout with an inflated panel whose bars and buttons get small listener
 * classes. Those listeners write AppSettings while the user drags, save to preferences on release
 * and report through logEvent.
 */
package pelbetia.mars3d.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.R;
import pelbetia.mars3d.geometry.Vector3;

public class SkySettingsFragment extends Fragment {
    /**
     * Package-visible so the listener classes can save their values; it is created in onAttach.
     */
    SettingsStore preferences;

    private FirebaseAnalytics analytics;
    private Bundle eventBundle;
    private RewardedVideoAd rewardedVideoAd;

    private Context context;
    private Activity activity;
    /**
     * Set in onCreateView; the tab listeners read it to find the settings frame.
     */
    View rootView;

    /**
     * Preset flare colors as RGB in 0 to 1. Each index matches the drawable at the same index in
     * flareDrawables and the index a FlarePresetClickListener receives.
     */
    Vector3[] flareColors = new Vector3[]{new Vector3(1.0f, 0.2f, 0.0f),
            new Vector3(0.996078431372549f, 0.4235294117647059f, 0.09019607843137255f),
            new Vector3(0.9921568627450981f, 0.7215686274509804f, 0.0784313725490196f),
            new Vector3(0.4784313725490196f, 0.6980392156862745f, 1.0f),
            new Vector3(0.9921568627450981f, 0.6235294117647059f, 1.0f),
            new Vector3(0.7607843137254902f, 1.0f, 1.0f),
    };
    /**
     * Must hold at least as many entries as flareColors, since setupFlareImages reads both with
     * the same loop index.
     */
    private int[] flareDrawables = new int[]{
            R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6
    };

    /**
     * Adds one clickable image per preset to the images row, each with its preset drawable as
     * background and a listener that applies that preset and rebuilds the color sliders in
     * rootView.
     */
    private void setupFlareImages(View rootView) {
        LinearLayout imagesLayout = rootView.findViewById(R.id.images);
        for (int i =0; i < flareColors.length; i++) {
            View child = LayoutInflater.from(this.context).inflate(R.layout.image, imagesLayout, false);
            child.setOnClickListener(new FlarePresetClickListener(this, i, rootView));
            imagesLayout.addView(child);
            // getChildAt(i) is the child just added only while the row held no children before the
            // loop.
            View view = imagesLayout.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            view.setBackgroundResource(flareDrawables[i]);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Inflates the Milky Way panel, binds its rotation, brightness and contrast bars and its reset
     * link, then makes it the only child of the settings frame.
     */
    void setupMilkyWaySettings(View rootView){
        FrameLayout settingsLayout = rootView.findViewById(R.id.settingsFrameLayout);
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.settings_milkyway, settingsLayout, false);
        // setupRotationSettings also reloads the saved rotation into AppSettings before it sets
        // the bars.
        setupRotationSettings(itemView);
        setupBrightnessSettings(itemView);
        TextView textView = itemView.findViewById(R.id.reset);
        textView.setOnClickListener(new ResetClickListener(this, itemView));
        // The frame is found inside rootView, so unless it is rootView itself it has a parent and
        // the previous tab's panel is removed; otherwise panels would stack up in the frame.
        if (settingsLayout.getParent() != null) {
            settingsLayout.removeAllViews();
        }
        settingsLayout.addView(itemView);
    }

    /**
     * Inflates the sun panel, with its scale bar, flare checkbox, preset images and color sliders,
     * then swaps it into the settings frame the same way setupMilkyWaySettings does.
     */
    void setupSunSettings(View rootView){
        FrameLayout settingsLayout = rootView.findViewById(R.id.settingsFrameLayout);
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.settings_sun, settingsLayout, false);
        SeekBar seekBar = itemView.findViewById(R.id.sunSeekBar);
        seekBar.setMax(1000);
        // Scale maps one to one onto progress 0 to 1000, and the cast drops any fraction. The
        // progress is set before the listener is attached, so loading does not trigger a save.
        seekBar.setProgress((int)AppSettings.getSunScale());
        seekBar.setOnSeekBarChangeListener(new SunScaleListener(this));
        CheckBox box = itemView.findViewById(R.id.enableFlareCheckBox);
        // setChecked runs before the listener is attached, so showing the loaded state does not
        // save and log it again.
        box.setChecked(AppSettings.isFlareEnabled());
        box.setOnCheckedChangeListener(new EnableFlareListener(this));
        setupFlareImages(itemView);
        // The color sliders are built inside the sun panel, which holds customColorSettings.
        setupColorSettings(itemView);

        if (settingsLayout.getParent() != null) {
            settingsLayout.removeAllViews();
        }
        settingsLayout.addView(itemView);
    }

    /**
     * Shows brightness (x) and contrast (y) on 0 to 200 bars, so 0.0 to 2.0 fits and 0.25 becomes
     * 25. On a rebuild the old listener is still attached, so setProgress calls it and writes the
     * truncated value back, for example 0.257 becomes 0.25.
     */
    void setupBrightnessSettings(View rootView) {
        SeekBar brightSeekBar = rootView.findViewById(R.id.brightSeekBar);
        brightSeekBar.setMax(200);
        brightSeekBar.setProgress((int)(AppSettings.getSkyBackground().x * 100));
        brightSeekBar.setOnSeekBarChangeListener(new BrightnessListener(this));

        SeekBar contrastSeekBar = rootView.findViewById(R.id.contrastSeekBar);
        contrastSeekBar.setMax(200);
        contrastSeekBar.setProgress((int)(AppSettings.getSkyBackground().y * 100));
        contrastSeekBar.setOnSeekBarChangeListener(new ContrastListener(this));
    }

    /**
     * Replaces the content of customColorSettings with new red, green and blue bars. Each is
     * tinted in its channel color and set from the flare color scaled to 0 to 255, so 0.5 becomes
     * 127 after truncation.
     */
    void setupColorSettings(View rootView) {
        FrameLayout settingsLayout = rootView.findViewById(R.id.customColorSettings);
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.color_layout, settingsLayout, false);
        // Because a new layout replaces the old one, a preset click can call this again without
        // stacking slider rows.
        if (settingsLayout.getParent() != null) {
            settingsLayout.removeAllViews();
        }
        settingsLayout.addView(itemView);
        SeekBar seekR = itemView.findViewById(R.id.RSeekBar);
        // SRC_IN keeps the drawable's shape and paints it in the given opaque color.
        seekR.getProgressDrawable().setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_IN);
        seekR.getThumb().setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_IN);
        seekR.setMax(255);
        seekR.setProgress((int)(AppSettings.getFlareColor().x * 255));
        seekR.setOnSeekBarChangeListener(new FlareRedListener(this));
        SeekBar seekG = itemView.findViewById(R.id.GSeekBar);
        seekG.getProgressDrawable().setColorFilter(0xFF00FF00, PorterDuff.Mode.SRC_IN);
        seekG.getThumb().setColorFilter(0xFF00FF00, PorterDuff.Mode.SRC_IN);
        seekG.setMax(255);
        seekG.setProgress((int)(AppSettings.getFlareColor().y * 255));
        seekG.setOnSeekBarChangeListener(new FlareGreenListener(this));
        SeekBar seekB = itemView.findViewById(R.id.BSeekBar);
        seekB.getProgressDrawable().setColorFilter(0xFF0000FF, PorterDuff.Mode.SRC_IN);
        seekB.getThumb().setColorFilter(0xFF0000FF, PorterDuff.Mode.SRC_IN);
        seekB.setMax(255);
        seekB.setProgress((int)(AppSettings.getFlareColor().z * 255));
        seekB.setOnSeekBarChangeListener(new FlareBlueListener(this));
    }

    void setupRotationSettings(View rootView) {
        SeekBar xSeekBar = rootView.findViewById(R.id.xSeekBar);
        xSeekBar.setMax(360);
        // Reloads the saved rotation, using the current rotation's text as the default, before the
        // three 0 to 360 bars read it; each bar shows its component cut to a whole number.
        AppSettings.getSkyRotation().set(preferences.getVector3("SkyRotation", AppSettings.getSkyRotation().toString()));
        xSeekBar.setProgress((int)AppSettings.getSkyRotation().x);
        xSeekBar.setOnSeekBarChangeListener(new RotationXListener(this));

        SeekBar ySeekBar = rootView.findViewById(R.id.ySeekBar);
        ySeekBar.setMax(360);
        ySeekBar.setProgress((int)AppSettings.getSkyRotation().y);
        ySeekBar.setOnSeekBarChangeListener(new RotationYListener(this));

        SeekBar zSeekBar = rootView.findViewById(R.id.zSeekBar);
        zSeekBar.setMax(360);
        zSeekBar.setProgress((int)AppSettings.getSkyRotation().z);
        zSeekBar.setOnSeekBarChangeListener(new RotationZListener(this));
    }

    /**
     * Sends every settings event as one custom_event whose only parameter is the given key and
     * value.
     */
    void logEvent(String key, String value) {
        // Each event gets a bundle of its own, so it carries only its own key.
        eventBundle = new Bundle();
        eventBundle.putString(key, value);
        // analytics is set in onCreateView, so logging works only once the view has been created.
        this.analytics.logEvent("custom_event", this.eventBundle);
    }

    /**
     * Inflates the two-tab layout, loads saved settings into AppSettings, opens on the Milky Way
     * tab and wires both tab titles.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_milky_and_sun, container, false);

        eventBundle = new Bundle();
        // this.context comes from onAttach, which the fragment lifecycle calls before
        // onCreateView.
        this.analytics = FirebaseAnalytics.getInstance(this.context);

        // Each saved value is read with the current AppSettings value as the default, so a missing
        // key leaves it unchanged; the flare switch and sun scale default to true and 500.
        AppSettings.getSkyRotation().set(preferences.getVector3("SkyRotation", AppSettings.getSkyRotation().toString()));
        AppSettings.getSkyBackground().set(preferences.getVector2("SkyBac", AppSettings.getSkyBackground().toString()));
        AppSettings.setFlareColor(preferences.getVector3("flareColor", AppSettings.getFlareColor().toString()));
        AppSettings.setFlareEnabled(preferences.getBoolean("enableFlare", true));
        AppSettings.setSunScale(preferences.getInt("sunScale", 500));

        preferences.getString("unlockFlareDate", "20-05-2020");
        AppSettings.setFlareUnlocked(false);

        TextView title = rootView.findViewById(R.id.title);
        TextView title2 = rootView.findViewById(R.id.title2);
        View titleView = rootView.findViewById(R.id.titleView);
        View title2View = rootView.findViewById(R.id.title2View);

        // Milky Way is the tab shown first, so its title gets the main color and the sun title the
        // second color.
        title.setTextColor(getResources().getColor(R.color.colorText));
        title2.setTextColor(getResources().getColor(R.color.colorText2));

        setupMilkyWaySettings(rootView);

        // Both tab listeners get the same four views in swapped order, so each highlights its own
        // title and underline and dims the other.
        title.setOnClickListener(new MilkyWayTabListener(this, title, title2, titleView, title2View));

        title2.setOnClickListener(new SunTabListener(this, title2, title,title2View, titleView));

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The store is built here because onCreateView reads preferences, and it uses the attach
        // context.
        this.preferences = new SettingsStore(this.context);

        // activity is set only when the context is an Activity; the setup methods inflate through
        // it.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad receives resume, pause and destroy only when one exists; pause and destroy run
        // before the matching super call.
        if (this.rewardedVideoAd != null)
            this.rewardedVideoAd.resume(this.context);
    }


    @Override
    public void onPause() {
        if (this.rewardedVideoAd != null)
            this.rewardedVideoAd.pause(this.context);
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (this.rewardedVideoAd != null)
            this.rewardedVideoAd.destroy(this.context);
        super.onDestroy();
    }
}

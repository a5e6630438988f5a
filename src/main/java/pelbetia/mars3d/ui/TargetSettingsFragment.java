/*
 * Shows settings for the body the camera is targeting: a tab row, ambient and diffuse bars, and a
 * panel for each body inflated into settingsFrameLayout. onAttach must run first, since it
 * supplies the context, activity and prefs. onCreateView then inflates rootView and wires the
 * tabs, so updateTarget, called from the tab, refresh and page listeners, needs both to have run.
 * The listener classes in this package reach back through the package-private fields to write
 * renderer and AppSettings state and to persist values.
 */
package pelbetia.mars3d.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.R;
import pelbetia.mars3d.astronomy.MoonPhase;
import pelbetia.mars3d.bodies.CelestialBody;
import pelbetia.mars3d.scene.MatrixMath;

public class TargetSettingsFragment extends androidx.fragment.app.Fragment {

    private View rootView;
    /**
     * This is created in onAttach. It is package-private so that listeners such as
     * DiffuseSeekListener and TerraformedClickListener can persist values through it.
     */
    SettingsStore prefs;
    private Context context;
    /**
     * Holds the body last taken from AppSettings by updateTarget.
     */
    private CelestialBody target;
    private Activity activity;
    private FirebaseAnalytics analytics;
    private Bundle eventBundle;

    /**
     * These tab titles and their underline views are package-private so the tab click listeners
     * can restyle them. They are assigned in onCreateView.
     */
    TextView marsTitle, moonTitle, deimosTitle;
    View marsTitleView, moonTitleView, deimosTitleView;


    /**
     * Each event gets a bundle of its own, so it carries only its own key.
     */
    void logEvent(String eventName, String paramValue){
        eventBundle = new Bundle();
        eventBundle.putString(eventName, paramValue);
        // Every event goes out under the single name "custom_event", with the caller's event name
        // as the parameter key. For example, logEvent("SetTarget", "Mars") sends custom_event with
        // SetTarget=Mars.
        analytics.logEvent("custom_event", eventBundle);
    }

    private void showMarsSettings(View view){
        FrameLayout frameLayout = view.findViewById(R.id.settingsFrameLayout);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // attachToRoot is false, so the view is only added to the frame once it has been fully set
        // up at the end of this method.
        View settingsView = layoutInflater.inflate(R.layout.settings_mars, frameLayout , false);
        SeekBar seekBarR = settingsView.findViewById(R.id.RSeekBar);
        SeekBar seekBarG = settingsView.findViewById(R.id.GSeekBar);
        SeekBar seekBarB = settingsView.findViewById(R.id.BSeekBar);
        LinearLayout scatteringLayout = settingsView.findViewById(R.id.scatteringLayout);
        // The scattering row is hidden, but its three bars are still seeded and wired below.
        scatteringLayout.setVisibility(View.GONE);

        SeekBar speedSeekBar = settingsView.findViewById(R.id.marsSpeedSeekBar);
        SeekBar declinationSeekBar = settingsView.findViewById(R.id.declinationSeekBar);
        SeekBar angleSelfSeekBar = settingsView.findViewById(R.id.moonSelfAngleSeekBar);

        CheckBox terraformedMarsCheckBox = settingsView.findViewById(R.id.terraformedMarsCheckBox);
        terraformedMarsCheckBox.setChecked(prefs.getBoolean("terraformedMars", false));
        terraformedMarsCheckBox.setOnClickListener(new TerraformedClickListener(this, terraformedMarsCheckBox));

        seekBarR.setMax(2000);
        // The bar value is the red coefficient times 1e7, truncated. For example, 0.0000058 gives
        // 58. A coefficient above 0.0002 would exceed the maximum of 2000.
        seekBarR.setProgress((int) (AppSettings.getRenderer().getAtmosphere().
                getMaterial().getRayleighScattering().x*10000000));
        System.out.println("\n progress: " + seekBarR.getProgress());
        // The listener is attached after setProgress on this freshly inflated bar, so seeding the
        // bar does not write the value back to the renderer.
        seekBarR.setOnSeekBarChangeListener(new AtmosRedSeekListener(this));

        seekBarG.setMax(2000);
        seekBarG.setProgress((int) (AppSettings.getRenderer().getAtmosphere().
                getMaterial().getRayleighScattering().y*10000000));
        System.out.println("\n progress: " + seekBarG.getProgress());
        seekBarG.setOnSeekBarChangeListener(new AtmosGreenSeekListener(this));

        seekBarB.setMax(2000);
        seekBarB.setProgress((int) (AppSettings.getRenderer().getAtmosphere().
                getMaterial().getRayleighScattering().z*10000000));
        System.out.println("\n progress: " + seekBarB.getProgress());
        System.out.println("\n athmos: " + AppSettings.getRenderer().getAtmosphere().
                getMaterial().getRayleighScattering().toString());
        seekBarB.setOnSeekBarChangeListener(new AtmosBlueSeekListener(this));

        angleSelfSeekBar.setMax(360);
        angleSelfSeekBar.setVisibility(View.GONE);
        // The hidden self-angle bar still mirrors the current Phobos phase offset, passed through
        // MatrixMath.wrapDegrees and then truncated to an int.
        angleSelfSeekBar.setProgress((int)MatrixMath.wrapDegrees(
                AppSettings.getRenderer().getPhobos().getPhaseOffsetValue()));
        angleSelfSeekBar.setOnSeekBarChangeListener(new SelfAngleSeekListener(this));

        SeekBar angleSeekBar = settingsView.findViewById(R.id.moonOrbitAngleSeekBar);
        angleSeekBar.setMax(360);
        angleSeekBar.setVisibility(View.GONE);
        angleSeekBar.setProgress((int) AppSettings.getRenderer().getPhobos().getOrbitAngleValue());
        // The hidden orbit-angle bar is seeded from the Phobos orbit angle and drives a
        // ScaleSeekListener.
        angleSeekBar.setOnSeekBarChangeListener(new ScaleSeekListener(this));

        declinationSeekBar.setEnabled(true);
        speedSeekBar.setMax(20);
        // Rotation speed runs from 0 to 20 and is read from AppSettings.getRotationSpeed().
        speedSeekBar.setProgress(AppSettings.getRotationSpeed());
        speedSeekBar.setOnSeekBarChangeListener(new RotationSeekListener(this));
        // The maximum of 5038 covers -25.19° to +25.19° in hundredths of a degree. A tilt of 25.19
        // gives 2519 + 2519 = 5038, and 0 gives 2519. The stored "MarsDeclination" value is used
        // when present; otherwise the target's axial tilt is used.
        declinationSeekBar.setMax(5038);
        // progress is the declination in hundredths of a degree, shifted so that -25.19 maps to 0
        declinationSeekBar.setProgress((int) ((prefs.getFloat("MarsDeclination", AppSettings.getTarget().getAxialTilt()) *
                100.0f) - (-25.19f * 100.0f)));
        declinationSeekBar.setOnSeekBarChangeListener(new DeclinationSeekListener(this));
        // The flag is fixed at false here. It is logged, applied to AppSettings, persisted as
        // "CurrentPositionEarth", and then the renderer recomputes the sun position with it.
        boolean currentPositionEnabled = false;
        speedSeekBar.setEnabled(true);
        declinationSeekBar.setEnabled(true);
        logEvent("MarsCurrentPosition", currentPositionEnabled + "");
        AppSettings.setEarthPosition(currentPositionEnabled);
        prefs.putBoolean("CurrentPositionEarth",AppSettings.isEarthPosition());
        AppSettings.getRenderer().updateSunPosition();
        if (frameLayout.getParent() != null) {
            // Old content is cleared before adding, so the frame holds only this one settings
            // view.
            frameLayout.removeAllViews();
        }
        frameLayout.addView(settingsView);
    }

    private void showMoonSettings(View view){
        FrameLayout frameLayout = view.findViewById(R.id.settingsFrameLayout);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Unlike the Mars panel, this view is added to the frame first and configured afterwards.
        View settingsView = layoutInflater.inflate(R.layout.settings_moon, frameLayout , false);
        if (frameLayout.getParent() != null)
            frameLayout.removeAllViews();
        frameLayout.addView(settingsView);
        SeekBar seekBar = settingsView.findViewById(R.id.distanceSeekBar);

        boolean currentPositionEnabled = AppSettings.isMoonPhaseEnabled();
        Calendar calendar = Calendar.getInstance();
        MoonPhase moonPhase = new MoonPhase(Calendar.getInstance());
        moonPhase.setCalendar(calendar);
        AppSettings.setMoonPhaseEnabled(currentPositionEnabled);

        // held in an array so the listener can update it
        int[] progress = {(int) (AppSettings.getTarget().getSemiMajorAxis() * 10.0f)};
        // The bar value is the semi-major axis in tenths, offset by 1800. An axis of 185 gives
        // 1850 - 1800 = 50. With a maximum of 100, the bar spans axes 180 to 190.
        progress[0] -= 180 * 10.0;
        seekBar.setMax(100);
        seekBar.setProgress(progress[0]);
        // The listener gets the same array, so its updates to the stored progress are shared.
        seekBar.setOnSeekBarChangeListener(new PhobosSeekListener(this, progress));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView is kept because updateTarget and updateAmbientDiffuse look up views in it
        // later.
        rootView = inflater.inflate(R.layout.fragment_mars_and_moon, container, false);
        eventBundle = new Bundle();
        // This uses the context saved in onAttach, which the fragment lifecycle runs before
        // onCreateView.
        analytics = FirebaseAnalytics.getInstance(context);
        AppSettings.setInfoVisible(false);
        marsTitle = rootView.findViewById(R.id.title);
        moonTitle = rootView.findViewById(R.id.title2);
        deimosTitle = rootView.findViewById(R.id.title3);
        marsTitleView = rootView.findViewById(R.id.titleView);
        moonTitleView = rootView.findViewById(R.id.title2View);
        deimosTitleView = rootView.findViewById(R.id.title3View);
        marsTitle.setText(R.string.targetMars);
        moonTitle.setText(R.string.targetMoon);
        deimosTitle.setText(R.string.deimosTitle);
        // The initial styling highlights Mars. updateTarget restyles the tabs once a target is
        // applied.
        marsTitle.setTextColor(getResources().getColor(R.color.colorText));
        moonTitle.setTextColor(getResources().getColor(R.color.colorText2));
        deimosTitle.setTextColor(getResources().getColor(R.color.colorText2));

        marsTitle.setOnClickListener(new MarsTabClickListener(this));

        moonTitle.setOnClickListener(new MoonTabClickListener(this));

        deimosTitle.setOnClickListener(new DeimosTabClickListener(this));

        // Clicking anywhere on the background rebuilds the panel for the current target.
        rootView.setOnClickListener(new RefreshClickListener(this));

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        prefs = new SettingsStore(this.context);
        // activity is set only when the host context is an Activity. The show methods build their
        // LayoutInflater from it.
        if (context instanceof Activity){
            this.activity =(Activity) context;
        }
    }

    public void updateTarget(){
        // Rebuilds the panel for AppSettings.getTarget(). That target must not be null, and
        // rootView must already exist. The target's id is persisted as "cameraTarget" and the
        // shared bars are refreshed before the body-specific branch runs.
        if (target != AppSettings.getTarget())
            target = AppSettings.getTarget();
        prefs.putInt("cameraTarget", target.getId());
        updateAmbientDiffuse();
        FrameLayout frameLayout = rootView.findViewById(R.id.settingsFrameLayout);
        if (frameLayout.getParent() != null)
            frameLayout.removeAllViews();
        // Names are matched exactly. "Mars" and "Phobos" get their own panels; "Deimos" only
        // restyles the tabs and logs, leaving the frame empty. Any other name leaves the frame
        // empty and the tab styling unchanged.
        if (target.getName().equals("Mars")){
            showMarsSettings(rootView);
            marsTitle.setTextColor(getResources().getColor(R.color.colorText));
            moonTitle.setTextColor(getResources().getColor(R.color.colorText2));
            deimosTitle.setTextColor(getResources().getColor(R.color.colorText2));
            marsTitleView.setBackgroundResource(R.drawable.separator);
            moonTitleView.setBackgroundResource(0);
            deimosTitleView.setBackgroundResource(0);
            logEvent("SetTarget", "Mars");
        }
        if (target.getName().equals("Phobos")){
            moonTitle.setTextColor(getResources().getColor(R.color.colorText));
            marsTitle.setTextColor(getResources().getColor(R.color.colorText2));
            deimosTitle.setTextColor(getResources().getColor(R.color.colorText2));
            moonTitleView.setBackgroundResource(R.drawable.separator);
            marsTitleView.setBackgroundResource(0);
            deimosTitleView.setBackgroundResource(0);
            logEvent("SetTarget", "Phobos");
            showMoonSettings(rootView);
        }
        if (target.getName().equals("Deimos")){
            deimosTitle.setTextColor(getResources().getColor(R.color.colorText));
            moonTitle.setTextColor(getResources().getColor(R.color.colorText2));
            marsTitle.setTextColor(getResources().getColor(R.color.colorText2));
            deimosTitleView.setBackgroundResource(R.drawable.separator);
            moonTitleView.setBackgroundResource(0);
            marsTitleView.setBackgroundResource(0);
            logEvent("SetTarget", "Deimos");
        }
    }

    public void updateAmbientDiffuse(){
        // The stored ambient and diffuse values are loaded first, keyed by body name plus
        // "ambient" or "diffuse". The default is the current colour's string form, and only the x
        // component is applied as the scalar colour.
        if (AppSettings.getTarget() != null) {
            AppSettings.getTarget().getMaterial().setAmbientColor(prefs.getVector4(AppSettings.getTarget().getName() + "ambient",
                    AppSettings.getTarget().getMaterial().getAmbientColor().toString()).x);
            AppSettings.getTarget().getMaterial().setDiffuseColor(prefs.getVector4(AppSettings.getTarget().getName() + "diffuse",
                    AppSettings.getTarget().getMaterial().getDiffuseColor().toString()).x);
        }

        SeekBar ambientSeekBar = rootView.findViewById(R.id.ambientSeekBar);
        ambientSeekBar.setMax(100);
        // Each bar shows x × 100, truncated, on a 0..100 scale. For example, an ambient x of 0.35
        // gives 35.
        ambientSeekBar.setProgress((int) (AppSettings.getTarget().getMaterial().getAmbientColor().x * 100.0f));
        ambientSeekBar.setOnSeekBarChangeListener(new AmbientSeekListener(this));
        SeekBar diffuseSeekBar = rootView.findViewById(R.id.diffuseSeekBar);
        diffuseSeekBar.setMax(100);
        diffuseSeekBar.setProgress((int) (AppSettings.getTarget().getMaterial().getDiffuseColor().x * 100.0f));
        diffuseSeekBar.setOnSeekBarChangeListener(new DiffuseSeekListener(this));

    }
}

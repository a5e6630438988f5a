/*
 * Settings screen with two tabs, camera and gyro, that swap their panel into one shared frame.
 * onAttach must run first because it creates the SettingsStore. onCreateView then inflates the
 * root, shows the camera panel and hooks up both tabs. Each inflate method loads the saved values
 * into AppSettings, sets the widgets from AppSettings and only then attaches listeners, which
 * write each change back to AppSettings and to the store.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.R;

public class SettingsFragment extends Fragment {
    private Activity activity;
    private Context context;

    /**
     * Created in onAttach, which runs before onCreateView, so the inflate methods can use it at
     * once.
     */
    SettingsStore prefs;
    /**
     * Package-visible so the helper listener classes can reach the views.
     */
    View root;
    private AdView adView;

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Reloads the saved camera values every time the camera tab is shown, so AppSettings is reset
     * from storage on each switch.
     */
    void inflateCameraSettings(View view) {
        FrameLayout settingsFrameLayout = view.findViewById(R.id.settingsFrameLayout);
        View cameraLayout = LayoutInflater.from(activity).inflate(R.layout.settings_camera, settingsFrameLayout, false);

        AppSettings.setCameraSpeed(prefs.getInt("cameraSpeed", 0));
        AppSettings.setZoomEnabled(prefs.getBoolean("enableZoom", true));
        AppSettings.setFixCamera(prefs.getBoolean("fixCamera", false));
        // The default distance is 1 on a bar that runs from 0 to 200.
        AppSettings.setCameraDistance(prefs.getInt("cameraDistance", 1));

        SeekBar seekBar = cameraLayout.findViewById(R.id.touchSeekBar);
        seekBar.setMax(10);
        seekBar.setProgress(AppSettings.getCameraSpeed());
        // Listeners are attached after setProgress and setChecked, so setting the starting values
        // does not write them back to preferences.
        seekBar.setOnSeekBarChangeListener(new CameraSpeedListener(this));

        CheckBox enableZoomCheckBox = cameraLayout.findViewById(R.id.zoomCheckBox);
        enableZoomCheckBox.setChecked(AppSettings.isZoomEnabled());
        enableZoomCheckBox.setOnCheckedChangeListener(new ZoomCheckListener(this, enableZoomCheckBox));

        CheckBox fixCameraCheckBox = cameraLayout.findViewById(R.id.fixCameraCheckBox);
        fixCameraCheckBox.setChecked(AppSettings.isFixCamera());
        fixCameraCheckBox.setOnCheckedChangeListener(new FixCameraListener(this));

        SeekBar distanceSeekBar = cameraLayout.findViewById(R.id.distanceSeekBar);
        distanceSeekBar.setMax(200);
        // The distance is truncated to an int to fit the integer seek bar.
        distanceSeekBar.setProgress((int) AppSettings.getCameraDistance());
        distanceSeekBar.setOnSeekBarChangeListener(new DistanceSeekListener(this));

        // Removing the old panel makes a tab switch replace the panel instead of stacking a new
        // one on top.
        if(settingsFrameLayout.getParent()!=null)
            settingsFrameLayout.removeAllViews();

        settingsFrameLayout.addView(cameraLayout);
    }

    /**
     * Reloads the saved gyro values every time the gyro tab is shown, in the same order as the
     * camera panel: load, set widgets, then attach listeners.
     */
    void inflateGyroSettings(View view) {
        FrameLayout settingsFrameLayout = view.findViewById(R.id.settingsFrameLayout);
        // Inflated without attaching so it can be added after the frame has been cleared.
        View gyroLayout = LayoutInflater.from(activity).inflate(R.layout.settings_gyro, settingsFrameLayout, false);

        // The default sensitivity is 40 on a 0 to 100 bar. Energy save defaults to its current value.
        AppSettings.setSensorSensitivity(prefs.getInt("SensorDencity", 40));
        AppSettings.setInverseSensor(prefs.getBoolean("InverseSensor", false));
        AppSettings.setEnergySafe(prefs.getBoolean("EnergySafe", AppSettings.isEnergySafe()));

        SeekBar sensSeekBar = gyroLayout.findViewById(R.id.sensSeekBar);
        sensSeekBar.setMax(100);
        sensSeekBar.setProgress(AppSettings.getSensorSensitivity());
        // Attached after setProgress, so the starting value raises no save.
        sensSeekBar.setOnSeekBarChangeListener(new SensSeekListener(this));


        CheckBox inverseCheckBox = gyroLayout.findViewById(R.id.inverseCheckBox);
        inverseCheckBox.setChecked(AppSettings.isInverseSensor());
        inverseCheckBox.setOnCheckedChangeListener(new InverseSensorListener(this, inverseCheckBox));

        CheckBox energyCheckBox = gyroLayout.findViewById(R.id.energyCheckBox);
        energyCheckBox.setChecked(AppSettings.isEnergySafe());
        energyCheckBox.setOnCheckedChangeListener(new EnergySafeListener(this, energyCheckBox));

        if(settingsFrameLayout.getParent()!=null)
            settingsFrameLayout.removeAllViews();

        settingsFrameLayout.addView(gyroLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_cam_and_gyro, container, false);

        TextView tab1 = root.findViewById(R.id.title);
        TextView tab2 = root.findViewById(R.id.title2);
        View ln1 = root.findViewById(R.id.titleView);
        View ln2 = root.findViewById(R.id.title2View);
        // The first tab starts in the selected colour and the second in the other, to match the
        // camera panel shown first.
        tab1.setTextColor(getResources().getColor(R.color.colorText));
        tab2.setTextColor(getResources().getColor(R.color.colorText2));
        // The camera panel is the first one shown.
        inflateCameraSettings(root);

        tab1.setOnClickListener(new TabOneClickListener(this, tab1, tab2, ln1, ln2));
        // Each tab listener receives its own tab and underline first, followed by the other tab's
        // pair.
        tab2.setOnClickListener(new TabTwoClickListener(this, tab2, tab1, ln2, ln1));

        return root;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A new store is created on each attach, reading the same "settings" preferences file.
        prefs = new SettingsStore(this.context);

        // activity is set only when the context is an Activity; the inflate methods use it for
        // their LayoutInflater.
        if (context instanceof Activity)
            this.activity = (Activity) context;
    }
}

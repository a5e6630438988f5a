/*
 * Tests two settings pages through their widgets: sliders and checkboxes must reach AppSettings
 * and the settings preferences, and a restart must read them back. Each test changes the in-memory
 * values after destroying the activity, so whatever comes back after Host.start can only come from
 * the preferences.
 */
package pelbetia.mars3d.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.Host;
import pelbetia.mars3d.R;

@RunWith(RobolectricTestRunner.class)
public class SkySettingsTest {

    @Test
    public void milkyWaySlidersAndResetReachTheSkyAndAreRestored() {
        ActivityController<StartActivity> controller = Host.start();
        View page = Host.page(controller.get(), 1);

        Host.slide(page, R.id.xSeekBar, 30);
        Host.slide(page, R.id.ySeekBar, 60);
        Host.slide(page, R.id.zSeekBar, 90);
        Host.slide(page, R.id.brightSeekBar, 150);
        Host.slide(page, R.id.contrastSeekBar, 40);
        assertEquals("30.0,60.0,90.0", Host.prefs().getString("SkyRotation", ""));
        // Progress is divided by 100: 150 gives 1.5 and 40 gives 0.4.
        assertEquals("1.5,0.4", Host.prefs().getString("SkyBac", ""));
        controller.pause().stop().destroy();

        AppSettings.getSkyRotation().set(0, 0, 0);
        AppSettings.setSkyBackground(0.5f, 0.25f);
        page = Host.page(Host.start().get(), 1);
        // Restored from the saved 30,60,90, not from the zeroed value.
        assertEquals(60f, AppSettings.getSkyRotation().y, 0);
        assertEquals(1.5f, AppSettings.getSkyBackground().x, 1e-6);
        assertEquals(40, ((SeekBar) page.findViewById(R.id.contrastSeekBar)).getProgress());

        page.findViewById(R.id.reset).performClick();
        assertEquals(0f, AppSettings.getSkyRotation().x, 0);
        assertEquals(0.5f, AppSettings.getSkyBackground().x, 0);
        assertEquals(0.25f, AppSettings.getSkyBackground().y, 0);
        // Reset brings brightness back to 0.5, shown as progress 50.
        assertEquals(50, ((SeekBar) page.findViewById(R.id.brightSeekBar)).getProgress());
        assertEquals(0, ((SeekBar) page.findViewById(R.id.xSeekBar)).getProgress());
    }

    @Test
    public void sunTabSettingsReachTheSunAndFlareAndTheCameraFindsItsWayBack() {
        ActivityController<StartActivity> controller = Host.start();
        View page = Host.page(controller.get(), 1);
        page.findViewById(R.id.title2).performClick();
        // The sun tab points the camera at the sun while the stored target stays Mars.
        assertSame(AppSettings.getRenderer().getSun(), AppSettings.getRenderer().getCamera().getTarget());
        assertEquals("Mars", AppSettings.getTarget().getName());

        Host.slide(page, R.id.sunSeekBar, 800);
        ((CheckBox) page.findViewById(R.id.enableFlareCheckBox)).setChecked(false);
        ((LinearLayout) page.findViewById(R.id.images)).getChildAt(3).performClick();
        // The fourth swatch sets the red slider to 122, which is 122 / 255, about 0.47843, as
        // saved.
        assertEquals(122, ((SeekBar) page.findViewById(R.id.RSeekBar)).getProgress());
        Host.slide(page, R.id.GSeekBar, 51);
        assertEquals(800f, AppSettings.getSunScale(), 0);
        assertFalse(AppSettings.isFlareEnabled());
        // Green progress 51 gives 51 / 255 = 0.2.
        assertEquals(0.2f, AppSettings.getFlareColor().y, 1e-6);

        // The Mars/moons page saves a target that a restart can restore.
        Host.page(controller.get(), 2);
        controller.pause().stop().destroy();
        // Changed after destroy, so the values seen after the restart must come from the
        // preferences.
        AppSettings.setSunScale(500);
        AppSettings.setFlareEnabled(true);
        Host.start();
        assertEquals("Mars", AppSettings.getRenderer().getCamera().getTarget().getName());
        assertEquals(800f, AppSettings.getSunScale(), 0);
        assertFalse(AppSettings.isFlareEnabled());
        assertEquals("0.47843137,0.2,1.0", Host.prefs().getString("flareColor", ""));
        // AppSettings is static, so the flare is turned back on for the tests that follow.
        AppSettings.setFlareEnabled(true);
    }
}

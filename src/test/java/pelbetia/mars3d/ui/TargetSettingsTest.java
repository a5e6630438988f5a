/*
 * Robolectric tests of the pager page at index 2, where title tabs pick the camera target among
 * Mars, Phobos and Deimos and a frame shows that target's settings panel. They check that each tab
 * retargets the camera and saves its id under cameraTarget. They also check which panel the frame
 * holds for each tab, that Mars panel changes reach the renderer and survive an activity restart,
 * and how the Phobos distance bar sets both moons' orbits.
 */
package pelbetia.mars3d.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.Host;
import pelbetia.mars3d.R;
import pelbetia.mars3d.SolarSystemRenderer;

@RunWith(RobolectricTestRunner.class)
public class TargetSettingsTest {

    @Test
    public void tabsRetargetTheCameraAndShowTheirPanel() {
        StartActivity activity = Host.start().get();
        View page = Host.page(activity, 2);
        SolarSystemRenderer renderer = AppSettings.getRenderer();

        page.findViewById(R.id.title2).performClick();
        assertEquals("Phobos", renderer.getCamera().getTarget().getName());
        assertEquals(renderer.getPhobos().getId(), Host.prefs().getInt("cameraTarget", -1));
        // The selected tab's title takes the colorText color.
        assertEquals(page.getResources().getColor(R.color.colorText), ((TextView) page.findViewById(R.id.title2)).getCurrentTextColor());
        assertNotNull(page.findViewById(R.id.distanceSeekBar));

        page.findViewById(R.id.title3).performClick();
        assertEquals("Deimos", renderer.getCamera().getTarget().getName());
        // Deimos shows no panel, so the settings frame has no child views.
        assertEquals(0, ((FrameLayout) page.findViewById(R.id.settingsFrameLayout)).getChildCount());

        page.findViewById(R.id.title).performClick();
        assertEquals("Mars", renderer.getCamera().getTarget().getName());
        assertNotNull(page.findViewById(R.id.marsSpeedSeekBar));
        assertNull(page.findViewById(R.id.distanceSeekBar));
    }

    @Test
    public void marsPanelChangesTheSceneAndARestartRestoresIt() {
        // Set to true first; the assertion after start shows that starting the activity writes it
        // back as false.
        Host.prefs().putBoolean("CurrentPositionEarth", true);
        ActivityController<StartActivity> controller = Host.start();
        View page = Host.page(controller.get(), 2);
        SolarSystemRenderer renderer = AppSettings.getRenderer();
        assertFalse(Host.prefs().getBoolean("CurrentPositionEarth", true));

        Host.slide(page, R.id.ambientSeekBar, 35);
        Host.slide(page, R.id.diffuseSeekBar, 80);
        page.findViewById(R.id.terraformedMarsCheckBox).performClick();
        Host.slide(page, R.id.marsSpeedSeekBar, 12);
        // The assertions below expect progress 2519 + 1000 to give both Mars and its atmosphere an
        // axial tilt of 10.
        Host.slide(page, R.id.declinationSeekBar, 2519 + 1000);

        // The light bars map progress to a colour channel as progress / 100, so 35 gives 0.35 and
        // 80 gives 0.8.
        assertEquals(0.35f, renderer.getMars().getMaterial().getAmbientColor().x, 1e-6);
        assertEquals(0.8f, renderer.getMars().getMaterial().getDiffuseColor().x, 1e-6);
        assertTrue(renderer.getMars().getMaterial().isSpecularMapEnabled());
        // Each rotation speed step adds 0.3457627 to the vertical speed, so 12 steps give about
        // 4.149.
        assertEquals(12 * 0.3457627f, renderer.getMars().getVerticalSpeedValue(), 1e-5);
        assertEquals(10f, renderer.getMars().getAxialTilt(), 1e-4);
        assertEquals(10f, renderer.getAtmosphere().getAxialTilt(), 1e-4);
        controller.pause().stop().destroy();

        // The in-memory settings are reset after teardown, so the restart can only bring the
        // chosen values back from what was saved.
        AppSettings.setTerraformed(false);
        AppSettings.setRotationSpeed(1);
        Host.start();
        renderer = AppSettings.getRenderer();
        assertEquals(0.35f, renderer.getMars().getMaterial().getAmbientColor().x, 1e-6);
        assertEquals(0.8f, renderer.getMars().getMaterial().getDiffuseColor().x, 1e-6);
        assertTrue(AppSettings.isTerraformed());
        assertTrue(renderer.getMars().getMaterial().isSpecularMapEnabled());
        assertEquals(12, AppSettings.getRotationSpeed());
        assertEquals(12 * 0.3457627f, renderer.getMars().getVerticalSpeedValue(), 1e-5);
        assertEquals(10f, renderer.getMars().getAxialTilt(), 1e-4);
        // AppSettings is static, so the terraformed flag is put back to keep it from leaking into
        // later tests in the same process.
        AppSettings.setTerraformed(false);
    }

    @Test
    public void phobosDistanceKeepsItsTenthsAndMovesBothMoons() {
        StartActivity activity = Host.start().get();
        View page = Host.page(activity, 2);
        SolarSystemRenderer renderer = AppSettings.getRenderer();
        page.findViewById(R.id.title2).performClick();

        // Progress 55 is expected to give 185.5, so the saved float keeps its tenths. Deimos's
        // semi-major axis follows at 2.5 times that, 463.75.
        Host.slide(page, R.id.distanceSeekBar, 55);

        assertEquals(185.5f, Host.prefs().getFloat("phobosDistance", 0), 1e-4);
        assertEquals(185.5f, renderer.getPhobos().getSemiMajorAxis(), 1e-4);
        assertEquals(185.5f * 2.5f, renderer.getDeimos().getSemiMajorAxis(), 1e-3);
    }
}

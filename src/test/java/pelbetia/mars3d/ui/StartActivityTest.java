/*
 * Robolectric tests of the start screen, each of which starts the activity through Host. They
 * check the title, the five-page pager and its row of indicator circles, and that the camera first
 * targets Mars. They also check that clicking a circle turns the page, what the toolbar menu
 * holds, and that both the Up item and the back key finish the activity.
 */
package pelbetia.mars3d.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.Host;
import pelbetia.mars3d.R;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Reads, through Robolectric's shadow, the drawable resource id the view's background was
     * created from, so the active and default circle drawables can be told apart by id.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startShowsTitlePagesAndTheScene() {
        StartActivity activity = Host.start().get();

        assertEquals("Mars 3D", ((TextView) activity.findViewById(R.id.actionbar_textview)).getText().toString());
        assertEquals(5, activity.viewPager.getAdapter().getCount());
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(5, activity.circlesLayout.getChildCount());
        // Only the circle of the current page, index 0, has the active drawable; its neighbour has
        // the default one.
        assertEquals(R.drawable.circle_active, background(activity.circlesLayout.getChildAt(0)));
        assertEquals(R.drawable.circle_default, background(activity.circlesLayout.getChildAt(1)));
        assertEquals("Mars", AppSettings.getRenderer().getCamera().getTarget().getName());
    }

    @Test
    public void circlesTurnPagesAndBackLeaves() {
        StartActivity activity = Host.start().get();
        // Writing 3 first means that reading 0 after the page turn proves the preference was
        // written again, not left as it was.
        Host.prefs().putInt("cameraTarget", 3);
        LinearLayout circles = activity.circlesLayout;

        circles.getChildAt(2).performClick();
        Host.idle();

        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(R.drawable.circle_active, background(circles.getChildAt(2)));
        assertEquals(R.drawable.circle_default, background(circles.getChildAt(0)));
        // The Mars/moons page was refreshed for the camera's target, which it saves again.
        assertEquals(0, Host.prefs().getInt("cameraTarget", -1));

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar_layout)).getMenu();
        assertNotNull(menu.findItem(R.id.share_menu_item));
        assertNotNull(menu.findItem(R.id.rate_menu_item));

        assertFalse(activity.isFinishing());
        // A menu item with the platform home id stands for the toolbar's Up button, and handling
        // it must finish the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyLeaves() {
        StartActivity activity = Host.start().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Robolectric tests of the feedback screen opened from the navigation drawer after login.
 * Submitting through the commit menu item sends the text, device info and user id to the server
 * and closes the screen. An empty text is refused with a toast and nothing is stored.
 */
package com.galmerel.tourguide.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.baseUi.NavigationActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private FeedbackActivity feedback;

    /**
     * Runs before each test: logs in, fires the drawer's suggestion item, and builds
     * FeedbackActivity from the intent that was started, so it receives the same extras.
     */
    @Before
    public void openFromDrawer() {
        serverRule.login();
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((NavigationView) nav.findViewById(R.id.vNavigation)).getMenu().performIdentifierAction(R.id.nav_sugesstion, 0);
        feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get();
    }

    @Test
    public void sendsFeedbackWithDeviceInfo() {
        ((EditText) feedback.findViewById(R.id.et_content)).setText("房间, 空调=坏了 & 100%");
        // The text mixes commas, an equals sign, an ampersand and a percent sign, all of which
        // must reach the server unchanged.
        shadowOf(feedback).clickMenuItem(R.id.commit);
        ServerRule.waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> row = serverRule.server.list("feedback").get(0);
        assertEquals("房间, 空调=坏了 & 100%", row.get("feedback"));
        // Device info is the model, the OS release and 1.0 joined by commas, and the user id comes
        // from the login.
        assertEquals(Build.MODEL + "," + Build.VERSION.RELEASE + ",1.0", row.get("deviceInfo"));
        assertEquals("1001", row.get("userId"));
    }

    @Test
    public void refusesAnEmptyText() {
        shadowOf(feedback).clickMenuItem(R.id.commit);
        assertEquals("请输入建议", ShadowToast.getTextOfLatestToast());
        // Settle gives any request time to run, so the empty server list shows that none was sent.
        ServerRule.settle();
        assertFalse(feedback.isFinishing());
        assertTrue(serverRule.server.list("feedback").isEmpty());
    }
}

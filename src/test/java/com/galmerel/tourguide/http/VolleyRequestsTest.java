package com.galmerel.tourguide.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.LoginActivity;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.utils.json.JsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** TourGuideApi → VolleyRequests → the server replacement → the caller's listener. */
@RunWith(RobolectricTestRunner.class)
public class VolleyRequestsTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private final List<String> replies = new ArrayList<>();

    @Test
    public void bodyReachesServerAndReplyReachesListener() {
        serverRule.login();
        // Values holding the body's own separators survive; a null value is sent as absent.
        String text = "房间, 空调=坏了 & 100%";
        TourGuideApi.addFeedback(RuntimeEnvironment.getApplication(), text, null, replies::add);
        ServerRule.waitFor(() -> !replies.isEmpty());

        assertEquals(0, JsonUtils.getCode(replies.get(0)));
        Map<String, Object> row = serverRule.server.list("feedback").get(0);
        assertEquals(text, row.get("feedback"));
        assertEquals("1001", row.get("userId"));
        assertEquals("", row.get("deviceInfo"));
    }

    @Test
    public void failedReplyReachesListenerAsNull() {
        serverRule.server.stop();
        TourGuideApi.getSetting(RuntimeEnvironment.getApplication(), 2, replies::add);
        ServerRule.waitFor(() -> !replies.isEmpty());
        assertNull(replies.get(0));
    }

    @Test
    public void unknownSsoOpensNavigationWithTokenFailInsteadOfCallingBack() {
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        ServerRule.settle();
        serverRule.login().setSso("sso-expired");
        Application app = RuntimeEnvironment.getApplication();
        TourGuideApi.getSetting(app, 2, replies::add);
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ServerRule.settle();

        assertTrue(replies.isEmpty());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(NavigationActivity.TOKEN_FAIL, false));

        // NavigationActivity, already running, gets it as a new intent: the user is logged out.
        controller.newIntent(intent);
        assertNull(TourGuideApplication.getInstance().getUserEntity());
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

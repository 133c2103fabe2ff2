/*
 * Checks the message tab of the main activity. When logged out, the tab shows a login prompt that
 * opens the login screen, and the prompt hides once the main activity receives an intent with
 * login=true after logging in. When logged in, a pushed group message raises an unread badge of 1
 * on the tab, and the tab lists that one conversation under the tour's name. The add button opens
 * the add-group screen once camera permission is granted, and opening the conversation and then
 * returning to the main activity clears the badge.
 */
package com.galmerel.tourguide.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.baseUi.LoginActivity;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.mygroup.AddGroupActivity;
import com.galmerel.tourguide.view.tabview.TabChange;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * The application object that sends the simulated push broadcast and grants permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loggedOutShowsLoginPrompt() {
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity nav = controller.get();
        ((TabChange) nav.findViewById(R.id.tab_change)).getTabAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View prompt = nav.findViewById(R.id.rc_unlogin);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());

        // 登录页登录后以 login=true 回到主页面
        serverRule.login();
        controller.newIntent(new Intent(nav, NavigationActivity.class).putExtra("login", true));
        // The same prompt view found earlier is now hidden, so the tab updates in place.
        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Test
    public void conversationListWithUnreadBadge() {
        serverRule.login();
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity nav = controller.get();
        ServerRule.settle();
        TabChange tabs = nav.findViewById(R.id.tab_change);
        TextView badge = tabs.getTabAt(1).findViewById(R.id.ivMessagePoint);
        // The badge starts hidden because there are no unread messages yet.
        assertEquals(View.GONE, badge.getVisibility());

        // 游客在群里发言, 经推送到达
        app.sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_ARRIVED").putExtra("conversationType", "group")
                .putExtra("targetId", "rg301").putExtra("senderId", "t2001").putExtra("pushContent", "导游好"));
        ServerRule.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // One pushed message gives an unread count of 1.
        assertEquals("1", badge.getText().toString());

        tabs.getTabAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, nav.findViewById(R.id.rc_unlogin).getVisibility());
        ListView list = nav.findViewById(R.id.rc_list);
        // The single row is titled with the tour name instead of the raw target id rg301.
        ServerRule.waitFor(() -> list.getCount() == 1 && "泰国曼谷芭提雅5日游".equals(
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString()));

        // 加团
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        nav.findViewById(R.id.rc_add).performClick();
        assertEquals(AddGroupActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(nav).getNextStartedActivity();
        // The intent is implicit, so it is resolved through the package manager, and its data URI
        // carries the target id as a query parameter.
        assertEquals(ChatActivity.class.getName(), open.resolveActivity(app.getPackageManager()).getClassName());
        assertEquals("rg301", open.getData().getQueryParameter("targetId"));
        // Building the chat opens the conversation, and pausing and resuming main then makes the
        // badge recount to zero.
        Robolectric.buildActivity(ChatActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());
    }
}

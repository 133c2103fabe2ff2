/*
 * Robolectric tests of NavigationActivity's background work against the server replacement: usage
 * records written on leaving the foreground and uploaded on the next start, no upload when logged
 * out, red dots on tabs, and the no-network banner. Before each test the statistics store is
 * closed and released and the seed guide (id 1001) is logged in, so tests start signed in unless
 * they log out themselves. tab clicks a tab and runs the main looper, and connect fakes a
 * connectivity change; each returns with the UI already updated.
 */
package com.galmerel.tourguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.database.StatisticsManager;
import com.galmerel.tourguide.view.tabview.TabChange;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        StatisticsManager.getInstance(app).close();
        StatisticsManager.getInstance(app).release();
        serverRule.login();
    }

    private static void tab(NavigationActivity nav, int index) {
        ((TabChange) nav.findViewById(R.id.tab_change)).getTabAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void usageRecordedAndUploadedInSlices() {
        ActivityController<NavigationActivity> first = Robolectric.buildActivity(NavigationActivity.class).setup();
        ServerRule.settle();
        tab(first.get(), 1);
        // 退到后台: 记下消息页停留时间和这次前台时长
        first.pause().stop();
        // Two rows in this order, page first and session second; the index 1 read below relies on
        // that order.
        List<String> pages = StatisticsManager.getInstance(app).getAllRecords(app).stream().map(r -> r.getPage()).collect(Collectors.toList());
        assertEquals("[38, A005]", pages.toString());
        // Ten more rows make 12, so the upload on the next start needs two slices, 10 and then 2.
        for (int i = 0; i < 10; i++) {
            StatisticsManager.getInstance(app).insertRecord("100", "160", "31");
        }

        // 再次启动时上传, 每片 10 条, 服务器收下后删掉
        Robolectric.buildActivity(NavigationActivity.class).setup();
        // Waits for all 12 to reach the server; settle then gives the deletes time to finish
        // before the store is checked empty.
        ServerRule.waitFor(() -> serverRule.server.list("viewRecord").size() == 12);
        ServerRule.settle();
        assertEquals(0, StatisticsManager.getInstance(app).getAllRecords(app).size());
        // Index 1 is the second row uploaded, the first launch's session row, stored with the seed
        // guide's id.
        Map<String, Object> session = serverRule.server.list("viewRecord").get(1);
        assertEquals("A005", session.get("btnType"));
        assertEquals("1001", session.get("userId"));
    }

    @Test
    public void nothingUploadedWhenLoggedOut() {
        // With no user the start-up upload is skipped, so the inserted row is neither sent nor
        // deleted.
        TourGuideApplication.getInstance().logout();
        StatisticsManager.getInstance(app).insertRecord("100", "160", "A005");
        Robolectric.buildActivity(NavigationActivity.class).setup();
        ServerRule.settle();
        assertEquals(0, serverRule.server.list("viewRecord").size());
        assertEquals(1, StatisticsManager.getInstance(app).getAllRecords(app).size());
    }

    @Test
    public void redPoints() {
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The red dot on the fourth tab, index 3, which the start-up replies turn on.
        View remind = ((TabChange) nav.findViewById(R.id.tab_change)).getTabAt(3).findViewById(R.id.iv_remind);
        ServerRule.waitFor(() -> remind.getVisibility() == View.VISIBLE);

        tab(nav, 3);
        assertEquals(View.GONE, remind.getVisibility());
        TextView newMessages = nav.findViewById(R.id.tv_new_message);
        ServerRule.settle();
        // Back on tab 0 the banner reports 2 new messages while the dot stays off.
        tab(nav, 0);
        ServerRule.waitFor(() -> newMessages.getVisibility() == View.VISIBLE);
        assertEquals("您有2条新消息", newMessages.getText().toString());
        assertEquals(View.GONE, remind.getVisibility());

        // 游客发了新动态
        Map<String, Object> post = new HashMap<>(serverRule.server.list("dynamic").get(2));
        // The copy of the third seeded post gets a new id and a far-future creation time, so it is
        // newer than anything already seen.
        post.put("id", "704");
        post.put("createTime", "2099-01-01 08:00:00");
        serverRule.server.list("dynamic").add(post);
        tab(nav, 2);
        ServerRule.waitFor(() -> remind.getVisibility() == View.VISIBLE);
        // Tab 4 then shows its own dot, iv_doct.
        tab(nav, 4);
        ServerRule.waitFor(() -> nav.findViewById(R.id.iv_doct).getVisibility() == View.VISIBLE);
    }

    @Test
    public void noNetworkBannerFollowsConnectivity() {
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        tab(nav, 2);
        View banner = nav.findViewById(R.id.ll_no_network);
        assertEquals(View.GONE, banner.getVisibility());
        // No wait is needed: connect runs the main looper before returning, so the receiver has
        // already acted.
        connect(false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        connect(true);
        assertEquals(View.GONE, banner.getVisibility());
    }

    private void connect(boolean connected) {
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detailed = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Mobile and wifi both get the same state, so no network type is left connected when going
        // offline.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

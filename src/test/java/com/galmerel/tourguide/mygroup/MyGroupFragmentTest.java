/*
 * Tests the My tours tab of the navigation screen against ServerRule's fake server. openTab() is
 * shared with the other test classes; it opens the tab, finds the fragment's page and waits for a
 * given number of tours. The tests check row labels and row buttons, paging 20 tours at a time
 * while online and offline, and pull-to-refresh. They also check the list shown offline after the
 * server is emptied, that a reply arriving after the screen is destroyed is not stored, and a tour
 * that has no join code or chat group.
 */
package com.galmerel.tourguide.mygroup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.utils.PreferenceUtils;
import com.galmerel.tourguide.view.tabview.TabChange;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyGroupFragmentTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Opens the "我的出团" tab and gives its page once the tours have come. */
    static View openTab(int tours) {
        // Tab index 2 holds My tours; idling the main looper lets the fragment be attached before
        // the fragment manager is searched.
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((TabChange) nav.findViewById(R.id.tab_change)).getTabAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        // The last MyGroupFragment found wins; if none exists, page stays null and the
        // findViewById below throws.
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyGroupFragment) page = f.getView();
        }
        RecyclerView list = page.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == tours);
        Ui.layout(list);
        return page;
    }

    @Test
    public void myToursWithStateLabelsAndRowButtons() {
        serverRule.login();
        RecyclerView list = openTab(3).findViewById(R.id.recyclerView);
        // Rows are expected in this order, each with its name and its state label.
        String[][] rows = {{"新加坡4日游", "待出团"}, {"泰国曼谷芭提雅5日游", "出团中"}, {"日本东京6日游", "出团结束"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i][0], Ui.text(list.getChildAt(i), R.id.tv_group_name));
            assertEquals(rows[i][1], Ui.text(list.getChildAt(i), R.id.tv_group_labe));
        }
        View row = list.getChildAt(1);
        // The second row shows server tour 0, with its start and end dates joined by " 至 ".
        assertEquals(serverRule.server.list("tour").get(0).get("startDate") + " 至 " + serverRule.server.list("tour").get(0).get("endDate"), Ui.text(row, R.id.time));
        assertEquals(View.VISIBLE, row.findViewById(R.id.no_report).getVisibility());

        row.findViewById(R.id.tv_chat).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chat intent names no class, so it is resolved through the package manager to find
        // the activity it reaches.
        assertEquals("com.galmerel.tourguide.message.ChatActivity", chat.resolveActivity(list.getContext().getPackageManager()).getClassName());
        assertEquals("rg301", chat.getData().getQueryParameter("targetId"));
        row.findViewById(R.id.tv_invate).performClick();
        assertEquals("输入团号301301入团", Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_code));
        row.findViewById(R.id.tv_group_details).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("301", details.getStringExtra("id"));
    }

    @Test
    public void loadsTwentyToursAPage() {
        serverRule.login();
        // Copies of tour 2 with ids "400" to "4021" are added; with the three tours already listed
        // this makes 25, of which the first page shows 20.
        for (int i = 0; i < 22; i++) {
            Map<String, Object> tour = new HashMap<>(serverRule.server.list("tour").get(2));
            tour.put("id", "40" + i);
            serverRule.server.list("tour").add(tour);
        }
        RecyclerView list = openTab(20).findViewById(R.id.recyclerView);
        // 滑到最后一行停下; 先是离线: 不加载, 加载更多也不卡住
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        // Scrolling to row 19 and then nudging by one pixel is the gesture that asks for the next
        // page; offline, the count must stay at 20.
        list.scrollToPosition(19);
        ServerRule.settle();
        list.smoothScrollBy(0, 1);
        ServerRule.settle();
        assertEquals(20, list.getAdapter().getItemCount());
        // Back online, the same nudge loads the remaining 5 tours, so 20 + 5 = 25.
        shadowOf(network).setActiveNetworkInfo(online);
        list.smoothScrollBy(0, 1);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void pullToRefreshAndOfflineReplay() throws Exception {
        serverRule.login();
        RecyclerView list = openTab(3).findViewById(R.id.recyclerView);
        Map<String, Object> me = new HashMap<>();
        me.put("userId", "1001");
        me.put("del", 1);
        ((List<Object>) serverRule.server.list("tour").get(3).get("tourMembers")).add(me);
        serverRule.server.list("tour").get(3).put("guideId", "1001"); // I lead 304 too: not started, no report
        // the pull gesture ends in the listener the fragment registered
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // 304 comes second, on the row that showed 301's 未写报告
        Ui.layout(list);
        assertEquals("泰国曼谷3日游", Ui.text(list.getChildAt(1), R.id.tv_group_name));
        // The no-report badge must be hidden on a recycled row that showed it before.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.no_report).getVisibility());

        // Offline, with the server emptied, four rows can only come from what the app kept of the
        // last load, and a no-network toast is shown as well.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        serverRule.server.list("tour").clear();
        openTab(4);
        assertEquals("当前无可用网络,请检查网络设置!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyAfterTheScreenIsGoneIsDropped() {
        serverRule.login();
        // settle() lets the screen's startup requests finish before the server is held.
        ActivityController<NavigationActivity> nav = Robolectric.buildActivity(NavigationActivity.class).setup();
        ServerRule.settle();
        synchronized (serverRule.server) { // the server answers My tours only once the screen is gone
            ((TabChange) nav.get().findViewById(R.id.tab_change)).getTabAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            nav.pause().stop().destroy();
        }
        ServerRule.settle();
        // MY_GROUP keeps its default, so the late reply was not saved.
        assertEquals("", PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "MY_GROUP", ""));
    }

    @Test
    public void tourWithoutJoinCodeOrChatGroup() {
        serverRule.login();
        // Server tour 1 is the first row shown; blanking its join code and chat group turns the
        // invite button into a toast and makes the chat button start nothing.
        serverRule.server.list("tour").get(1).put("joinCode", "");
        serverRule.server.list("tour").get(1).put("rongcloudGid", "");
        View row = ((RecyclerView) openTab(3).findViewById(R.id.recyclerView)).getChildAt(0);
        row.findViewById(R.id.tv_invate).performClick();
        assertEquals("该团暂不支持邀请成员", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.tv_chat).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

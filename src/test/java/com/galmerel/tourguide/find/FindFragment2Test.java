/*
 * Tests the fifth bottom tab of NavigationActivity. It covers the travel-note feed and the red dot
 * for new posts, and the entry rows that start other activities. It also covers the login prompt
 * for guarded entries, the head image after logging in, and the cached feed shown while offline.
 * Paging is tested offline and online, along with the retry after a failed page. openTab sets the
 * controller and nav fields that clickAndGetStarted and the offline checks read, so it must run
 * first. Calling it again replaces both with a new activity.
 */
package com.galmerel.tourguide.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.baseUi.LoginActivity;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.dynamic.MyDynamicActivity;
import com.galmerel.tourguide.me.overseas.OverseasActivity;
import com.galmerel.tourguide.view.tabview.TabChange;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FindFragment2Test {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private ActivityController<NavigationActivity> controller;
    private NavigationActivity nav;

    /** 底部第五个标签 "发现" */
    private View openTab() {
        controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        nav = controller.get();
        ServerRule.click(((TabChange) nav.findViewById(R.id.tab_change)).getTabAt(4));
        return nav.fragment.getView();
    }

    /**
     * Returns null when the click started no activity, which is how the login-guarded entries are
     * checked.
     */
    private String clickAndGetStarted(View root, int id) {
        ServerRule.click(root.findViewById(id));
        Intent next = shadowOf(nav).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** 再添 11 篇较早的游记, 共 15 篇: 第一页 10, 第二页 5 */
    private void addNotes() {
        // Each copy of the first note gets an id "600" to "6010" and a date counting down from the
        // 20th. For example, i=10 gives "2024-03-10 10:00:00", so the day always has two digits.
        // The HashMap copy is shallow.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> note = new HashMap<>(serverRule.server.list("travelNote").get(0));
            note.put("id", "60" + i);
            note.put("title", "旧游记" + i);
            note.put("createTime", "2024-03-" + (20 - i) + " 10:00:00");
            serverRule.server.list("travelNote").add(note);
        }
    }

    /** 滚到列表末尾, 停下时加载下一页 */
    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the top and idling first lets the smooth scroll start from rest. Idling for
        // a second lets it finish, so the stop that loads the next page happens.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void feedRedPointAndEntries() {
        serverRule.login();
        View root = openTab();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The test waits both for rows and for the red dot. The dot is shown on load and hidden
        // once the dynamic entry is opened.
        ServerRule.waitFor(() -> list.getChildCount() > 0 && root.findViewById(R.id.iv_doct).getVisibility() == View.VISIBLE);
        // 最新的游记在前: 504 曼谷第一天 (type 3, 行记)
        assertEquals("曼谷第一天", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        ServerRule.click(list.getChildAt(0));
        Intent web = shadowOf(nav).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://guide.example/ctm/travels/travelNotes.html?id=504", web.getStringExtra("url"));
        // The extra key and value are both spelled "trvale", matching what the fragment puts.
        assertEquals("trvale", web.getStringExtra("trvale"));

        assertEquals(MyDynamicActivity.class.getName(), clickAndGetStarted(root, R.id.rl_dynamic));
        assertEquals(View.GONE, root.findViewById(R.id.iv_doct).getVisibility());
        assertEquals(GuideStyleActivity.class.getName(), clickAndGetStarted(root, R.id.rl_guide_style));
        assertEquals(TrainingActivity.class.getName(), clickAndGetStarted(root, R.id.rl_training));
        assertEquals(FindTravelActivity.class.getName(), clickAndGetStarted(root, R.id.rl_travel));
        assertEquals(ScenicListActivity.class.getName(), clickAndGetStarted(root, R.id.rl_attractions));
        assertEquals(OverseasActivity.class.getName(), clickAndGetStarted(root, R.id.rl_out_flow));
        assertEquals(LoginActivity.class.getName(), clickAndGetStarted(root, R.id.btn_gologin));
    }

    @Test
    public void withoutLoginDataCardAndDrawerAskToLogInAndTheHeadFollowsLogin() {
        View root = openTab();
        // Not logged in, the out-flow entry and the head image start nothing and only toast. The
        // reset between them keeps the second assert from passing on the first toast.
        assertNull(clickAndGetStarted(root, R.id.rl_out_flow));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(clickAndGetStarted(root, R.id.iv_head));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // 登录回来: 头像换成导游的
        serverRule.login();
        // After logging in, a pause and resume makes the fragment load the guide's head. Either
        // drawable type is accepted as a loaded image.
        controller.pause().resume();
        ImageView head = root.findViewById(R.id.iv_head);
        ServerRule.waitFor(() -> head.getDrawable() instanceof TransitionDrawable || head.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void offlineReplaysTheLastFeed() throws Exception {
        RecyclerView list = openTab().findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getChildCount() > 0);

        ConnectivityManager cm = (ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test puts the device offline. Clearing the server's
        // notes means any row shown afterwards can only come from the cache.
        shadowOf(cm).setActiveNetworkInfo(null);
        serverRule.server.list("travelNote").clear();
        View root = openTab();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前无可用网络,请检查网络设置!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_no_network).getVisibility());
        RecyclerView cached = root.findViewById(R.id.recyclerView);
        assertEquals("曼谷第一天", ((TextView) cached.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // 无网时下拉刷新: 仍是缓存, 转圈停下
        ShadowToast.reset();
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeLayout);
        // A press, twenty moves of 50px each and a release drag from y=100 to 1100 (100 + 20 ×
        // 50), pulling the layout far enough to start refreshing.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 20; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 100, 100 + i * 50, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 100, 1100, 0));
        assertTrue(swipe.isRefreshing());
        // Robolectric 不跑转圈的动画: 动画结束时的回调在这里调用
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals("当前无可用网络,请检查网络设置!", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void offlineScrollAddsNothingAndPagingGoesOnOnline() {
        addNotes();
        RecyclerView list = openTab().findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 10);
        ConnectivityManager cm = (ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so it can be restored for the second scroll.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        scrollToEnd(list);
        assertEquals("当前无可用网络,请检查网络设置!", ShadowToast.getTextOfLatestToast());
        // 没有加载条, 也没有把缓存的第一页再接一遍
        assertEquals(10, list.getAdapter().getItemCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, the same scroll loads the second page of 5, bringing the count to 15.
        scrollToEnd(list);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        addNotes();
        RecyclerView list = openTab().findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 10);
        String port = System.getProperty("http.proxyPort");
        // Setting the HTTP proxy port to 1 makes the next page request fail, which shows the
        // fetch-error toast. The saved port is restored before the retry scroll.
        System.setProperty("http.proxyPort", "1");
        scrollToEnd(list);
        ServerRule.waitFor(() -> "获取数据出错,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("http.proxyPort", port);
        scrollToEnd(list);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 15);
    }
}

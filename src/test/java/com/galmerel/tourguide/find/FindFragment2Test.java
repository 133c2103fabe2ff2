package com.galmerel.tourguide.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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

    private String clickAndGetStarted(View root, int id) {
        ServerRule.click(root.findViewById(id));
        Intent next = shadowOf(nav).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void feedRedPointAndEntries() {
        serverRule.login();
        View root = openTab();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getChildCount() > 0 && root.findViewById(R.id.iv_doct).getVisibility() == View.VISIBLE);
        // 最新的游记在前: 504 曼谷第一天 (type 3, 行记)
        assertEquals("曼谷第一天", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        ServerRule.click(list.getChildAt(0));
        Intent web = shadowOf(nav).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://guide.example/ctm/travels/travelNotes.html?id=504", web.getStringExtra("url"));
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
        assertNull(clickAndGetStarted(root, R.id.rl_out_flow));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(clickAndGetStarted(root, R.id.iv_head));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // 登录回来: 头像换成导游的
        serverRule.login();
        controller.pause().resume();
        ImageView head = root.findViewById(R.id.iv_head);
        ServerRule.waitFor(() -> head.getDrawable() instanceof TransitionDrawable || head.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void offlineReplaysTheLastFeed() {
        RecyclerView list = openTab().findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getChildCount() > 0);

        ConnectivityManager cm = (ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        serverRule.server.list("travelNote").clear();
        View root = openTab();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前无可用网络,请检查网络设置!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_no_network).getVisibility());
        RecyclerView cached = root.findViewById(R.id.recyclerView);
        assertEquals("曼谷第一天", ((TextView) cached.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}

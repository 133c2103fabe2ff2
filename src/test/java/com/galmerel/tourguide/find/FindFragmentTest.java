/*
 * Robolectric tests of the home fragment shown by NavigationActivity, run against the data served
 * through ServerRule. Each test first builds the activity with open(), which also stores it in
 * nav. It then clicks views and reads the next intent the activity started to see where each click
 * leads. The tests cover the headlines, banner and guide list filled from the server, and the
 * header growing opaque as the page scrolls. They also cover a rebuilt view keeping its tab and
 * banner counts, the login gate on the data card, and the error toast when the server is down.
 */
package com.galmerel.tourguide.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.baseUi.LoginActivity;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.me.overseas.OverseasActivity;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private NavigationActivity nav;

    /**
     * Builds NavigationActivity through create, start and resume, then waits until the top
     * headline holds text, which is taken as the sign that the home data has arrived; nav is set
     * here and must be set before either click helper is used.
     */
    private View open() {
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        final TextView top = nav.fragment.getView().findViewById(R.id.tv_consulation_top);
        ServerRule.waitFor(() -> top.getText().length() > 0);
        return nav.fragment.getView();
    }

    /**
     * Returns the class name of the activity the click started, or null when it started none;
     * Robolectric hands out each started intent once, so a later call sees only newer starts.
     */
    private String clickAndGetStarted(View view) {
        ServerRule.click(view);
        Intent next = shadowOf(nav).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Asserts that the click opened the web container and returns its "url" extra; the click is
     * expected to start an activity.
     */
    private String clickAndGetUrl(View view) {
        ServerRule.click(view);
        Intent next = shadowOf(nav).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void homeShowsGuidesBannerAndNewsAndOpensThem() {
        // The first seeded guide gets a rate of 0.57 before the fragment loads, so its row should
        // read 57.0%, the fraction times 100 with one decimal.
        serverRule.server.list("guide").get(0).put("bestCommentRate", 0.57);
        View root = open();
        assertEquals("泰国落地签新规解读", ((TextView) root.findViewById(R.id.tv_consulation_top)).getText().toString());
        assertEquals("五月出境游热门目的地", ((TextView) root.findViewById(R.id.tv_consulation_bottom)).getText().toString());
        assertEquals("http://guide.tourapp.example/ctm/writings/index.html?id=1101", clickAndGetUrl(root.findViewById(R.id.tv_consulation_top)));

        // The banner container's first child is its ViewPager, and the pager's first page is the
        // one clicked.
        ViewPager banner = (ViewPager) ((ViewGroup) root.findViewById(R.id.iv_banner)).getChildAt(0);
        assertEquals("http://guide.tourapp.example/ctm/writings/index.html?id=502", clickAndGetUrl(banner.getChildAt(0)));

        // 第一页是 top 金牌导游: 李明
        ViewPager pager = root.findViewById(R.id.find_viewpager);
        // Page 0 of the lower pager holds the top-guide list; its first laid-out row is read and
        // clicked.
        RecyclerView guides = pager.getChildAt(0).findViewById(R.id.recyclerView);
        View row = guides.getChildAt(0);
        assertEquals("李明", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("57.0%", ((TextView) row.findViewById(R.id.tv_satisfaction)).getText().toString());
        assertEquals("http://tours.example/ctm/guide/index.html?guideId=1001", clickAndGetUrl(row));

        // 滚动到 banner 一半, 标题栏背景半透明; 过了 banner 不透明
        ScrollView scrollView = root.findViewById(R.id.scrollView);
        View head = root.findViewById(R.id.rl_head);
        int bannerHeight = root.findViewById(R.id.iv_banner).getHeight();
        scrollView.scrollTo(0, bannerHeight / 2);
        // At half the banner height the header alpha is 127, half of 255 rounded down; once the
        // scroll passes the banner it is the full 255.
        assertEquals(127, ((ColorDrawable) head.getBackground()).getAlpha());
        scrollView.scrollTo(0, bannerHeight + 10);
        assertEquals(255, ((ColorDrawable) head.getBackground()).getAlpha());

        assertEquals(FindConsulationActivity.class.getName(), clickAndGetStarted(root.findViewById(R.id.tv_more)));
        // The see-more link, the search box and the add icon all lead to guide search.
        for (int id : new int[]{R.id.tv_look_more, R.id.tv_serch, R.id.iv_add}) {
            assertEquals(SerchGuideActivity.class.getName(), clickAndGetStarted(root.findViewById(id)));
        }
        assertEquals("http://app.example/book/html/list.html", clickAndGetUrl(root.findViewById(R.id.tv_study)));
        // Only URL prefixes are checked for these two links.
        assertTrue(clickAndGetUrl(root.findViewById(R.id.tv_standard)).startsWith("http://mp.weixin.qq.com/"));
        assertTrue(clickAndGetUrl(root.findViewById(R.id.tv_article)).startsWith("http://www.weijuju.com/"));
    }

    @Test
    public void aViewMadeAgainHasFourTabsAndTheBannersOnce() {
        // The banner count from the first view is kept to compare with the rebuilt view.
        View root = open();
        int banners = ((ViewPager) ((ViewGroup) root.findViewById(R.id.iv_banner)).getChildAt(0)).getAdapter().getCount();
        // 视图销毁后重建, Fragment 实例不变 (如从返回栈回来)
        Fragment fragment = nav.fragment;
        // Detaching and attaching with commitNow destroys and recreates the view while the same
        // fragment instance stays, so anything the instance kept from the first view is still
        // there when the second is built; the counts below would catch tabs or banners added a
        // second time.
        nav.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        nav.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        View again = fragment.getView();
        // The new view loads its data again, so the test waits for its headline before counting.
        ServerRule.waitFor(() -> ((TextView) again.findViewById(R.id.tv_consulation_top)).getText().length() > 0);
        assertEquals(4, ((TabLayout) again.findViewById(R.id.anchor_tagContainer)).getTabCount());
        assertEquals(4, ((ViewPager) again.findViewById(R.id.find_viewpager)).getAdapter().getCount());
        assertEquals(banners, ((ViewPager) ((ViewGroup) again.findViewById(R.id.iv_banner)).getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void dataCardNeedsALogin() {
        View root = open();
        // Before login the data card starts no activity and only shows the login prompt toast,
        // while the avatar in the header opens the login screen.
        assertNull(clickAndGetStarted(root.findViewById(R.id.rl_filling)));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), clickAndGetStarted(root.findViewById(R.id.rl_head).findViewById(R.id.iv_head)));

        // After login the same card, in the view opened before login, leads to the overseas
        // screen, so the login state is read when the card is clicked.
        serverRule.login();
        assertEquals(OverseasActivity.class.getName(), clickAndGetStarted(root.findViewById(R.id.rl_filling)));
    }

    @Test
    public void withoutTheServerTheHomeSaysSo() {
        // With the server stopped, opening the activity must end in the data-error toast; the test
        // waits for the toast rather than checking at once.
        serverRule.server.stop();
        Robolectric.buildActivity(NavigationActivity.class).setup();
        ServerRule.waitFor(() -> "抱歉,获取数据出错!".equals(ShadowToast.getTextOfLatestToast()));
    }
}

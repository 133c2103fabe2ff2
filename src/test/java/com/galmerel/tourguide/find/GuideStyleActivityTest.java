/*
 * Robolectric tests of the tabbed guide list, where each tab loads its guides the first time it is
 * selected. One test flips tabs before the first reply, so each reply must land once in the tab
 * that asked for it. The other checks that a loaded tab is not fetched again and that the search
 * button opens guide search.
 */
package com.galmerel.tourguide.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GuideStyleActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Finds a tab's list through the activity's pageViewMap, keyed by that tab's page title from
     * the pager adapter.
     */
    private static RecyclerView page(GuideStyleActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return activity.pageViewMap.get(pager.getAdapter().getPageTitle(tab).toString()).findViewById(R.id.recyclerView);
    }

    /**
     * Gives an empty string while no row is laid out, so it can be polled before data arrives.
     */
    private static String firstName(RecyclerView list) {
        return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void repliesFillTheTabThatAskedOnce() {
        GuideStyleActivity activity;
        // Building the activity and switching to tab 1 and back to 0 happen while the server
        // object's monitor is held, so tab 0 is selected twice before its reply.
        synchronized (serverRule.server) {
            // 第一页的答复到来之前, 滑到第二页又滑回来
            activity = Robolectric.buildActivity(GuideStyleActivity.class).setup().get();
            ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
            ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0);
        }
        GuideStyleActivity shown = activity;
        ServerRule.waitFor(() -> firstName(page(shown, 1)).equals("王芳"));
        // After settle each tab must hold exactly one row; a duplicate reply in tab 0, or tab 0's
        // data in tab 1, would change these counts.
        ServerRule.settle();
        assertEquals("李明", firstName(page(activity, 0)));
        assertEquals(1, page(activity, 0).getAdapter().getItemCount());
        assertEquals(1, page(activity, 1).getAdapter().getItemCount());
    }

    @Test
    public void tabsLoadOnFirstSelectionAndSearchOpens() {
        GuideStyleActivity activity = Robolectric.buildActivity(GuideStyleActivity.class).setup().get();
        ServerRule.waitFor(() -> firstName(page(activity, 0)).equals("李明"));
        // Tab 1 has no rows until it is selected.
        assertEquals(0, page(activity, 1).getAdapter().getItemCount());

        // 已加载的标签不再请求: 服务器多了一位 top 导游, 回到第一页仍是一位
        Map<String, Object> guide = new HashMap<>(serverRule.server.list("guide").get(0));
        guide.put("id", "1009");
        serverRule.server.list("guide").add(guide);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        ServerRule.waitFor(() -> firstName(page(activity, 1)).equals("王芳"));
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0);
        ServerRule.settle();
        assertEquals(1, page(activity, 0).getAdapter().getItemCount());

        ServerRule.click(activity.findViewById(R.id.tv_serch));
        assertEquals(SerchGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric tests of guide search, which lists guides from the server filtered by level and
 * keyword and ordered by the chosen sort. The first test walks through sorting, the level menu, a
 * keyword and an empty result. The second checks paging by 20 and that a new sort starts again
 * from page one.
 */
package com.galmerel.tourguide.find;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerchGuideActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** 第一行的导游名和行数 */
    private static String shown(RecyclerView list) {
        // Joining the first name with the adapter count lets one string check both order and size;
        // it stays empty until a row is laid out.
        return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText()
                + " " + list.getAdapter().getItemCount();
    }

    @Test
    public void searchesByLevelSortAndKeyword() {
        SerchGuideActivity activity = Robolectric.buildActivity(SerchGuideActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The four seeded guides load first in the default order.
        ServerRule.waitFor(() -> shown(list).equals("李明 4"));

        // 按执业年限排序
        ServerRule.click(activity.findViewById(R.id.tv_work_year));
        // Sorting by years of work puts a different guide first while the count stays at 4.
        ServerRule.waitFor(() -> shown(list).equals("阿猜 4"));

        // 等级菜单: 五星
        ServerRule.click(activity.findViewById(R.id.tv_all));
        // The level menu opens on the first click and closes once a level is picked; five stars
        // leaves one guide.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menu).getVisibility());
        ServerRule.click(activity.findViewById(R.id.rl_five));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_menu).getVisibility());
        ServerRule.waitFor(() -> shown(list).equals("王芳 1"));

        // 不限等级 + 关键字
        ServerRule.click(activity.findViewById(R.id.tv_all));
        // Choosing any level clears the filter before the keyword search.
        ServerRule.click(activity.findViewById(R.id.rl_all));
        ((EditText) activity.findViewById(R.id.et_input)).setText("陈");
        ServerRule.click(activity.findViewById(R.id.btn_serch));
        ServerRule.waitFor(() -> shown(list).equals("陈刚 1"));

        // 没有结果: 空视图
        ((EditText) activity.findViewById(R.id.et_input)).setText("没有这个导游");
        ServerRule.click(activity.findViewById(R.id.btn_serch));
        // No match shows the empty view and leaves the adapter with no rows.
        ServerRule.waitFor(() -> activity.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void pagesAndStartsOverOnANewSort() {
        // 41 copies of the fourth seeded guide make 45 guides, loaded as 20, then 40, then all 45.
        for (int i = 0; i < 41; i++) {
            Map<String, Object> guide = new HashMap<>(serverRule.server.list("guide").get(3));
            guide.put("id", "20" + i);
            serverRule.server.list("guide").add(guide);
        }
        SerchGuideActivity activity = Robolectric.buildActivity(SerchGuideActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> shown(list).equals("李明 20"));

        // 滑到底加载下一页, 回复后可再加载
        list.smoothScrollToPosition(19);
        // The second scroll waits for the 40-row reply, after which the last 5 rows arrive.
        ServerRule.waitFor(() -> shown(list).endsWith(" 40"));
        list.smoothScrollToPosition(39);
        ServerRule.waitFor(() -> shown(list).endsWith(" 45"));

        // 换排序从第一页重来
        ServerRule.click(activity.findViewById(R.id.tv_group_count));
        // A new sort replaces the 45 rows with a fresh first page of 20.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 20);
    }
}

/*
 * Tests FindConsulationActivity's news list. Nine older links are added to the three seeded ones,
 * so scrolling takes the list from a first page of 10 to 12. Tapping the first item opens
 * CommonWebViewActivity with the item's address. After a pause and resume, that item's title is
 * grey.
 */
package com.galmerel.tourguide.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FindConsulationActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void pagesNewsAndGreysTheOpenedTitle() {
        // 3 条种子资讯 + 9 条: 第一页 10 条, 第二页 2 条
        for (int i = 1; i <= 9; i++) {
            // Each added link has an id "201" to "209" and a January date, so it sorts after the
            // seeded items and the first row stays a seeded title.
            Map<String, Object> link = new HashMap<>();
            link.put("id", "20" + i);
            link.put("title", "旧资讯" + i);
            link.put("url", "http://guide.tourapp.example/ctm/writings/index.html?id=20" + i);
            link.put("createTime", "2024-01-0" + i + " 09:00:00");
            serverRule.server.list("link").add(link);
        }
        ActivityController<FindConsulationActivity> controller = Robolectric.buildActivity(FindConsulationActivity.class).setup();
        FindConsulationActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Smooth-scrolling to the last loaded row asks for the second page.
        list.smoothScrollToPosition(9);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        ServerRule.waitFor(() -> list.getChildCount() > 0);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("泰国落地签新规解读", title.getText().toString());
        ServerRule.click(list.getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://guide.tourapp.example/ctm/writings/index.html?id=1101", next.getStringExtra("url"));
        // The grey colour is checked after a pause and resume, on the same TextView captured
        // before the tap.
        controller.pause().resume();
        assertEquals(ContextCompat.getColor(activity, R.color.color_8d8d8d), title.getCurrentTextColor());
    }
}

/*
 * Robolectric tests of spot search by name. They check that a search lists the matches and that a
 * tapped match opens its details. They also check that an empty name is refused with a toast, that
 * no match shows the empty view, and that a new keyword replaces paged results instead of adding
 * to them.
 */
package com.galmerel.tourguide.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.mygroup.trip.TripScenicDetailsActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SerchScenicActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void searchesSightsByName() {
        SerchScenicActivity activity = Robolectric.buildActivity(SerchScenicActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_input)).setText("寺");
        ServerRule.click(activity.findViewById(R.id.btn_serch));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Three seeded spots match; the first row opens details with the entity whose id is 12.
        ServerRule.waitFor(() -> list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("卧佛寺", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        ServerRule.click(list.getChildAt(0));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripScenicDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("12", ((ScenicSpotEntity) details.getSerializableExtra("scenicSpotEntity")).getId());
    }

    @Test
    public void emptyNameAsksForOneAndNoMatchShowsEmptyView() {
        SerchScenicActivity activity = Robolectric.buildActivity(SerchScenicActivity.class).setup().get();
        // With no text entered, the search shows the name prompt toast at once, so no wait is
        // needed.
        ServerRule.click(activity.findViewById(R.id.btn_serch));
        assertEquals("请输入景点名称", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_input)).setText("没有这个景点");
        ServerRule.click(activity.findViewById(R.id.btn_serch));
        // A keyword with no match shows the empty view.
        ServerRule.waitFor(() -> activity.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void newSearchAfterPagingStartsOver() {
        for (int i = 0; i < 10; i++) {
            // Ten copies of the second seeded spot, ids 300 to 309, bring the matches to 13, paged
            // as 10 and then 3.
            Map<String, Object> sight = new HashMap<>(serverRule.server.list("sight").get(1));
            sight.put("id", "30" + i);
            serverRule.server.list("sight").add(sight);
        }
        SerchScenicActivity activity = Robolectric.buildActivity(SerchScenicActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_input)).setText("寺");
        ServerRule.click(activity.findViewById(R.id.btn_serch));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to row 9 loads the second page, for 13 rows.
        list.smoothScrollToPosition(9);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 13);

        ((EditText) activity.findViewById(R.id.et_input)).setText("大皇宫");
        ServerRule.click(activity.findViewById(R.id.btn_serch));
        // The new keyword has one match; 1 rather than 14 shows that the earlier rows were dropped
        // and paging began again.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}

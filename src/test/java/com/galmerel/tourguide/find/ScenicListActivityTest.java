package com.galmerel.tourguide.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.mygroup.trip.TripScenicDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScenicListActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void sightsOfTheCityPageAndOpen() {
        // 泰国有 4 处种子景点, 再加 8 处: 第一页 10, 第二页 2
        for (int i = 0; i < 8; i++) {
            Map<String, Object> sight = new HashMap<>(serverRule.server.list("sight").get(0));
            sight.put("id", "9" + i);
            sight.put("cname", "寺庙" + i);
            serverRule.server.list("sight").add(sight);
        }
        ScenicListActivity activity = Robolectric.buildActivity(ScenicListActivity.class).setup().get();
        assertEquals("泰国", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.smoothScrollToPosition(9);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        ServerRule.waitFor(() -> list.getChildCount() > 0);
        assertEquals("大皇宫", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        ServerRule.click(list.getChildAt(0));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripScenicDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("11", ((ScenicSpotEntity) details.getSerializableExtra("scenicSpotEntity")).getId());

        ServerRule.click(activity.findViewById(R.id.ll_serch));
        assertEquals(SerchScenicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ServerRule.click(activity.findViewById(R.id.tv_city));
        assertEquals(DestinationSwitchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric tests of the scenic-spot list for the current city. The first test pages through the
 * list, retries a page whose request failed, opens a spot's details and checks the search and city
 * links. The second switches city through the hot list and checks that a reused row drops the
 * image of the spot it showed before.
 */
package com.galmerel.tourguide.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.mygroup.trip.TripScenicDetailsActivity;
import com.galmerel.tourguide.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
            // Copies of the first seeded spot, ids 90 to 97, bring the default city to 12 spots,
            // paged as 10 and then 2.
            Map<String, Object> sight = new HashMap<>(serverRule.server.list("sight").get(0));
            sight.put("id", "9" + i);
            sight.put("cname", "寺庙" + i);
            serverRule.server.list("sight").add(sight);
        }
        ScenicListActivity activity = Robolectric.buildActivity(ScenicListActivity.class).setup().get();
        assertEquals("泰国", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // 第二页一次没取到: 下一次滚到末尾再取它
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        list.smoothScrollToPosition(9);
        ServerRule.waitFor(() -> "获取数据出错,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("http.proxyPort", port);
        // Jumping to the top and back to row 9 reaches the end again, and the failed second page
        // is requested again, giving 12 rows.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(9);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 12);

        // The top row is the first seeded spot, and the intent to the details screen carries its
        // entity with id 11.
        list.scrollToPosition(0);
        ServerRule.waitFor(() -> list.getChildCount() > 0);
        assertEquals("大皇宫", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        ServerRule.click(list.getChildAt(0));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripScenicDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("11", ((ScenicSpotEntity) details.getSerializableExtra("scenicSpotEntity")).getId());

        // The search bar opens spot search and the city label opens the city switch screen.
        ServerRule.click(activity.findViewById(R.id.ll_serch));
        assertEquals(SerchScenicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ServerRule.click(activity.findViewById(R.id.tv_city));
        assertEquals(DestinationSwitchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingCityWithANamelessCityInTheHistory() {
        // 历史里有一个没有中文名的城市; 新加坡的滨海湾花园没有图片
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "CITY_SERCH_HISTORY", "[{\"code\":\"HKT\",\"ename\":\"Phuket\"}]");
        // Spot 4 gets an empty image field and is expected to be the only spot in the second hot
        // city.
        serverRule.server.list("sight").get(4).put("images", "");
        ScenicListActivity activity = Robolectric.buildActivity(ScenicListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits until Glide has set the first row's image, as a fade transition or a Glide
        // drawable, so the row shows a real picture before the city changes.
        ServerRule.waitFor(() -> list.getChildCount() > 0 && (image(list).getDrawable() instanceof TransitionDrawable || image(list).getDrawable() instanceof GlideDrawable));

        DestinationSwitchActivity switcher = Robolectric.buildActivity(DestinationSwitchActivity.class).setup().get();
        RecyclerView hot = switcher.findViewById(R.id.recyclerView_hot);
        ServerRule.waitFor(() -> hot.getChildCount() == 2);
        // Picking the second hot city saves it under CURREN_CITY and reloads the list to one spot;
        // the row reused for that spot must then show the no-image resource.
        ServerRule.click(hot.getChildAt(1));
        assertEquals("新加坡", PreferenceUtils.getString(activity, "CURREN_CITY", ""));
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("滨海湾花园", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // 复用的一行不再显示大皇宫的图
        assertEquals(R.drawable.common_no_image, shadowOf(image(list).getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns the ImageView of the first laid-out row; callers make sure that row exists first.
     */
    private static ImageView image(RecyclerView list) {
        return list.getChildAt(0).findViewById(R.id.iv_image);
    }
}

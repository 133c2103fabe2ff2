/*
 * Robolectric tests of the travel-note list and the screens used to change its city. One test
 * checks paging: two end-of-list scrolls made before the server answers must add a single page.
 * The other follows the city from the default through a hot-city pick and a name search. It checks
 * that the note list reloads each time, that the last pick is saved and listed first in history,
 * and that a newly built list shows the saved city. Robolectric does not launch activities started
 * by a click, so each test builds the next screen itself after checking the started intent.
 */
package com.galmerel.tourguide.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.utils.PreferenceUtils;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FindTravelActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Returns an empty string while the list has no laid-out rows, so wait conditions can call it
     * before data arrives.
     */
    private static String firstTitle(RecyclerView list) {
        return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0).findViewById(R.id.tv_travel_name)).getText().toString();
    }

    @Test
    public void twoScrollsBeforeTheReplyLoadOnePage() {
        // 泰国再添 23 篇, 共 25 篇
        for (int i = 0; i < 23; i++) {
            // Each copy of the second seeded note keeps its city and gets a new id, 700 to 7022,
            // and a date from the 28th down to the 6th, giving 25 notes in the default city
            // against a page size of 10.
            Map<String, Object> note = new HashMap<>(serverRule.server.list("travelNote").get(1));
            note.put("id", "70" + i);
            note.put("createTime", "2024-03-" + (28 - i) + " 10:00:00");
            serverRule.server.list("travelNote").add(note);
        }
        FindTravelActivity activity = Robolectric.buildActivity(FindTravelActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page holds 10 notes.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Both scrolls run while the server object's monitor is held, so they come before the
        // reply to the second-page request.
        synchronized (serverRule.server) {
            // 服务器答复之前滚到末尾两次
            for (int i = 0; i < 2; i++) {
                // Jumping to the top and idling resets the position so the smooth scroll to row 9
                // reaches the end again; the one-second idle lets the scroll finish.
                list.scrollToPosition(0);
                shadowOf(Looper.getMainLooper()).idle();
                list.smoothScrollToPosition(9);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        // A second request would push the count past 20, to 25 for page 3 or 30 for page 2 fetched
        // twice; settle before the exact check gives such a late page time to arrive.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() >= 20);
        ServerRule.settle();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void notesOfTheCityAndChangingCity() {
        // 历史里有一个没有中文名的城市
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "CITY_SERCH_HISTORY", "[{\"code\":\"HKT\",\"ename\":\"Phuket\"}]");
        // 默认城市泰国: 最新的 504 曼谷第一天
        FindTravelActivity activity = Robolectric.buildActivity(FindTravelActivity.class).setup().get();
        TextView city = activity.findViewById(R.id.tv_des);
        assertEquals("泰国", city.getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The newest note of the default city comes first, and clicking it opens the web container
        // with that note's id in the URL.
        ServerRule.waitFor(() -> firstTitle(list).equals("曼谷第一天"));
        ServerRule.click(list.getChildAt(0));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://guide.tourapp.example/ctm/travels/travelNotes.html?id=504", web.getStringExtra("url"));

        // 目的地切换: 热门城市 新加坡
        ServerRule.click(city);
        assertEquals(DestinationSwitchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The switch screen is built by hand; its hot list holds two cities and the second is
        // picked.
        DestinationSwitchActivity switcher = Robolectric.buildActivity(DestinationSwitchActivity.class).setup().get();
        RecyclerView hot = switcher.findViewById(R.id.recyclerView_hot);
        ServerRule.waitFor(() -> hot.getChildCount() == 2);
        ServerRule.click(hot.getChildAt(1));
        // Picking finishes the switcher and changes the city label and list of the travel activity
        // built earlier.
        assertTrue(switcher.isFinishing());
        assertEquals("新加坡", city.getText().toString());
        ServerRule.waitFor(() -> firstTitle(list).equals("新加坡美食地图"));

        // 按名称搜索目的地: 曼谷
        switcher = Robolectric.buildActivity(DestinationSwitchActivity.class).setup().get();
        ServerRule.click(switcher.findViewById(R.id.ll_serch));
        assertEquals(DestinationSerchActivity.class.getName(), shadowOf(switcher).getNextStartedActivity().getComponent().getClassName());
        DestinationSerchActivity search = Robolectric.buildActivity(DestinationSerchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_input)).setText("曼");
        ServerRule.click(search.findViewById(R.id.btn_serch));
        RecyclerView areas = search.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> areas.getChildCount() == 1);
        ServerRule.click(areas.getChildAt(0));
        assertTrue(search.isFinishing() && switcher.isFinishing());
        ServerRule.waitFor(() -> firstTitle(list).equals("曼谷第一天"));

        // 记住当前城市, 历史最新在前
        assertEquals("曼谷", PreferenceUtils.getString(activity, "CURREN_CITY", ""));
        switcher = Robolectric.buildActivity(DestinationSwitchActivity.class).setup().get();
        RecyclerView history = switcher.findViewById(R.id.recyclerView_history);
        assertEquals("曼谷", ((TextView) history.getChildAt(0).findViewById(R.id.tv_city_name)).getText().toString());
        assertEquals("新加坡", ((TextView) history.getChildAt(1).findViewById(R.id.tv_city_name)).getText().toString());
        assertEquals("曼谷", ((TextView) Robolectric.buildActivity(FindTravelActivity.class).setup().get().findViewById(R.id.tv_des)).getText().toString());
    }
}

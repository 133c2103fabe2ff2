/*
 * Checks the feed's new-message banner and DynamicMessageActivity. After the main screen's tabs
 * are switched, the banner shows the unread count, and tapping it hides the banner and opens the
 * message screen. That screen first lists only the new messages and loads older ones through its
 * get-more row. Its rows open a question or a post, and a refresh restarts the list. Later pages
 * of ten then load at the scroll end.
 */
package com.galmerel.tourguide.dynamic;

import static com.galmerel.tourguide.ServerRule.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.view.tabview.TabChange;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DynamicMessageActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bannerOpensNewestMessagesThenEarlierOnes() throws Exception {
        serverRule.login();
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        TabChange tabs = nav.findViewById(R.id.tab_change);
        // Tab 3 is opened, left and opened again before the banner is awaited.
        click(tabs.getTabAt(3));
        click(tabs.getTabAt(0));
        click(tabs.getTabAt(3));
        View root = null;
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) {
                root = f.getView();
            }
        }
        TextView banner = root.findViewById(R.id.tv_new_message);
        ServerRule.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // The banner counts the two unread messages the server holds.
        assertEquals("您有2条新消息", banner.getText().toString());
        click(banner);
        assertEquals(View.GONE, banner.getVisibility());
        Intent open = shadowOf(nav).getNextStartedActivity();

        DynamicMessageActivity messages = Robolectric.buildActivity(DynamicMessageActivity.class, open).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getChildCount() == 2);
        assertEquals("刘洋邀请您回答", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("邀请你回答:新加坡入境可以带口香糖吗? 详情>", text(list.getChildAt(0), R.id.tv_content));
        assertEquals("有人给您点赞啦~", text(list.getChildAt(1), R.id.tv_content));
        // a scroll to the end of the new messages loads nothing by itself
        list.smoothScrollBy(0, 1);
        ServerRule.settle();
        assertEquals(2, list.getAdapter().getItemCount());

        click(messages.findViewById(R.id.rl_get_more));
        ServerRule.waitFor(() -> list.getChildCount() == 3);
        assertEquals("张伟", text(list.getChildAt(2), R.id.tv_name));
        assertEquals("照片拍得真好", text(list.getChildAt(2), R.id.tv_content));

        click(list.getChildAt(0));
        Intent question = shadowOf(messages).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        // An invitation row opens its question by an int question_id, while a comment row opens
        // its post by a string dynamicId.
        assertEquals(903, question.getIntExtra("question_id", 0));
        click(list.getChildAt(2));
        Intent post = shadowOf(messages).getNextStartedActivity();
        assertEquals(MyDynamicActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("701", post.getStringExtra("dynamicId"));

        // the end of the list; then eleven likes arrive and the list is pulled down
        list.smoothScrollBy(0, 1);
        ServerRule.settle();
        List<Map<String, Object>> store = serverRule.server.list("dynamicMsg");
        for (int i = 0; i < 11; i++) {
            // Eleven copies of the second message, each with its own id and a later hour on the
            // same day, so they sort as the newest fourteen in all.
            Map<String, Object> like = new HashMap<>(store.get(1));
            like.put("id", "81" + i);
            like.put("createTime", String.format("2024-05-03 %02d:00:00", 10 + i));
            store.add(like);
        }
        // SwipeRefreshLayout gives no public getter for its listener, so the private mListener
        // field is read by reflection and called as a pull-down would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(messages.findViewById(R.id.swipeLayout))).onRefresh();
        // The refresh restarts the list with the first ten rows, newest first.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 10 && text(list.getChildAt(0), R.id.tv_content).equals("有人给您点赞啦~"));
        // the like in the invitation's row shows its time and picture
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_image).getVisibility());
        // scrolled to the end: the next ten, from the eleventh on
        list.scrollToPosition(9);
        ServerRule.settle();
        list.smoothScrollBy(0, 1);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 14);
        list.scrollToPosition(13);
        ServerRule.settle();
        // The last row is then the oldest message, a comment.
        assertEquals("张伟", text(list.getChildAt(list.getChildCount() - 1), R.id.tv_name));
    }
}

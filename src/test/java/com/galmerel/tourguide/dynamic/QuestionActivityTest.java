/*
 * Tests QuestionActivity's hot, newest and all tabs for a chosen country. It also covers upvoting
 * the best answer shown on the hot list, and paging where the second page fails once and loads
 * through the footer's retry. Country changes go through DestinationSwitchActivity. One case
 * checks that a tab switch and a country pick made before any response arrives end with only the
 * last choice's list. The options popup's my-question item is checked last.
 */
package com.galmerel.tourguide.dynamic;

import static com.galmerel.tourguide.ServerRule.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.find.DestinationSwitchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void countryTabsPagingUpvoteAndChangeCountry() {
        // Ten copies of the second seeded question get fresh ids and increasing createTime values,
        // so the country's list fills a whole first page of 10 and grows to 12 with the second
        // page. The question list is seeded before login and before the activity is built, so the
        // first request already sees the copies.
        List<Map<String, Object>> questions = serverRule.server.list("question");
        for (int i = 0; i < 10; i++) {
            Map<String, Object> q = new HashMap<>(questions.get(1));
            q.put("id", 9100L + i);
            q.put("createTime", 1700000000000L + i);
            questions.add(q);
        }
        serverRule.login();
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ServerRule.waitFor(() -> rows(list) == 10);
        assertEquals("泰国", text(activity.getWindow().getDecorView(), R.id.tv_country));
        // hot: the best-voted question with its best answer
        View first = list.getChildAt(0);
        assertEquals("参观曼谷大皇宫需要穿长裤吗?", text(first, R.id.tv_title));
        assertEquals("需要,大皇宫要求长裤或长裙,不能穿拖鞋。", text(first, R.id.tv_content));
        // The vote count changes on the row before any response arrives. The server write is then
        // awaited through the first answer's _upvoters list.
        click(first.findViewById(R.id.iv_vote));
        assertEquals("3", text(list.getChildAt(0), R.id.tv_num));
        ServerRule.waitFor(() -> serverRule.server.list("answer").get(0).get("_upvoters").toString().contains("1001"));

        // scrolled to the end: the next page fails on the server, and the footer's retry loads it
        questions.add(null);
        list.scrollToPosition(10);
        ServerRule.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("参数错误"));
        questions.remove(null);
        // After the failure the last child is the load-more footer, a TextView whose text switches
        // to the retry prompt.
        ServerRule.waitFor(() -> ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString().equals("加载失败，点击重试"));
        click(list.getChildAt(list.getChildCount() - 1));
        ServerRule.waitFor(() -> rows(list) == 12);

        click(activity.findViewById(R.id.ll_newest_question));
        // The newest tab reloads to a first page of 10 led by the newest seeded question, which
        // has no answers yet.
        ServerRule.waitFor(() -> rows(list) == 10 && text(list.getChildAt(0), R.id.tv_title).equals("芭提雅哪里的海鲜比较实惠?"));
        assertEquals("0 回答", text(list.getChildAt(0), R.id.tv_num));

        // another country: the open tab reloads with its questions
        click(activity.findViewById(R.id.tv_country));
        // Tapping the country label starts DestinationSwitchActivity. Picking the second of its
        // two hot destinations switches the open tab to 新加坡, whose list has one question.
        Intent change = shadowOf(activity).getNextStartedActivity();
        DestinationSwitchActivity destinations = Robolectric.buildActivity(DestinationSwitchActivity.class, change).setup().get();
        RecyclerView hot = destinations.findViewById(R.id.recyclerView_hot);
        ServerRule.waitFor(() -> hot.getChildCount() == 2);
        click(hot.getChildAt(1));
        ServerRule.waitFor(() -> rows(list) == 1);
        assertEquals("新加坡", text(activity.getWindow().getDecorView(), R.id.tv_country));
        assertEquals("1 回答", text(list.getChildAt(0), R.id.tv_num));

        // the hot tab, and Thailand picked again before its list comes: Thailand's hot list alone
        click(activity.findViewById(R.id.tv_country));
        destinations = Robolectric.buildActivity(DestinationSwitchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView hotAgain = destinations.findViewById(R.id.recyclerView_hot);
        ServerRule.waitFor(() -> hotAgain.getChildCount() == 2);
        // Both clicks use performClick back to back, so the country is picked again before the hot
        // tab's request has been answered.
        activity.findViewById(R.id.ll_hot_question).performClick();
        hotAgain.getChildAt(0).performClick();
        // The test waits for at least 10 rows and then settles, so a second or stale response
        // would show up. Exactly 10 rows with the Thai hot question first means only the last
        // choice's list remains.
        ServerRule.waitFor(() -> rows(list) >= 10);
        ServerRule.settle();
        assertEquals(10, rows(list));
        assertEquals("泰国", text(activity.getWindow().getDecorView(), R.id.tv_country));
        assertEquals("参观曼谷大皇宫需要穿长裤吗?", text(list.getChildAt(0), R.id.tv_title));

        click(activity.findViewById(R.id.ll_all_question));
        ServerRule.waitFor(() -> rows(list) == 10 && text(list.getChildAt(0), R.id.tv_title).equals("新加坡入境可以带口香糖吗?"));

        click(activity.findViewById(R.id.iv_options));
        // The popup's my-question item only starts MyQuestionActivity, checked through the next
        // started intent.
        click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_my_question));
        assertEquals(MyQuestionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

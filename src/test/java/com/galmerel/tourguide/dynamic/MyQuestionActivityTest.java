/*
 * Tests MyQuestionActivity and the SearchQuestionActivity it opens. The test lists the user's
 * questions, switches to the user's answers and upvotes one, then opens search from the options
 * popup. Search is checked with an empty keyword, a matching keyword, paging and a keyword with no
 * results. The paging check shows that the next page reuses the keyword of the last search, not
 * the text currently in the field. Row counts come from the adapter's data, because a RecyclerView
 * only holds children for the rows it has laid out.
 */
package com.galmerel.tourguide.dynamic;

import static com.galmerel.tourguide.ServerRule.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.entity.QuestionEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyQuestionActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's data, including rows that are not laid out. The cast assumes the list's
     * adapter is a BaseQuickAdapter.
     */
    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void myQuestionsMyAnswersUpvoteAndSearch() {
        serverRule.login();
        MyQuestionActivity my = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        RecyclerView list = my.findViewById(R.id.recycler_view);
        // Both conditions are needed: the data must have arrived, and at least one row must be
        // laid out, or getChildAt(0) returns null.
        ServerRule.waitFor(() -> rows(list) == 1 && list.getChildCount() > 0);
        assertEquals("芭提雅哪里的海鲜比较实惠?", text(list.getChildAt(0), R.id.tv_title));

        click(my.findViewById(R.id.ll_my_answer));
        ServerRule.waitFor(() -> rows(list) == 1 && text(list.getChildAt(0), R.id.tv_title).equals("参观曼谷大皇宫需要穿长裤吗?"));
        click(list.getChildAt(0).findViewById(R.id.iv_vote));
        // The new count is asserted without waiting, so the row updates locally at once. The
        // server write is awaited separately through the answer's _upvoters list gaining 1001.
        assertEquals("3", text(list.getChildAt(0), R.id.tv_num));
        ServerRule.waitFor(() -> serverRule.server.list("answer").get(0).get("_upvoters").toString().contains("1001"));

        click(my.findViewById(R.id.iv_options));
        // The options button shows a popup window, which is reached through the shadow
        // application's latest popup.
        click(shadowOf(my.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_search_question));
        // The search screen is built from the intent that the popup item started.
        SearchQuestionActivity search = Robolectric.buildActivity(SearchQuestionActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();
        RecyclerView found = search.findViewById(R.id.recycler_view);
        EditText keyword = search.findViewById(R.id.et_search_text);
        // Searching with an empty field shows the prompt toast instead of sending a request.
        click(search.findViewById(R.id.tv_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        keyword.setText("曼谷");
        click(search.findViewById(R.id.tv_search));
        ServerRule.waitFor(() -> rows(found) == 1 && found.getChildCount() > 0);
        assertEquals("参观曼谷大皇宫需要穿长裤吗?", text(found.getChildAt(0), R.id.tv_title));
        // twelve questions on 芭提雅: the text is changed without a new search, and the next page is still 芭提雅's
        List<Map<String, Object>> questions = serverRule.server.list("question");
        // Eleven copies of the second seeded question are added, and with the seeded original that
        // makes twelve hits for 芭提雅: a first page of 10 and a second page of 2. The HashMap copy
        // is shallow, so _favorites gets a fresh list rather than sharing the original's.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> q = new HashMap<>(questions.get(1));
            q.put("id", 9100L + i);
            q.put("userId", 2001L);
            q.put("createTime", 1700000000000L + i);
            q.put("_favorites", new ArrayList<>());
            questions.add(q);
        }
        keyword.setText("芭提雅");
        click(search.findViewById(R.id.tv_search));
        ServerRule.waitFor(() -> rows(found) == 10);
        keyword.setText("曼谷");
        // Scrolling past the tenth row asks for the second page while the field already reads 曼谷.
        found.scrollToPosition(10);
        ServerRule.waitFor(() -> rows(found) == 12);
        // Index 11 is the last of the twelve rows. Its title belongs to the seeded 芭提雅 question,
        // which only the earlier 芭提雅 query can return.
        assertEquals("芭提雅哪里的海鲜比较实惠?", ((QuestionEntity) ((BaseQuickAdapter) found.getAdapter()).getData().get(11)).getTitle());
        keyword.setText("火星");
        // A keyword with no matches empties the list and shows the no-results toast.
        click(search.findViewById(R.id.tv_search));
        ServerRule.waitFor(() -> rows(found) == 0);
        assertEquals("没有相关结果", ShadowToast.getTextOfLatestToast());
    }
}

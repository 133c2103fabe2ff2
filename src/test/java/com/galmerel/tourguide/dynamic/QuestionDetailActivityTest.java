/*
 * Tests QuestionDetailActivity, opened with an int "question_id" extra after logging in. Three
 * flows are covered. For a visitor: the header, answer rows with accepted and guide flags, a
 * single upvote, tapping an image, adding the question to favourites twice and opening the asker's
 * profile. For the asker: paging the answers and accepting one. Last, the server's messages when
 * the question or an answer has been removed. The h1000dp qualifier gives a tall screen so the
 * header and several rows are laid out together. The header is child 0 of the answer list, so
 * answer rows start at child 1.
 */
package com.galmerel.tourguide.dynamic;

import static com.galmerel.tourguide.ServerRule.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.mygroup.GroupMenbersDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class QuestionDetailActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private QuestionDetailActivity open(int questionId) {
        serverRule.login();
        Intent intent = new Intent().putExtra("question_id", questionId);
        return Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void headerAnswersUpvoteCollectAndUser() {
        // Two comma-separated image addresses on the first question give the header's image grid
        // two items.
        serverRule.server.list("question").get(0).put("images", "http://img.tourapp.example/q/1.png,http://img.tourapp.example/q/2.png");
        QuestionDetailActivity detail = open(901);
        View root = detail.getWindow().getDecorView();
        RecyclerView answers = detail.findViewById(R.id.recycler_view);
        // Two data rows and more than two children means both answers and the header are laid out
        // before any child is read.
        ServerRule.waitFor(() -> ((BaseQuickAdapter) answers.getAdapter()).getData().size() == 2 && answers.getChildCount() > 2);
        assertEquals("参观曼谷大皇宫需要穿长裤吗?", text(root, R.id.tv_question_title));
        assertEquals("张伟", text(root, R.id.tv_question_name));
        assertEquals("全部回答 (2)", text(root, R.id.tv_question_num));
        assertEquals("已采纳", text(answers.getChildAt(1), R.id.tv_accept));
        assertEquals("导游", text(answers.getChildAt(1), R.id.tv_user_flag));
        assertEquals(View.GONE, answers.getChildAt(2).findViewById(R.id.tv_accept).getVisibility());

        // The second answer goes from 0 to 1 upvote locally, and its server row at index 1 records
        // the user. A second tap only shows the already-upvoted toast.
        click(answers.getChildAt(2).findViewById(R.id.iv_upvote));
        assertEquals("1", text(answers.getChildAt(2), R.id.tv_upvote_num));
        ServerRule.waitFor(() -> serverRule.server.list("answer").get(1).get("_upvoters").toString().contains("1001"));
        click(answers.getChildAt(2).findViewById(R.id.iv_upvote));
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());

        RecyclerView images = root.findViewById(R.id.rv_question_image);
        // Tapping the second image starts a viewer intent carrying both addresses and position 1.
        click(images.getChildAt(1).findViewById(R.id.iv_image));
        Intent scale = shadowOf(detail).getNextStartedActivity();
        assertEquals(2, scale.getStringArrayListExtra("image_urls").size());
        assertEquals(1, scale.getIntExtra("position", 0));

        click(detail.findViewById(R.id.iv_collect));
        ServerRule.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // One favourite is added on top of the seeded ones. A second tap shows the
        // already-favourited toast without another request being asserted.
        assertEquals(3, serverRule.server.list("favorite").size());
        click(detail.findViewById(R.id.iv_collect));
        assertEquals("您已加入收藏", ShadowToast.getTextOfLatestToast());

        click(root.findViewById(R.id.iv_question_avatar));
        Intent user = shadowOf(detail).getNextStartedActivity();
        // The asker's avatar opens the member detail screen, with id and userType passed as
        // strings.
        assertEquals(GroupMenbersDetailsActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("2001", user.getStringExtra("id"));
        assertEquals("2", user.getStringExtra("userType"));
    }

    @Test
    public void askerPagesAnswersAndAcceptsOne() {
        // Eleven copies of a seeded answer are attached to question 902, each with an empty
        // upvoter list. This gives a first page of 10 and one more row on the second page.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> a = new HashMap<>(serverRule.server.list("answer").get(1));
            a.put("id", 9600L + i);
            a.put("questionId", 902L);
            a.put("_upvoters", new ArrayList<>());
            serverRule.server.list("answer").add(a);
        }
        QuestionDetailActivity detail = open(902);
        RecyclerView answers = detail.findViewById(R.id.recycler_view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) answers.getAdapter();
        ServerRule.waitFor(() -> adapter.getData().size() == 10 && answers.getChildCount() > 1);
        // The asker sees an accept button on each answer row.
        assertEquals("采纳", text(answers.getChildAt(1), R.id.tv_accept));
        // Scrolling past the tenth data row (position 11 counts the header) asks for the second
        // page, bringing the data to 11.
        answers.scrollToPosition(11);
        ServerRule.waitFor(() -> adapter.getData().size() == 11);

        answers.scrollToPosition(0);
        ServerRule.waitFor(() -> answers.getChildCount() > 2);
        click(answers.getChildAt(1).findViewById(R.id.tv_accept));
        ServerRule.waitFor(() -> "问题已采纳".equals(ShadowToast.getTextOfLatestToast()));
        // After accepting, the list reloads its first page of 10 with the accepted answer in the
        // first row, and the other rows hide the accept button. The server row at index 13 holds
        // isAccept 1.
        ServerRule.waitFor(() -> adapter.getData().size() == 10 && text(answers.getChildAt(1), R.id.tv_accept).equals("已采纳"));
        assertEquals(View.GONE, answers.getChildAt(2).findViewById(R.id.tv_accept).getVisibility());
        assertEquals(1, serverRule.server.list("answer").get(13).get("isAccept"));
    }

    @Test
    public void removedQuestionOrAnswerShowsTheServerMessage() {
        QuestionDetailActivity detail = open(901);
        RecyclerView answers = detail.findViewById(R.id.recycler_view);
        ServerRule.waitFor(() -> ((BaseQuickAdapter) answers.getAdapter()).getData().size() == 2 && answers.getChildCount() > 2);
        // Removing the upvoted answer from the server makes the next upvote answer with the
        // server's message, which the activity shows as a toast.
        serverRule.server.list("answer").remove(1);
        click(answers.getChildAt(2).findViewById(R.id.iv_upvote));
        ServerRule.waitFor(() -> "回答不存在".equals(ShadowToast.getTextOfLatestToast()));

        // With question 901 removed, both adding to favourites and posting an answer return the
        // server's message. The answer screen stays open when posting fails.
        serverRule.server.list("question").remove(0);
        click(detail.findViewById(R.id.iv_collect));
        ServerRule.waitFor(() -> "收藏对象不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(detail.findViewById(R.id.iv_answer));
        // The answer button starts AnswerQuestionActivity for a result, and the test builds it
        // from that intent.
        AnswerQuestionActivity answer = Robolectric.buildActivity(AnswerQuestionActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) answer.findViewById(R.id.et_answer)).setText("需要");
        shadowOf(answer).clickMenuItem(R.id.commit);
        ServerRule.waitFor(() -> "问题不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(answer.isFinishing());
    }
}

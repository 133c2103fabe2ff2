/*
 * Runs the question-and-answer flow against ServerRule's fake server. The list screen asks a
 * question through AskQuestionActivity, and the list reloads with the new entry. Its detail screen
 * then takes an answer through AnswerQuestionActivity and shows it. The submit helper fills both
 * forms the same way. It hands each finished form's result code back to the asking screen by hand,
 * using the intent that screen started.
 */
package com.galmerel.tourguide.dynamic;

import static com.galmerel.tourguide.ServerRule.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Reads the text of the TextView with this id under the given view; a view of another type
     * fails the cast.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Fills the screen's field, taps 提交 and hands its result back to the screen that asked. */
    private static void submit(Class<? extends Activity> type, Activity from, Intent started, int field, String text) {
        Activity form = Robolectric.buildActivity(type, started).setup().get();
        // The first tap is made with the field empty, so the form must refuse with a prompt toast;
        // which prompt is expected depends on the field id passed in.
        shadowOf(form).clickMenuItem(R.id.commit);
        assertEquals(field == R.id.et_title ? "请输入问题" : "请输入回答", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(field)).setText(text);
        shadowOf(form).clickMenuItem(R.id.commit);
        // Submitting goes through the server, and the form only finishes after the post succeeds,
        // so the wait also covers the request.
        ServerRule.waitFor(form::isFinishing);
        // No data intent is passed back, so the asking screen has only the result code to act on.
        shadowOf(from).receiveResult(started, shadowOf(form).getResultCode(), null);
    }

    @Test
    public void askedQuestionIsListedAndAnAnswerShowsInItsDetail() {
        serverRule.login();
        QuestionActivity questions = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        RecyclerView list = questions.findViewById(R.id.recycler_view);
        // The server already holds two questions; waiting for them means the first load has ended
        // before the new question changes the count.
        ServerRule.waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 2);
        click(questions.findViewById(R.id.iv_ask_question));
        ShadowActivity.IntentForResult ask = shadowOf(questions).getNextStartedActivityForResult();
        // The ask intent carries the list's country code for the form to post with.
        assertEquals("TH", ask.intent.getStringExtra("country_code"));
        submit(AskQuestionActivity.class, questions, ask.intent, R.id.et_title, "曼谷雨季适合去吗?");
        ServerRule.waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 3);
        // The new question is laid out at row index 1 of the reloaded list.
        assertEquals("曼谷雨季适合去吗?", text(list.getChildAt(1), R.id.tv_title));

        click(list.getChildAt(1));
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                shadowOf(questions).getNextStartedActivity()).setup().get();
        // Waiting for an answer count of zero makes sure the detail has loaded for this question
        // before answering it.
        ServerRule.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_question_num).equals("全部回答 (0)"));
        click(detail.findViewById(R.id.iv_answer));
        Intent answer = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("曼谷雨季适合去吗?", answer.getStringExtra("question_title"));
        submit(AnswerQuestionActivity.class, detail, answer, R.id.et_answer, "七月多雨,记得带伞");
        RecyclerView answers = detail.findViewById(R.id.recycler_view);
        ServerRule.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_question_num).equals("全部回答 (1)"));
        // The answer is read from child index 1, so at least two children must be laid out before
        // it is checked.
        ServerRule.waitFor(() -> answers.getChildCount() > 1);
        assertEquals("七月多雨,记得带伞", text(answers.getChildAt(1), R.id.tv_answer_content));
    }
}

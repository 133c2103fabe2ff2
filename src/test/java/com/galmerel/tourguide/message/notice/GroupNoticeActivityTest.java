/*
 * Robolectric tests drive the group notice list and the notice editor against the fake server that
 * ServerRule holds, logging in before each test. The list test loads the notices of group "301"
 * and writes a new one through the editor, which is started for result. It feeds that result back
 * to the list so it reloads, then deletes the new row through a confirm dialog. The validation
 * test checks which texts the editor rejects locally and which the server rejects, and reads the
 * server's "notice" records to see what really arrived.
 */
package com.galmerel.tourguide.message.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupNoticeActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void login() {
        serverRule.login();
    }

    /**
     * Types the text into the editor and fires the release menu item, returning the same activity
     * so a build and a release fit in one expression.
     */
    private static ChatNoticeEditActivity release(ChatNoticeEditActivity edit, String text) {
        ((EditText) edit.findViewById(R.id.et_connect)).setText(text);
        shadowOf(edit).clickMenuItem(R.id.chat_notice_release);
        return edit;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out yet, so callers
     * idle the main looper before reading a row.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listWriteAndDelete() {
        GroupNoticeActivity notices = Robolectric.buildActivity(GroupNoticeActivity.class,
                new Intent().putExtra("groupId", "301")).setup().get();
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        // The count changes when the server reply lands; the idle that follows lets the
        // RecyclerView bind the row before row() reads it.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("明早8:30酒店大堂集合,请带好护照。", row(list, 0, R.id.tv_content));

        // 写新公告
        shadowOf(notices).clickMenuItem(R.id.chat_notice_release);
        // The same intent is kept so receiveResult can hand the editor's result back as the answer
        // to this exact request.
        Intent write = shadowOf(notices).getNextStartedActivityForResult().intent;
        ChatNoticeEditActivity edit = release(Robolectric.buildActivity(ChatNoticeEditActivity.class, write).setup().get(), "明天下午自由活动");
        ServerRule.waitFor(edit::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The editor reports result code 1, and the list is given that same code below so it
        // reloads.
        assertEquals(1, shadowOf(edit).getResultCode());
        shadowOf(notices).receiveResult(write, 1, null);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The new notice is expected at position 0, ahead of the seeded one.
        assertEquals("明天下午自由活动", row(list, 0, R.id.tv_content));

        // 删除第一条
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions are awaited because the toast can show before the list has reloaded to
        // one row.
        ServerRule.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 1);
        assertEquals(1, serverRule.server.list("notice").size());
        // The one record left is the seeded "601", so the delete hit the new notice and not the
        // old one.
        assertEquals("601", serverRule.server.list("notice").get(0).get("id"));
    }

    @Test
    public void noticeLengthIsFiveToTwoHundred() {
        Intent write = new Intent().putExtra("groupId", "301");
        ChatNoticeEditActivity edit = Robolectric.buildActivity(ChatNoticeEditActivity.class, write).setup().get();
        // Empty text and a four-character text are both refused on the device; settle() lets any
        // stray request finish before the server count is checked.
        release(edit, "");
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        release(edit, "四个字呀");
        assertEquals("抱歉内容限制为5到200个字请重新输入!", ShadowToast.getTextOfLatestToast());
        ServerRule.settle();
        assertEquals(1, serverRule.server.list("notice").size());
        // 五个空格过了长度检查, 服务器拒绝时显示它的消息
        release(edit, "     ");
        ServerRule.waitFor(() -> "请输入通知内容".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!edit.isFinishing());
    }
}

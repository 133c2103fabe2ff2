/*
 * Tests the details screen of tour "301" against ServerRule's fake server. They check the fields
 * it shows and the send, evaluation and silence actions, reading the flags those actions set on
 * the server's tour record. They also check the dialogs and started intents behind its controls,
 * removing a member with a long press, quitting the tour, and the expand control that appears for
 * long member lists. open() logs in, waits for the data and lays out the window so grid cells
 * exist, and the other helpers read text, capture the next started intent, or wait for a toast.
 */
package com.galmerel.tourguide.mygroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.mygroup.travel.TravelRememberActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailsActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * A non-empty group name means the details reply has been applied; the layout pass then
     * creates the GridView children that getChildAt needs.
     */
    private GroupDetailsActivity open() {
        serverRule.login();
        GroupDetailsActivity a = Robolectric.buildActivity(GroupDetailsActivity.class, new Intent().putExtra("id", "301")).setup().get();
        ServerRule.waitFor(() -> !Ui.text(a.getWindow().getDecorView(), R.id.tv_group_name).isEmpty());
        Ui.layout(a.getWindow().getDecorView());
        return a;
    }

    private static String text(GroupDetailsActivity a, int id) {
        return Ui.text(a.getWindow().getDecorView(), id);
    }

    /**
     * Returns null when the click started nothing.
     */
    private static Intent next(GroupDetailsActivity a, int control) {
        ServerRule.click(a.findViewById(control));
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Resetting first matters when two clicks give the same toast, such as the two silence clicks;
     * without it the earlier toast would satisfy the wait at once.
     */
    private void clickAndWaitFor(View control, String toast) {
        ShadowToast.reset();
        ServerRule.click(control);
        ServerRule.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tourDetailsAndItsActions() {
        GroupDetailsActivity a = open();
        assertEquals("泰国曼谷芭提雅5日游", text(a, R.id.tv_group_name));
        assertEquals("TG2024301", text(a, R.id.tv_group_no));
        assertEquals("阿猜,", text(a, R.id.tv_guide));
        assertEquals("群发APP下载短信(2)人", text(a, R.id.tv_send_message));
        assertEquals("3", text(a, R.id.tv_comment_num));
        assertEquals(5, ((GridView) a.findViewById(R.id.gv_travel_menbers)).getAdapter().getCount());

        clickAndWaitFor(a.findViewById(R.id.tv_send_message), "发送成功");
        clickAndWaitFor(a.findViewById(R.id.tv_send_evalute), "发送成功");
        clickAndWaitFor(a.findViewById(R.id.iv_silence), "设置成功");
        Map<String, Object> tour = serverRule.server.list("tour").get(0);
        // The three flags are joined into one string, so "111" means each action set its flag to 1
        // on the server.
        assertEquals("111", "" + tour.get("isSendGroupMsg") + tour.get("isSendCommentMsg") + tour.get("silencedAll"));
        // A second silence click switches silencedAll back to 0.
        clickAndWaitFor(a.findViewById(R.id.iv_silence), "设置成功");
        assertEquals(0, tour.get("silencedAll"));

        ServerRule.click(a.findViewById(R.id.tv_evaluation));
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("游客扫此二维码可对本次旅行团进行评价", Ui.text(qr.getWindow().getDecorView(), R.id.tv_message));
        qr.dismiss();
        ((GridView) a.findViewById(R.id.gv_travel_menbers)).getChildAt(4).performClick();
        assertEquals("301301", Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_code));
        assertEquals("http://guide.tourguide.example/ctm/evaluate/list.html?tourId=301", next(a, R.id.tv_evaluation_record).getStringExtra("url"));
        assertEquals("撰写报告", next(a, R.id.tv_record).getStringExtra("title"));
        assertEquals("301", next(a, R.id.tv_map).getStringExtra("tourId"));
        assertEquals(TravelRememberActivity.class.getName(), next(a, R.id.tv_travel).getComponent().getClassName());
        // The chat intent carries the tour's chat group as the targetId query parameter of its
        // data URI.
        assertEquals("rg301", next(a, R.id.btn_chat).getData().getQueryParameter("targetId"));
        ((GridView) a.findViewById(R.id.gv_travel_menbers)).getChildAt(1).performClick();
        Intent member = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupMenbersDetailsActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("2001", member.getStringExtra("id"));
    }

    @Test
    public void removeAMemberAndQuitAfterConfirming() {
        GroupDetailsActivity a = open();
        GridView members = a.findViewById(R.id.gv_travel_menbers);
        Dialog before = ShadowDialog.getLatestDialog();
        members.getChildAt(3).performLongClick(); // the tour leader stays
        // assertSame shows that the long press opened no new dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
        members.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The grid drops from five cells to four once the server confirms the removal.
        ServerRule.waitFor(() -> members.getAdapter().getCount() == 4);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        ServerRule.click(a.findViewById(R.id.tv_exist_group));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.waitFor(a::isFinishing);
        // The server keeps every member entry; the outcome is read from the del flag of each,
        // expected as 0 0 1 1 in list order after the removal and the quit.
        List<?> left = (List<?>) serverRule.server.list("tour").get(0).get("tourMembers");
        assertEquals("0 0 1 1", ((Map<?, ?>) left.get(0)).get("del") + " " + ((Map<?, ?>) left.get(1)).get("del") + " "
                + ((Map<?, ?>) left.get(2)).get("del") + " " + ((Map<?, ?>) left.get(3)).get("del"));
    }

    @Test
    public void moreThanFourteenMembersShowViewAll() {
        // Eleven members with userType 2 and del 1 are added before the screen opens, so the first
        // load already sees them.
        List<Object> list = (List<Object>) serverRule.server.list("tour").get(0).get("tourMembers");
        for (int i = 0; i < 11; i++) {
            Map<String, Object> m = new HashMap<>();
            m.put("userId", "30" + i);
            m.put("userType", 2);
            m.put("del", 1);
            list.add(m);
        }
        GroupDetailsActivity a = open();
        GridView members = a.findViewById(R.id.gv_travel_menbers);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_travel_all).getVisibility());
        // The original five cells plus eleven new ones make 16; the collapsed grid shows 15, and
        // expanding shows all 16 with the label switched.
        assertEquals(15, members.getAdapter().getCount());
        ServerRule.click(a.findViewById(R.id.ll_travel_all));
        assertEquals("收起", text(a, R.id.tv_travel_look_all));
        assertEquals(16, members.getAdapter().getCount());
    }
}

/*
 * Covers the overseas data-card screen: binding a card by ICCID, starting a recharge, querying
 * orders and unbinding, plus the refusals for a blank or already bound number and for an expired
 * card. open() logs in, goes through the drawer and waits for two rows. Row 0 holds the bind
 * button, and the rows after it are the cards in server order. bind() types into the bind dialog
 * and confirms it, while dialog() drains the main looper first so the latest dialog is the one
 * just requested.
 */
package com.galmerel.tourguide.me.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.baseUi.NavigationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OverseasActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private RecyclerView open() {
        serverRule.login();
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((NavigationView) nav.findViewById(R.id.vNavigation)).getMenu().performIdentifierAction(R.id.overseas, 0);
        OverseasActivity screen = Robolectric.buildActivity(OverseasActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    private void bind(RecyclerView list, String iccid) {
        list.getChildAt(0).findViewById(R.id.iv_band).performClick();
        ((EditText) ((ViewGroup) dialog().findViewById(R.id.custom)).getChildAt(0)).setText(iccid);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindsRechargesQueriesAndUnbindsCards() {
        RecyclerView list = open();
        List<Map<String, Object>> cards = serverRule.server.list("card");

        // 绑定
        bind(list, "89860000000000000002");
        ServerRule.waitFor(() -> list.getChildCount() == 3);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The new card is appended on the server after the one already there.
        assertEquals("89860000000000000002", cards.get(1).get("iccid"));

        // 充值: 订单建立, 没有微信可付
        list.getChildAt(1).findViewById(R.id.tv_filling_flow).performClick();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Picking the first plan creates an unpaid order (payState 0) for the card in row 1 before
        // payment stops at the missing-app toast.
        dialog().getListView().performItemClick(null, 0, 0);
        ServerRule.waitFor(() -> "安装微信".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> order = serverRule.server.list("order").get(0);
        assertEquals("89860000000000000001", order.get("iccid"));
        assertEquals(0, order.get("payState"));

        // 订单查询
        list.getChildAt(1).findViewById(R.id.tv_query).performClick();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        // The query dialog's first entry names the plan with its price and ends with the unpaid
        // state.
        assertTrue(dialog().getListView().getAdapter().getItem(0).toString().contains("泰国7天不限流量  ￥49"));
        assertTrue(dialog().getListView().getAdapter().getItem(0).toString().endsWith("未支付"));
        dialog().dismiss();

        // 解绑
        list.getChildAt(2).findViewById(R.id.tv_unbundling).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.waitFor(() -> list.getChildCount() == 2);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cards.size());
    }

    @Test
    public void refusesAnEmptyOrBoundCard() {
        RecyclerView list = open();
        // A blank number is refused with a toast at once, with no wait for a server reply.
        bind(list, " ");
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        bind(list, "89860000000000000001");
        // An ICCID the server already holds is refused only after the reply arrives, so the test
        // waits for the toast, and no second card is created.
        ServerRule.waitFor(() -> "该卡已绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, serverRule.server.list("card").size());
    }

    @Test
    public void anExpiredCardCannotBeRecharged() {
        // The expireTime is set before open() so that the card loads already expired.
        serverRule.server.list("card").get(0).put("expireTime", "2020-01-01 00:00:00");
        RecyclerView list = open();
        // 手指点按过期卡的充值按钮
        View recharge = list.getChildAt(1).findViewById(R.id.tv_filling_flow);
        // A down/up touch pair at (1,1), 50 ms apart, goes through the view's touch handling,
        // which performClick would skip.
        long now = SystemClock.uptimeMillis();
        recharge.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        recharge.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ServerRule.settle();
        Dialog meals = ShadowDialog.getLatestDialog();
        // The check passes if no plan dialog was created at all, or if one exists but is not
        // showing.
        assertTrue(meals == null || !meals.isShowing());
    }
}

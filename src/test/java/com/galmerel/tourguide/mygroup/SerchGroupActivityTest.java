/*
 * Tests the tour search screen, which is reached from the My tours tab's search button and lists
 * three tours at first, against ServerRule's fake server. A keyword search narrows the list to one
 * tour without row buttons and opens its details. A date range whose end comes before its start is
 * refused locally, and the previous results stay in place.
 */
package com.galmerel.tourguide.mygroup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SerchGroupActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * The search activity is built from the intent the tab started, and open() waits for its first
     * three results.
     */
    private SerchGroupActivity open() {
        serverRule.login();
        ServerRule.click(MyGroupFragmentTest.openTab(3).findViewById(R.id.tv_serch));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SerchGroupActivity activity = Robolectric.buildActivity(SerchGroupActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 3);
        return activity;
    }

    /**
     * month is 1-based here and converted to DatePicker's 0-based month: 2019, 12, 1 becomes
     * updateDate(2019, 11, 1). Idling lets the date callback update the label.
     */
    private static void pick(SerchGroupActivity activity, int control, int year, int month, int day) {
        ServerRule.click(activity.findViewById(control));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchByKeywordAndOpenATour() {
        SerchGroupActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ((EditText) activity.findViewById(R.id.et_input)).setText("新加坡");
        ServerRule.click(activity.findViewById(R.id.btn_serch));
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Ui.layout(list);
        View row = list.getChildAt(0);
        assertEquals("新加坡4日游", Ui.text(row, R.id.tv_group_name));
        // Search rows hide the button bar that My tours rows show.
        assertEquals(View.GONE, row.findViewById(R.id.rl_btn).getVisibility());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("id"));
    }

    @Test
    public void endDateBeforeStartDate() {
        SerchGroupActivity activity = open();
        pick(activity, R.id.ll_start_time, 2019, 12, 1);
        pick(activity, R.id.ll_end_time, 2019, 11, 1);
        // The end date is still accepted and shown in yyyy-MM-dd form; it is refused only when the
        // search is run.
        assertEquals("2019-11-01", Ui.text(activity.getWindow().getDecorView(), R.id.tv_end_time));
        ServerRule.click(activity.findViewById(R.id.btn_serch));
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        // 不发出检索: 上次的结果留着, 不显示无结果
        ServerRule.settle();
        // The no-results view stays hidden and the three earlier results remain.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_serch).getVisibility());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}

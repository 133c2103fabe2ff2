/*
 * Drives TravelRememberActivity, the diary list of a tour (or, with no tour id in the intent, the
 * pinned diaries), under Robolectric against the fake server held by ServerRule. Every test goes
 * through open(), which logs in, sets the activity up, hands ServerRule.waitFor the row count the
 * caller expects and lays the list out so that getChildAt finds rows. Deletes go through
 * confirmDelete. The tests then check the server's travelNote list, toasts, and the intents the
 * screens started, which Robolectric only records and never launches.
 */
package com.galmerel.tourguide.mygroup.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.mygroup.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TravelRememberActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Layout has to come after the wait, because a RecyclerView creates its child views only when
     * it is laid out; before that, getChildAt(0) gives no row to read or click.
     */
    private ActivityController<TravelRememberActivity> open(Intent intent, int diaries) {
        serverRule.login();
        ActivityController<TravelRememberActivity> c = Robolectric.buildActivity(TravelRememberActivity.class, intent).setup();
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == diaries);
        Ui.layout(list);
        return c;
    }

    /**
     * row is an index among the laid-out child views, not an adapter position, so the list must
     * already be laid out. The looper is idled after the positive button so that work posted by
     * the click runs before the caller checks anything.
     */
    private static void confirmDelete(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void diariesOpenAndDeleteOwn() throws Exception {
        // With no "id" extra the screen lists the pinned diaries, and two are expected at first.
        TravelRememberActivity pinned = open(new Intent(), 2).get(); // without a tour: the pinned ones
        // a pull there reloads them: the gesture shows the spinner, then runs the screen's listener
        serverRule.server.list("travelNote").get(2).put("stick", 1);
        SwipeRefreshLayout swipe = pinned.findViewById(R.id.swipeLayout);
        // SwipeRefreshLayout only offers a setter for its listener, so reflection reads the
        // private mListener field and calls onRefresh on it directly, in place of a real drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, so the assertFalse after the reload shows that the
        // screen's own reload turned it off again.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        ServerRule.waitFor(() -> ((RecyclerView) pinned.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        assertFalse(swipe.isRefreshing());
        // The second screen is for tour 303, which has exactly one diary on the server.
        TravelRememberActivity a = open(new Intent().putExtra("id", "303"), 1).get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals("东京六日回忆", Ui.text(list.getChildAt(0), R.id.tv_travel_name));
        list.getChildAt(0).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        // The diary is opened read-write (onlyRead=0) and marked "own" in the extras that the web
        // screen reads.
        assertEquals("http://travel.example/ctm/travels/travelNotes.html?id=501&onlyRead=0", web.getStringExtra("url"));
        assertEquals("own", web.getStringExtra("own"));
        confirmDelete(list, 0);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The stored list shrinking shows that the delete reached the server, not only the
        // adapter.
        assertEquals(3, serverRule.server.list("travelNote").size());
    }

    @Test
    public void writeTheTourDiaryWithTextAndASightPhoto() {
        // Robolectric records started activities without running them, so each next screen is
        // built by hand from the intent the previous screen started.
        ActivityController<TravelRememberActivity> c = open(new Intent().putExtra("id", "303"), 1);
        shadowOf(c.get()).clickMenuItem(R.id.edit_text);
        CreateTravelDiaryActivity create = Robolectric.buildActivity(CreateTravelDiaryActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        LinearLayout body = create.findViewById(R.id.ll_body);
        // The diary form shows one section per sight of tour 303, and here there is a single one,
        // 浅草寺.
        ServerRule.waitFor(() -> body.getChildCount() == 1);
        assertEquals("浅草寺", Ui.text(body.getChildAt(0), R.id.tv_name));

        body.getChildAt(0).findViewById(R.id.tv_desc).performClick();
        Intent editIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.et_content)).setText("雷门很壮观");
        shadowOf(edit).clickMenuItem(R.id.finish);
        // receiveResult passes EditActivity's result code and intent back to the form, as Android
        // would on return, and the form then shows the new text in the section.
        shadowOf(create).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("雷门很壮观", Ui.text(body.getChildAt(0), R.id.tv_desc));

        body.getChildAt(0).findViewById(R.id.tv_add_image).performClick();
        Intent imageIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        ShowImageActivity pick = Robolectric.buildActivity(ShowImageActivity.class, imageIntent).setup().get();
        RecyclerView photos = pick.findViewById(R.id.rv_photos);
        ServerRule.waitFor(() -> photos.getAdapter().getItemCount() == 1);
        // The photo list is laid out after its single photo arrives; otherwise getChildAt(0) would
        // have no row to click.
        Ui.layout(photos);
        photos.getChildAt(0).performClick();
        shadowOf(pick).clickMenuItem(R.id.finish);
        shadowOf(create).receiveResult(imageIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals(1, ((LinearLayout) body.getChildAt(0).findViewById(R.id.ll_images)).getChildCount());

        ((EditText) create.findViewById(R.id.et_title)).setText("东京六日(新)");
        shadowOf(create).clickMenuItem(R.id.save);
        ServerRule.waitFor(create::isFinishing);
        // The saved detail is a JSON array with one object per sight, holding its body (image
        // URLs), desc, name and system 0. Here it has one sight and one picked image.
        assertEquals("[{\"body\":[{\"url\":\"http://img.tourapp.example/sight/16a.png\"}],\"desc\":\"雷门很壮观\",\"name\":\"浅草寺\",\"system\":0}]",
                serverRule.server.list("travelNote").get(0).get("detail"));
        // Pausing and resuming the list screen makes it show the edited title, which the wait
        // below checks.
        c.pause().resume();
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        // The layout runs inside the condition, so each check lays the list out again and reads
        // row 0 after the rebind.
        ServerRule.waitFor(() -> {
            Ui.layout(list);
            return Ui.text(list.getChildAt(0), R.id.tv_travel_name).equals("东京六日(新)");
        });
    }

    @Test
    public void pagingDeleteOwnAndRefusals() {
        // Twelve notes for tour 302 get ids "900" to "9011"; only i == 0 gets userId 1001, and the
        // other eleven belong to 2004.
        for (int i = 0; i < 12; i++) {
            Map<String, Object> note = new HashMap<>();
            note.put("id", "90" + i);
            note.put("tourId", "302");
            note.put("userId", i == 0 ? "1001" : "2004");
            serverRule.server.list("travelNote").add(note);
        }
        // The first page brings 10 of the 12 notes.
        RecyclerView list = open(new Intent().putExtra("id", "302"), 10).get().findViewById(R.id.recyclerView);
        // The drag starts at y=580 and moves up 100 px every 1000 ms for 30 steps, to 580 - 30*100
        // = -2420. This pulls the list well past its end, so the next page is loaded and the count
        // reaches 12.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 580, 0));
        for (int i = 1; i <= 30; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 1000, MotionEvent.ACTION_MOVE, 100, 580 - i * 100, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 40000, MotionEvent.ACTION_UP, 100, -2420, 0));
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 12);

        // 只有自己的游记有删除; 删除后从第一页重新加载
        list.scrollToPosition(11);
        Ui.layout(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
        int own = 0;
        while (list.getChildAt(own).findViewById(R.id.iv_delete).getVisibility() != View.VISIBLE) own++;
        confirmDelete(list, own);
        ServerRule.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete the list reloads from the first page, so it holds 10 rows again even
        // though 11 notes remain.
        ServerRule.settle();
        assertEquals(10, list.getAdapter().getItemCount());
        // A photo picker opened with nothing selected refuses to finish and shows a toast instead.
        // The extra keys are the ones the picker reads, spelled as they are.
        ShowImageActivity pick = Robolectric.buildActivity(ShowImageActivity.class, new Intent().putExtra("tourId", "303").putExtra("singhtName", "浅草寺")).setup().get();
        shadowOf(pick).clickMenuItem(R.id.finish);
        assertEquals("请选择至少一张图片", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Exercises the guide's profile editor, which is opened by clicking the drawer header. Each
 * editable field is changed through its own sub-screen or dialog. edit() performs the round trip:
 * it builds the editor from the intent the profile row started, applies the test's changes, saves,
 * and hands the editor's result code and intent back to the profile screen. Saving then writes
 * every field to the server's guide record and to the application's stored user, while a blank
 * name is refused before anything reaches the server.
 */
package com.galmerel.tourguide.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.entity.GuideUserEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private PersonalDataActivity personal;

    @Before
    public void openFromDrawerHeader() {
        serverRule.login();
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((NavigationView) nav.findViewById(R.id.vNavigation)).getHeaderView(0).performClick();
        personal = Robolectric.buildActivity(PersonalDataActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get();
    }

    /** Opens an editor from the profile row, lets it act, saves it and hands its result back. */
    private Activity edit(int row, Class<? extends Activity> editor, java.util.function.Consumer<Activity> act) {
        personal.findViewById(row).performClick();
        Intent intent = shadowOf(personal).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(editor, intent).setup().get();
        act.accept(screen);
        shadowOf(screen).clickMenuItem(R.id.save);
        // The editor must close itself on save, and only then are its result code and intent read
        // and passed back.
        assertTrue(screen.isFinishing());
        // receiveResult pairs the result with the same intent that was started, so the profile
        // screen treats it as the answer to its own request.
        shadowOf(personal).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    @Test
    public void editsAndSavesTheProfile() throws Exception {
        Activity input = edit(R.id.tv_manifesto, TextInputActivity.class, a -> {
            EditText text = a.findViewById(R.id.et_content);
            // The editor opens prefilled with the manifesto already stored in the server's guide
            // record.
            assertEquals("让每一段旅程都值得回忆", text.getText().toString());
            text.setText("用心带好每一个团");
        });
        assertEquals("导游宣言", ((android.widget.TextView) input.findViewById(R.id.toolBarTitle)).getText().toString());
        edit(R.id.tv_routes, TravelRouteOrDegreeActivity.class, a -> {
            RecyclerView list = a.findViewById(R.id.recyclerview);
            // Ticking the first route adds it after the guide's three existing routes, which gives
            // the four-item comma list checked at the end.
            list.getChildAt(0).findViewById(R.id.scb).performClick(); // 欧洲
        });
        personal.findViewById(R.id.tv_sex).performClick();
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the sex dialog becomes the value 0 stored on the server.
        sex.getListView().performItemClick(null, 0, 0); // 女

        // An 8x8 PNG in the cache dir is returned as the picker's result URI, and the screen
        // uploads it before save is pressed.
        File picture = new File(personal.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        personal.findViewById(R.id.iv_head).performClick();
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload starts as soon as the picture comes back, and the server's upload list
        // records it together with its url.
        ServerRule.waitFor(() -> !serverRule.server.list("upload").isEmpty());
        ServerRule.settle();

        ((EditText) personal.findViewById(R.id.et_name)).setText("李明明");
        shadowOf(personal).clickMenuItem(R.id.save);
        // Saving completes asynchronously, so the test waits for the screen to finish before
        // reading the server.
        ServerRule.waitFor(personal::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> guide = serverRule.server.list("guide").get(0);
        assertEquals("李明明", guide.get("name"));
        assertEquals(0, guide.get("sex"));
        assertEquals("用心带好每一个团", guide.get("manifesto"));
        assertEquals("泰国,新加坡,日本,欧洲", guide.get("routes"));
        // The stored head image is the url the upload returned, not the local file URI.
        assertEquals(serverRule.server.list("upload").get(0).get("url"), guide.get("headImg"));
        GuideUserEntity stored = TourGuideApplication.getInstance().getUserEntity();
        assertEquals("李明明", stored.getName());
        assertEquals(guide.get("headImg"), stored.getHeadImg());
    }

    @Test
    public void refusesAnEmptyName() {
        ((EditText) personal.findViewById(R.id.et_name)).setText(" ");
        shadowOf(personal).clickMenuItem(R.id.save);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(personal.isFinishing());
        // The server still holds the seeded name, which shows that no save request was sent.
        assertEquals("李明", serverRule.server.list("guide").get(0).get("name"));
    }
}

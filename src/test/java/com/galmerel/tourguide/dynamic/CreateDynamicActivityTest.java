/*
 * Covers how the feed's create button starts a new post. choose opens the main screen and switches
 * to tab 3, then taps create and grants whatever permissions were requested. It delivers the
 * permission result by hand, picks a dialog entry (0 starts the camera, 1 starts a pick) and
 * returns the intent started for a result. Each test answers that intent itself. Two gallery
 * images are posted through CreateDynamicActivity, and a camera photo goes through the app's
 * FileProvider. A picked video goes to CreateVideoDynamicActivity. choose fills controller, nav
 * and feed, and the test body keeps using them afterwards.
 */
package com.galmerel.tourguide.dynamic;

import static com.galmerel.tourguide.ServerRule.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.find.CreateVideoDynamicActivity;
import com.galmerel.tourguide.utils.ImageUtils;
import com.galmerel.tourguide.view.tabview.TabChange;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CreateDynamicActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private ActivityController<NavigationActivity> controller;
    private NavigationActivity nav;
    private View feed;

    /** The feed's create button, the permission the user grants, then the dialog's choice. */
    private Intent choose(int item) {
        // Each call builds a fresh main screen, so choose is called once per test and later steps
        // go through the stored controller.
        controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        nav = controller.get();
        click(((TabChange) nav.findViewById(R.id.tab_change)).getTabAt(3));
        // The feed is found by fragment type; if no DynamicFragment is attached, feed stays null
        // and the next click throws.
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) {
                feed = f.getView();
            }
        }
        click(feed.findViewById(R.id.iv_create_dynamic));
        String[] asked = shadowOf(nav).getLastRequestedPermission().requestedPermissions;
        shadowOf(nav.getApplication()).grantPermissions(asked);
        // Robolectric does not answer a permission request by itself, so the callback is called
        // directly; a zero-filled int array means every permission granted, since
        // PERMISSION_GRANTED is 0.
        nav.onRequestPermissionsResult(112, asked, new int[asked.length]);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(nav).getNextStartedActivityForResult().intent;
    }

    private static File file(String name) throws Exception {
        // createImageFile supplies only the directory; the test file is written next to it under
        // the given name.
        File file = new File(ImageUtils.createImageFile(name).getParent(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes are enough where the content is only uploaded, not decoded.
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Test
    public void galleryImagesArePostedAndShownInTheFeed() throws Exception {
        serverRule.login();
        Intent pick = choose(1);
        Intent picked = new Intent();
        // Several picked images arrive as ClipData items, the multi-select form of a result, not
        // as the intent's data.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(file("a.png"))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(file("b.png"))));
        shadowOf(nav).receiveResult(pick, Activity.RESULT_OK, picked);
        Intent create = shadowOf(nav).getNextStartedActivity();
        assertEquals(CreateDynamicActivity.class.getName(), create.getComponent().getClassName());
        // The main screen is paused while the create screen is open and resumed afterwards, so the
        // feed reloads on return.
        controller.pause();

        CreateDynamicActivity activity = Robolectric.buildActivity(CreateDynamicActivity.class, create).setup().get();
        // Two picked images give three adapter items, one more than the pictures.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        shadowOf(activity).clickMenuItem(R.id.chat_notice_release);
        // Releasing with no text is refused with a toast and posts nothing.
        assertEquals("请填写动态内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_input)).setText("曼谷的早晨");
        shadowOf(activity).clickMenuItem(R.id.chat_notice_release);
        ServerRule.waitFor(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The server held three posts before this one, so index 3 is the new post.
        Map<String, Object> post = serverRule.server.list("dynamic").get(3);
        // images is stored as a comma-separated string; two parts means both uploads were
        // recorded.
        assertEquals(2, post.get("images").toString().split(",").length);

        // back in the feed, the new post comes first with both images
        controller.resume();
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        // The reload must show four rows, with the new post's text in the first.
        ServerRule.waitFor(() -> list.getChildCount() == 4
                && "曼谷的早晨".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString()));
        assertEquals(2, ((ViewGroup) list.getChildAt(0).findViewById(R.id.gl_image)).getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: real decoding of the photo
    public void cameraPhotoGoesThroughTheFileProviderAndAVideoToTheVideoScreen() throws Exception {
        serverRule.login();
        Intent camera = choose(0);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera is given a content uri under the app's FileProvider authority, not a file
        // uri; the test plays the camera app and writes the file behind it.
        Uri output = camera.getParcelableExtra("output");
        assertEquals("com.galmerel.tourguide.FileProvider", output.getAuthority());
        // the camera app writes its photo to the file behind the uri
        try (FileOutputStream out = new FileOutputStream(file("temp.jpg"))) {
            // file first writes three bytes, then this stream truncates the file and writes a real
            // 40x30 JPEG, so the photo can be decoded under native graphics.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A capture result carries no data, so the screen must find the photo in the file it chose
        // itself.
        shadowOf(nav).receiveResult(camera, Activity.RESULT_OK, null);
        Intent create = shadowOf(nav).getNextStartedActivity();
        assertEquals(CreateDynamicActivity.class.getName(), create.getComponent().getClassName());
        // capture_image is a filesystem path, and the file must exist when the create screen
        // starts.
        assertTrue(new File(create.getStringExtra("capture_image")).exists());

        // a picked video goes to the video screen, which posts it with its uploaded address
        controller.resume();
        // The permissions were granted in choose, so this tap goes straight to the choice dialog.
        click(feed.findViewById(R.id.iv_create_dynamic));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(nav).getNextStartedActivityForResult().intent;
        File video = file("v.mp4");
        // A single video comes back as the intent's data, not as ClipData, and is routed by its
        // path to the video screen.
        shadowOf(nav).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent next = shadowOf(nav).getNextStartedActivity();
        assertEquals(CreateVideoDynamicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.getPath(), next.getStringExtra("videoPath"));
        CreateVideoDynamicActivity activity = Robolectric.buildActivity(CreateVideoDynamicActivity.class, next).setup().get();
        ((EditText) activity.findViewById(R.id.et_input)).setText("水上市场");
        shadowOf(activity).clickMenuItem(R.id.chat_notice_release);
        ServerRule.waitFor(activity::isFinishing);
        Map<String, Object> post = serverRule.server.list("dynamic").get(3);
        // The stored post has type 2 and a fileUrl ending in .mp4 on the video host, so the upload
        // finished before the post was made.
        assertEquals(2L, ((Number) post.get("type")).longValue());
        assertTrue(post.get("fileUrl").toString().matches("http://video.app.example/.+\\.mp4"));

        // 相机在前台时系统回收了主页面, 拍照结果交给重建的页面
        click(feed.findViewById(R.id.iv_create_dynamic));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        camera = shadowOf(nav).getNextStartedActivityForResult().intent;
        // recreate replaces the activity instance, so nav has to be fetched again; the rebuilt
        // screen must still route the photo, so its choice has to outlast the recreation.
        controller.recreate();
        nav = controller.get();
        shadowOf(nav).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(CreateDynamicActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionOpensNoChoice() {
        serverRule.login();
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        String[] asked = {"android.permission.CAMERA"};
        // A -1 in the results is PERMISSION_DENIED; the screen answers with a toast even though no
        // request was made in this test.
        nav.onRequestPermissionsResult(112, asked, new int[]{-1});
        assertEquals("请打开赏游网所需权限", ShadowToast.getTextOfLatestToast());
    }
}

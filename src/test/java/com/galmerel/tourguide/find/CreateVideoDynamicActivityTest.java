/*
 * Tests the video post flow. pickVideo starts on NavigationActivity's fourth tab, chooses the
 * video item in the create-post chooser, and answers the content picker with a local mp4 file. It
 * then builds CreateVideoDynamicActivity from the intent that follows. Three tests use that screen
 * or build it directly: publishing with a cover and the play button, the empty-text check, and
 * opening without a video.
 */
package com.galmerel.tourguide.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.find.vedio.PlayVideoActivity;
import com.galmerel.tourguide.view.tabview.TabChange;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CreateVideoDynamicActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** 在互动页点写动态, 从相册选一段视频: 打开写视频动态 */
    private CreateVideoDynamicActivity pickVideo() throws Exception {
        serverRule.login();
        // Every storage, camera and audio permission is granted up front, so no runtime permission
        // request interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The file holds 2048 zero bytes; its content is never read as video. The frame registered
        // with ShadowMediaMetadataRetriever for this path at time 0 supplies a 40x30 bitmap used
        // as the cover.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ServerRule.click(((TabChange) nav.findViewById(R.id.tab_change)).getTabAt(3));
        ServerRule.click(nav.fragment.getView().findViewById(R.id.iv_create_dynamic));
        // Item 1 of the chooser leads to the content picker, which is confirmed by the
        // ACTION_GET_CONTENT action on the next intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(nav).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picker's result carries the file as a file Uri, and the tab then starts the video
        // post screen.
        shadowOf(nav).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent next = shadowOf(nav).getNextStartedActivity();
        assertEquals(CreateVideoDynamicActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CreateVideoDynamicActivity.class, next).setup().get();
    }

    @Test
    public void publishesTheVideoWithItsCover() throws Exception {
        CreateVideoDynamicActivity activity = pickVideo();
        ImageView cover = activity.findViewById(R.id.iv_video);
        // The cover is ready once the ImageView holds a BitmapDrawable and exactly one upload, the
        // cover image, has reached the server.
        ServerRule.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable && serverRule.server.list("upload").size() == 1);

        ServerRule.click(activity.findViewById(R.id.rl_play));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The play area starts PlayVideoActivity with the picked file's path.
        assertTrue(play.getStringExtra("videoPath").endsWith("trip.mp4"));

        ((EditText) activity.findViewById(R.id.et_input)).setText("芭提雅海边");
        shadowOf(activity).clickMenuItem(R.id.chat_notice_release);
        ServerRule.waitFor(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> post = serverRule.server.list("dynamic").get(serverRule.server.list("dynamic").size() - 1);
        assertEquals("芭提雅海边", post.get("content"));
        // The new post's fileImage is the uploaded cover's address, and fileUrl points to an mp4
        // on the video host.
        assertEquals(serverRule.server.list("upload").get(0).get("url"), post.get("fileImage"));
        assertTrue(((String) post.get("fileUrl")).matches("http://video\\.app\\.example/.+/.+\\.mp4"));
    }

    @Test
    public void emptyTextIsNotPublished() throws Exception {
        CreateVideoDynamicActivity activity = pickVideo();
        // The post count is recorded first so the check after settle can show that no post was
        // added.
        int posts = serverRule.server.list("dynamic").size();
        shadowOf(activity).clickMenuItem(R.id.chat_notice_release);
        ServerRule.waitFor(() -> "请填写动态内容".equals(ShadowToast.getTextOfLatestToast()));
        ServerRule.settle();
        assertEquals(posts, serverRule.server.list("dynamic").size());
        // 加载框已关闭, 视频也没有白传
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(activity.getCacheDir(), "upyun").exists());
    }

    @Test
    public void withoutAVideoTheScreenCloses() {
        // Built without an intent there is no video, so the screen shows the data-error toast and
        // finishes during setup.
        CreateVideoDynamicActivity activity = Robolectric.buildActivity(CreateVideoDynamicActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("数据出错", ShadowToast.getTextOfLatestToast());
    }
}

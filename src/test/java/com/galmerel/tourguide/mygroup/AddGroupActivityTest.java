/*
 * Tests joining a tour by invite code, either typed into the add screen or read from a camera
 * frame that holds the invite QR, against ServerRule's fake server. The typed path starts from the
 * My tours tab, so the tab's list is expected to reload with the new tour. The scan path reaches
 * the scanner's camera by reflection and feeds it a hand-built NV21 preview frame. Refused codes
 * must show the server's message and leave the screen open, and joined() confirms a join by
 * reading the server's tour records.
 */
package com.galmerel.tourguide.mygroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.utils.ImageUtils;
import com.galmerel.tourguide.utils.zxing.CameraManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AddGroupActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Builds a fresh add screen for every code, so a refusal toast comes from this attempt; it
     * does not log in, so callers do that first.
     */
    private AddGroupActivity typeCode(String code) {
        AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_no)).setText(code);
        ServerRule.click(add.findViewById(R.id.bt_ok));
        return add;
    }

    /**
     * True only when the tour whose id matches lists a member with userId "1001"; a tour with an
     * empty member list is never checked, because the id test sits inside the member loop.
     */
    private boolean joined(String tourId) {
        for (Map<String, Object> t : serverRule.server.list("tour")) {
            for (Object m : (List<?>) t.get("tourMembers")) {
                if (t.get("id").equals(tourId) && "1001".equals(((Map<?, ?>) m).get("userId"))) return true;
            }
        }
        return false;
    }

    @Test
    public void joinByTypedCodeReloadsMyTours() {
        serverRule.login();
        View page = MyGroupFragmentTest.openTab(3);
        // CAMERA is granted before the add button is clicked, because the add screen runs the
        // camera scanner that the QR test uses.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ServerRule.click(page.findViewById(R.id.iv_add));
        // The add screen is built from the intent the tab page started, so its finish reaches that
        // page's flow.
        AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_no)).setText("888888");
        ServerRule.click(add.findViewById(R.id.bt_ok));
        ServerRule.waitFor(add::isFinishing);
        assertEquals("加团成功", ShadowToast.getTextOfLatestToast());
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // openTab(3) showed three tours, so four means the joined tour was loaded into the list.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void joinByScanningTheInviteQr() throws Exception {
        serverRule.login();
        // Registers camera 0 with Robolectric so that there is a camera for the scanner to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<AddGroupActivity> controller = Robolectric.buildActivity(AddGroupActivity.class).setup();
        AddGroupActivity add = controller.get();
        // Every callback the view registered is told that the fake surface now exists, as a real
        // SurfaceView would do once it is shown.
        SurfaceHolder holder = shadowOf((SurfaceView) add.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) add.findViewById(R.id.preview_view)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // paused and resumed under a dialog: the surface stays, and scanning goes on
        controller.pause().resume();
        // the camera's next preview frame (NV21: its Y plane) shows the QR that GroupDetailsActivity makes
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR is a square as wide as the preview is tall and is drawn into the top-left corner
        // of the frame.
        int side = size.height;
        int[] pixels = new int[side * side];
        Bitmap qr = ImageUtils.createQrCode("http://www.tourguide.example?tourJoinCode=888888", side, side);
        qr.getPixels(pixels, 0, side, 0, 0, side, side);
        // An NV21 frame holds width*height luma bytes plus half as many chroma bytes, hence 3/2; a
        // 640x480 preview would give 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Filling with 255 makes every luma byte outside the QR white, which gives the code a
        // quiet zone.
        Arrays.fill(frame, (byte) 255);
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i lies on row i / side, column i % side, and a frame row is size.width bytes
            // long; with side 480, i = 482 goes to row 1, column 2. The byte cast keeps the
            // pixel's low 8 bits, which are 0 or 255 for a black or white pixel.
            frame[i / side * size.width + i % side] = (byte) pixels[i];
        }
        shadowOf(camera).invokePreviewCallback(frame);
        ServerRule.waitFor(add::isFinishing);
        assertEquals("加团成功", ShadowToast.getTextOfLatestToast());
        // The code 888888 in the QR belongs to tour "304", so the member list of that tour must
        // now hold user 1001.
        assertTrue(joined("304"));
    }

    @Test
    public void refusedCodeShowsTheServerMessage() {
        serverRule.login();
        // A code that does not exist and the code of a tour the user is already in both get a
        // refusal toast from the server.
        AddGroupActivity add = typeCode("123456");
        ServerRule.waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        add = typeCode("302302");
        ServerRule.waitFor(() -> "您已在该行程中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }
}

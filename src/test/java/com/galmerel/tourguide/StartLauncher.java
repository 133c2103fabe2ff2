/*
 * Follows the launch path as a user meets it: the loading screen with its permission request
 * answered by a denial, then every activity started in turn, ending on NavigationActivity, whose
 * other tabs and drawer follow. Each screen is drawn by laying its decor view out at a fixed 720
 * by 1280 pixels and writing the bitmap as a PNG named after the activity or tab.
 */
package com.galmerel.tourguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.utils.PermissionUtils;
import com.galmerel.tourguide.view.tabview.TabChange;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The app's start (mvn -B test -Pstart): LoadingActivity as Android launches it, then each activity
 * it leads to, against the server replacement; a picture of every screen goes to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLauncher {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private final File dir = new File("target/screens");

    @Test
    public void start() throws Exception {
        // Created first, since FileOutputStream fails when the folder does not exist.
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        save(activity, "LoadingActivity");
        // The user answers the permission request; granted or denied, the app goes on.
        int[] denied = new int[PermissionUtils.requiredPermissions.length];
        // All entries are denied, one per requested permission, so the two arrays match in length.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(100, PermissionUtils.requiredPermissions, denied);

        Intent next;
        // getNextStartedActivity removes what it returns, so the walk ends once the latest
        // activity has started nothing; intents that resolve to no activity here are logged and
        // skipped.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            ComponentName target = next.resolveActivity(activity.getPackageManager());
            if (target == null) {
                System.out.println("Not followed (nothing here handles it): " + next);
                continue;
            }
            Class<? extends Activity> type = Class.forName(target.getClassName()).asSubclass(Activity.class);
            // The intent itself builds the next activity so its extras reach it, and settle lets
            // its start-up replies arrive before the picture.
            activity = Robolectric.buildActivity(type, next).setup().get();
            ServerRule.settle();
            save(activity, type.getSimpleName());
        }

        // The walk has to end here: the cast fails if the last activity reached is another one.
        NavigationActivity navigation = (NavigationActivity) activity;
        TabChange tabs = navigation.findViewById(R.id.tab_change);
        // Starts at 1 because tab 0 is the one shown on arrival and is already saved.
        for (int i = 1; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).performClick();
            ServerRule.settle();
            save(navigation, "NavigationActivity-tab" + i);
        }
        navigation.openDrawer();
        ServerRule.settle();
        save(navigation, "NavigationActivity-drawer");
        System.out.println("Screens saved under " + dir.getAbsolutePath());
    }

    private void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the configured w360dp-h640dp screen at xhdpi, twice 360 and twice
        // 640.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

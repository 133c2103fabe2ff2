/*
 * Checks the settings screen reached from the drawer: logging out and what the drawer shows
 * afterwards, then the cache size readout, clearing the cache and the about page. openSettings
 * asserts that the drawer item starts SettingActivity and builds it from that intent. Logging out
 * passes back through the main activity: the intent the settings screen starts is delivered to it
 * with newIntent, after which the in-memory user and the saved preference are both gone and the
 * login screen is started.
 */
package com.galmerel.tourguide.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.LoginActivity;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private SettingActivity openSettings(NavigationActivity nav) {
        ((NavigationView) nav.findViewById(R.id.vNavigation)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        Intent intent = shadowOf(nav).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void logsOutFromSettings() {
        serverRule.login();
        // The controller is kept so that the main activity can later be handed a new intent and be
        // paused and resumed.
        ActivityController<NavigationActivity> main = Robolectric.buildActivity(NavigationActivity.class).setup();
        SettingActivity setting = openSettings(main.get());

        setting.findViewById(R.id.login_out).performClick();
        assertTrue(setting.isFinishing());
        // The intent started on logout is delivered to the running main activity instead of
        // building a new one.
        main.newIntent(shadowOf(setting).getNextStartedActivity());
        ServerRule.waitFor(() -> TourGuideApplication.getInstance().getUserEntity() == null);
        // The saved user info under GUIDE_USERINFO must be gone too, not only the in-memory user.
        assertNull(PreferenceUtils.getString(setting, "GUIDE_USERINFO", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // 从登录页返回: 抽屉里没有旧用户, 点头部去登录
        main.pause().resume();
        View header = ((NavigationView) main.get().findViewById(R.id.vNavigation)).getHeaderView(0);
        TextView name = header.findViewById(R.id.tv_name);
        assertEquals("", name.getText().toString());
        assertNull(name.getCompoundDrawables()[2]);
        assertEquals(R.drawable.me_default_head, shadowOf(((ImageView) header.findViewById(R.id.iv_head)).getDrawable()).getCreatedFromResId());
        // With no user, a header click leads to the login screen instead of the profile.
        header.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsAndClearsTheCacheAndOpensAbout() throws Exception {
        Activity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Writing 3000 zero bytes to the cache dir gives a known size, so the readout begins with
        // 3 whatever unit it uses.
        try (FileOutputStream out = new FileOutputStream(new File(nav.getCacheDir(), "img.cache"))) {
            out.write(new byte[3000]);
        }
        SettingActivity setting = openSettings((NavigationActivity) nav);
        TextView size = setting.findViewById(R.id.tv_data_seize);
        assertTrue(size.getText().toString().startsWith("3"));

        // Draining the main looper first lets the work queued while settings opened finish before
        // the click.
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.clear_data).performClick();
        // Clearing reports success by toast, and after that the size readout begins with 0.
        ServerRule.waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(size.getText().toString().startsWith("0"));

        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.about).performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        // The about page shows version name 1.0 after its label.
        assertEquals("版本号: 1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
    }
}

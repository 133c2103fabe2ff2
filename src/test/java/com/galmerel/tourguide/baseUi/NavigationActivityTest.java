/*
 * Tests NavigationActivity's account paths against the server replacement. These are the head icon
 * opening login and, once logged in, the drawer with the user's name, an expired token logging out
 * to login, and the update check from the drawer menu. start keeps the controller so that later
 * intents can reach the running activity through newIntent. nextStarted drains every started
 * intent and returns the last one.
 */
package com.galmerel.tourguide.baseUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galmerel.tourguide.Constants;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.TourGuideApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private ActivityController<NavigationActivity> controller;
    private NavigationActivity nav;

    private void start() {
        controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        nav = controller.get();
    }

    /** The screen the app opened last, after the start-up requests' replies. */
    private Intent nextStarted() {
        Intent next = null;
        // getNextStartedActivity removes what it returns, so the loop empties the queue; the
        // result is null when nothing was started.
        for (Intent i; (i = shadowOf(nav).getNextStartedActivity()) != null; ) {
            next = i;
        }
        return next;
    }

    private void clickHead() {
        // Runs queued main-looper work first, such as ButterKnife turning its click guard back on
        // after an earlier tap.
        shadowOf(Looper.getMainLooper()).idle();
        // 首页顶栏的头像(导游列表的行里也有 iv_head)
        ((View) nav.fragment.getView().findViewById(R.id.tv_serch).getParent()).findViewById(R.id.iv_head).performClick();
    }

    @Test
    public void headIconOpensLoginThenTheDrawerWithTheUser() {
        start();
        clickHead();
        Intent toLogin = nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // 登录页登录后以 login=true 回到主页面
        serverRule.login();
        // newIntent hands this intent to the running activity, which then shows the logged-in
        // guide.
        controller.newIntent(new Intent(nav, NavigationActivity.class).putExtra("login", true));

        TextView name = ((NavigationView) nav.findViewById(R.id.vNavigation)).getHeaderView(0).findViewById(R.id.tv_name);
        assertEquals("李明", name.getText().toString());
        // Index 2 of the compound drawables is the right-hand one, the male icon for this guide.
        assertEquals(R.drawable.me_male, shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId());
        clickHead();
        // 抽屉的滑动在绘制中推进
        View decor = nav.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Fifty frames at 20 ms each move the clock on by one second, and drawing every frame lets
        // the drawer's slide progress.
        for (int i = 0; i < 50; i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(((DrawerLayout) nav.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void expiredTokenLogsOutToLogin() {
        // The logged-in user's sso is replaced with a token the server refuses, so the start-up
        // requests fail on it.
        serverRule.login().setSso("sso-expired");
        start();
        Intent[] tokenFail = new Intent[1];
        // Waits until the start-up replies make the activity start something, the TOKEN_FAIL
        // intent.
        ServerRule.waitFor(() -> (tokenFail[0] = nextStarted()) != null);
        assertTrue(tokenFail[0].getBooleanExtra(NavigationActivity.TOKEN_FAIL, false));

        // Delivered back to the activity, that intent clears the user and opens LoginActivity.
        controller.newIntent(tokenFail[0]);
        assertNull(TourGuideApplication.getInstance().getUserEntity());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void updateCheckFromTheDrawer() {
        serverRule.login();
        start();
        NavigationView drawer = nav.findViewById(R.id.vNavigation);
        // Runs the menu item's action as a tap on it would.
        drawer.getMenu().performIdentifierAction(R.id.nav_update, 0);
        ServerRule.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("赌博|毒品|枪支|诈骗", Constants.sensitiveWords);

        // 服务器上的版本比已装的新
        shadowOf(nav.getPackageManager()).getInternalMutablePackageInfo(nav.getPackageName()).versionCode = 0;
        drawer.getMenu().performIdentifierAction(R.id.nav_update, 0);
        // The dialog may not exist yet, so null is tolerated until its message matches.
        ServerRule.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return message != null && dialog.isShowing() && "发现新版本".contentEquals(message.getText());
        });
    }
}

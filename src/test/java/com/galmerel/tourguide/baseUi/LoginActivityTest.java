/*
 * Drives LoginActivity and the screens it leads to against the server replacement: area code
 * choice, code request and login, first-login profile completion, refusal of an empty phone or a
 * wrong code, and the agreement page. askCode builds the activity if no test has built it yet,
 * enters the phone and waits for the sent toast. logIn enters a code and taps login, so it needs
 * askCode or the test to have built the activity first.
 */
package com.galmerel.tourguide.baseUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.utils.PreferenceUtils;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Null until a test or askCode builds it; both helpers act on it.
     */
    private LoginActivity login;

    private void askCode(String phone) {
        if (login == null) login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife 的防抖
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        login.findViewById(R.id.tv_verification_code).performClick();
        ServerRule.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void logIn(String code) {
        ((EditText) login.findViewById(R.id.et_vcode)).setText(code);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife 的防抖: 同一帧里的第二次点击被忽略
        // No wait here: each caller waits for the outcome it expects.
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void logsInWithAreaCodeAndSmsCode() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // 区号: 选择页返回的标签写回登录页, 验证码和导游都按区号加手机号
        login.findViewById(R.id.login_iv_phone).performClick();
        // The picker's result goes back through receiveResult with the same request intent, so the
        // login page sees an answer to the request it made.
        Intent pick = shadowOf(login).getNextStartedActivity();
        Activity area = Robolectric.buildActivity(AreaCodeChangeActivity.class, pick).setup().get();
        // The Hong Kong row returns +852, which the login page shows as its label.
        area.findViewById(R.id.rl_hongkong).performClick();
        shadowOf(login).receiveResult(pick, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.login_iv_phone)).getText().toString());

        askCode("13800000002");
        // +852 and 13800000002 give the log key +85213800000002.
        logIn(serverRule.server.smsCode("+85213800000002"));
        // The page finishes once login succeeds; waiting on that covers the server's reply.
        ServerRule.waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The logged-in guide is saved under GUIDE_USERINFO, where the name the server returned
        // appears.
        assertTrue(PreferenceUtils.getString(login, "GUIDE_USERINFO", "").contains("王芳"));
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("login", false));
        // Login also connects the chat client; the test waits until it reports CONNECTED.
        ServerRule.waitFor(() -> RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    @Test
    public void firstLoginCompletesProfile() {
        // The first login with this number leads to PerfectInformationActivity rather than
        // NavigationActivity.
        askCode("13900000009");
        logIn(serverRule.server.smsCode("+8613900000009"));
        ServerRule.waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PerfectInformationActivity.class.getName(), next.getComponent().getClassName());

        PerfectInformationActivity perfect = Robolectric.buildActivity(PerfectInformationActivity.class, next).setup().get();
        // With the name empty the commit is refused with a toast.
        perfect.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) perfect.findViewById(R.id.et_name)).setText("赵新");
        perfect.findViewById(R.id.tv_commit).performClick();
        ServerRule.waitFor(perfect::isFinishing);
        assertEquals(NavigationActivity.class.getName(), shadowOf(perfect).getNextStartedActivity().getComponent().getClassName());
        // The server's guide row, found by mobile, and the app's current user both carry the new
        // name.
        assertEquals("赵新", serverRule.server.list("guide").stream()
                .filter(g -> "13900000009".equals(g.get("mobile"))).findFirst().get().get("name"));
        assertEquals("赵新", TourGuideApplication.getInstance().getUserEntity().getName());
    }

    @Test
    public void refusesEmptyPhoneAndWrongCode() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_verification_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // 没有请求验证码, 也就不倒计时
        shadowOf(Looper.getMainLooper()).idle();
        TextView getCode = login.findViewById(R.id.tv_verification_code);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        askCode("13800000000");
        // Picks a code sure to differ from the one sent: 000000, or 111111 when 000000 is the real
        // code.
        logIn("000000".equals(serverRule.server.smsCode("+8613800000000")) ? "111111" : "000000");
        ServerRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the page open and no user set.
        assertFalse(login.isFinishing());
        assertNull(TourGuideApplication.getInstance().getUserEntity());
    }

    @Test
    public void agreementOpensInWebContainer() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.agreement).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife 的防抖在下一帧解除
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The address goes as the url extra, which CommonWebViewActivity passes on to its
        // WebFragment.
        assertEquals("http://app.example/ctm/about/agreement.html", web.getStringExtra("url"));
    }
}

/*
 * Phone-number login by SMS code. The user can pick an area code through AreaCodeChangeActivity,
 * and its result lands in loginIvPhone. The code button sends the account and area code to
 * TourGuideApi.sendLoginCode and starts a 60-second countdown, which a Handler and a
 * self-reposting Runnable drive. The login button sends the account, code and area code to
 * TourGuideApi.loginGuide behind a LoadingDialog. dealLogin reads the JSON reply, stores the user
 * in TourGuideApplication, connects Rong IM and opens either PerfectInformationActivity or
 * NavigationActivity. On destroy the countdown stops and a REFRESH_MAIN_UI event is posted.
 */
package com.galmerel.tourguide.baseUi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.entity.GuideUserEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.NetworkUtils;
import com.galmerel.tourguide.utils.RongUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.login_iv_back)
    ImageView loginIvBack;
    @BindView(R.id.tv_demo_account)
    TextView tvDemoAccount;
    @BindView(R.id.tv_verification_code)
    TextView tvVerificationCode;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_vcode)
    EditText etVcode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.login_iv_phone)
    TextView loginIvPhone;

    private final String logTag = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        ButterKnife.bind(this);
        // Runs after BaseActivity.onCreate, so this white color replaces the status bar color the
        // base class set.
        NetworkUtils.setStatusBarColor(this, R.color.ffffff);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode is checked. Backing out of AreaCodeChangeActivity leaves data null, so
        // the area code text stays as it was.
        if (data != null) {
            switch (requestCode) {
                case 1001:
                    String str = data.getStringExtra("data");
                    loginIvPhone.setText(str);
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.login_iv_back, R.id.login_iv_phone, R.id.tv_verification_code, R.id.btn_login,
            R.id.agreement, R.id.tv_demo_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_iv_back:
                finish();
                break;
            case R.id.login_iv_phone:
                // This 1001 must match the case in onActivityResult.
                startActivityForResult(new Intent(this,AreaCodeChangeActivity.class),1001);
                break;
            case R.id.tv_verification_code:
                requestVerificationCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.agreement:
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("url", "http://app.example/ctm/about/agreement.html");
                intent.putExtra("title", "协议");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private int tickCount = 0;
    private int countdownSeconds = 60;
    /**
     * Each run reposts itself for one second later and then asks the handler to tick or stop; the
     * check reads countdownSeconds before message 1 decrements it. From 60: run 1 sends 1 and
     * shows 59s, run 60 sees 1 and shows 0s, and run 61 sees 0 and sends 2, which removes the
     * repost that run 61 made and resets the count to 60.
     */
    Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            countdownHandler.postDelayed(countdownRunnable, 1000);

            if (countdownSeconds <= 0) {
                /** 倒计时结束, 关闭Handler */
                countdownHandler.sendEmptyMessage(2);

            } else {
                /** 修改剩余时长的提示 */
                countdownHandler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Handles the messages on the main thread: 1 decrements the count and shows the seconds left
     * with the button disabled, and 2 cancels the pending runnable, restores 60 and enables the
     * button again.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    tvVerificationCode.setText(--countdownSeconds + "s" + "后重试");
                    tvVerificationCode.setEnabled(false);
                    break;
                case 2:
                    countdownHandler.removeCallbacks(countdownRunnable);
                    countdownSeconds = 60;
                    tvVerificationCode.setText("获取验证码");
                    tvVerificationCode.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 获取验证码
     */
    private void requestVerificationCode() {
        // Only a code of 0 counts as sent; any other code shows the message from the reply, and an
        // empty reply shows a generic error.
        ActivityResponseListener<String> responseListener = new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(LoginActivity.this, "获取数据出错!");
                    return;
                }
                int code = JsonUtils.getCode(response);
                if (code == 0) {// Success
                    ToastUtils.show(LoginActivity.this, "验证码发送成功");
                } else {
                    ToastUtils.show(LoginActivity.this, JsonUtils.getMessage(response));
                }
            }
        };

        /**
         * 首先检测用户输入内容
         */
        if (TextUtils.isEmpty(etAccount.getText())) {
            ToastUtils.show(LoginActivity.this, "请输入手机号");
        } else {
            TourGuideApi.sendLoginCode(this, etAccount.getText().toString(),loginIvPhone.getText().toString(), responseListener);
            // The countdown starts as soon as the request is made, whatever the reply later says.
            countdownHandler.post(countdownRunnable);
        }
    }

    /**
     * 处理验证后的结果
     *
     * @param response
     */
    private void dealLogin(String response) {
        Log.d(logTag, "dealLogin");
        // Expects JSON with a code and a data part; on success, data holds a guide object and a
        // flag under the key fristRegister.
        int code = JsonUtils.getCode(response);
        if (code == 0) {// Success
            GuideUserEntity userEntity = JsonUtils.fromJson(
                    JsonUtils.getString(JsonUtils.getData(response), "guide"), GuideUserEntity.class);
            if (userEntity != null) {

                /** 登录之后设置user实体 */
                TourGuideApplication.getInstance().setUserEntity(userEntity);
                ToastUtils.show(this, "登录成功");
                RongUtils.connectRongIM(this);
                /** 判断第一次注册, 若第一次注册, 则跳转完善信息页面, 否则跳转主页面 */
                boolean isFirstReg = JsonUtils.getBoolean(JsonUtils.getData(response), "fristRegister");
                // Both branches finish this activity, so going back from the next screen does not
                // return to login; NavigationActivity also gets the extra login=true.
                if (isFirstReg) {
                    /** 跳转完善信息界面 */
                    startActivity(new Intent(LoginActivity.this, PerfectInformationActivity.class));
                    finish();
                } else {
                    // 跳转主页面
                    Intent intent = new Intent(LoginActivity.this, NavigationActivity.class);
                    intent.putExtra("login",true);
                    startActivity(intent);
                    finish();
                }
            } else {
                ToastUtils.show(this, "登录出错请稍后再试!");
            }
        } else {
            ToastUtils.show(this, JsonUtils.getMessage(response));
        }
    }

    /**
     * 登录
     */
    private void login() {
        // The reply is ignored while the activity is finishing, so the dialog and the next screens
        // are touched only while it is alive.
        final ActivityResponseListener<String> responseListener = new ActivityResponseListener<String>(this) {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Log.d(logTag, "response ======" + response);
                if (!LoginActivity.this.isFinishing()) {
                    LoadingDialog.dismiss(LoginActivity.this);

                    if (!TextUtils.isEmpty(response)) {
                        dealLogin(response);
                    } else {
                        ToastUtils.show(LoginActivity.this, "登录失败,请稍后再试!");
                    }
                }
            }
        };

        /**
         * 检测用户输入内容
         */
        if (TextUtils.isEmpty(etAccount.getText())) {
            ToastUtils.show(this, "请输入手机号");
        } else if (TextUtils.isEmpty(etVcode.getText())) {
            ToastUtils.show(this, "请输入验证码");
        }

        else {
            TourGuideApi.loginGuide(this, etAccount.getText().toString(), etVcode.getText().toString(), loginIvPhone.getText().toString(), responseListener);
            // The dialog is shown after the request call, and the listener dismisses it.
            LoadingDialog.show(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before the field is nulled, because a pending run would call
        // postDelayed on this handler.
        countdownHandler.removeCallbacks(countdownRunnable);
        countdownHandler = null;
        LoadingDialog.dismiss(LoginActivity.this);
        // The refresh event is posted on every destroy, whether or not login succeeded.
        EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.REFRESH_MAIN_UI));
    }
}

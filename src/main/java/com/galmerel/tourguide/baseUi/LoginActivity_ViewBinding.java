/*
 * Connects LoginActivity's seven view fields and its onClick handler to a root view. The
 * constructor looks up each id once. For ids that are both a field and a click target, the found
 * view is cast into the field and also kept in a private view field, so unbind can detach the
 * listener later. unbind clears the target's fields, removes the six listeners and drops the
 * target; it throws IllegalStateException on a second call.
 */
package com.galmerel.tourguide.baseUi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * Views that carry a listener, kept so unbind can call setOnClickListener(null) on them
     * without looking them up again.
     */
    private View viewLoginIvBack;
    private View viewTvDemoAccount;
    private View viewTvVerificationCode;
    private View viewBtnLogin;
    private View viewLoginIvPhone;
    private View viewAgreement;

    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and castView then throws if the view is
        // not an ImageView; the quoted text names the field and method in that message.
        view = Utils.findRequiredView(source, R.id.login_iv_back, "field 'loginIvBack' and method 'onClick'");
        target.loginIvBack = Utils.castView(view, R.id.login_iv_back, "field 'loginIvBack'", ImageView.class);
        viewLoginIvBack = view;
        // Each listener forwards to target.onClick, which switches on the view id, so all six
        // click targets share one handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_demo_account, "field 'tvDemoAccount' and method 'onClick'");
        target.tvDemoAccount = Utils.castView(view, R.id.tv_demo_account, "field 'tvDemoAccount'", TextView.class);
        viewTvDemoAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_verification_code, "field 'tvVerificationCode' and method 'onClick'");
        target.tvVerificationCode = Utils.castView(view, R.id.tv_verification_code, "field 'tvVerificationCode'", TextView.class);
        viewTvVerificationCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The two EditTexts get no listener, so they are looked up by type and are not kept.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'etVcode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        viewBtnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_iv_phone, "field 'loginIvPhone' and method 'onClick'");
        target.loginIvPhone = Utils.castView(view, R.id.login_iv_phone, "field 'loginIvPhone'", TextView.class);
        viewLoginIvPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // agreement has only a click binding, so no target field is set for it.
        view = Utils.findRequiredView(source, R.id.agreement, "method 'onClick'");
        viewAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Target fields are cleared first so the activity holds no views after unbind; the
        // listeners are then removed so the views no longer reference the target.
        target.loginIvBack = null;
        target.tvDemoAccount = null;
        target.tvVerificationCode = null;
        target.etAccount = null;
        target.etVcode = null;
        target.btnLogin = null;
        target.loginIvPhone = null;

        viewLoginIvBack.setOnClickListener(null);
        viewLoginIvBack = null;
        viewTvDemoAccount.setOnClickListener(null);
        viewTvDemoAccount = null;
        viewTvVerificationCode.setOnClickListener(null);
        viewTvVerificationCode = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewLoginIvPhone.setOnClickListener(null);
        viewLoginIvPhone = null;
        viewAgreement.setOnClickListener(null);
        viewAgreement = null;

        // Nulling target makes any later unbind fail the check above.
        this.target = null;
    }
}

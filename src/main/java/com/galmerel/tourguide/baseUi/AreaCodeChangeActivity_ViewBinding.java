/*
 * Connects AreaCodeChangeActivity's fields and click handler to the views under a given root. The
 * constructor fills the two TextView fields and routes clicks on the back icon and both rows into
 * target.onClick. It keeps each clicked view so unbind can detach its listener later. unbind
 * reverses all of this and throws if it is called a second time.
 */
package com.galmerel.tourguide.baseUi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class AreaCodeChangeActivity_ViewBinding<T extends AreaCodeChangeActivity> implements Unbinder {
    protected T target;

    private View viewLoginIvBack;
    private View viewRlMianland;
    private View viewRlHongkong;

    public AreaCodeChangeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and
        // the quoted text names the field in that error.
        target.tvMianland = Utils.findRequiredViewAsType(source, R.id.tv_mianland, "field 'tvMianland'", TextView.class);
        target.tvHongkong = Utils.findRequiredViewAsType(source, R.id.tv_hongkong, "field 'tvHongkong'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.login_iv_back, "method 'onClick'");
        viewLoginIvBack = view;
        // DebouncingOnClickListener drops a second tap that arrives before the main thread has run
        // its reset, so one quick double tap gives one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mianland, "method 'onClick'");
        viewRlMianland = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_hongkong, "method 'onClick'");
        viewRlHongkong = view;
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

        target.tvMianland = null;
        target.tvHongkong = null;

        viewLoginIvBack.setOnClickListener(null);
        viewLoginIvBack = null;
        viewRlMianland.setOnClickListener(null);
        viewRlMianland = null;
        viewRlHongkong.setOnClickListener(null);
        viewRlHongkong = null;

        this.target = null;
    }
}

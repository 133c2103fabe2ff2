/*
 * Binds ScaleImageActivity's pager and indicator fields from the source view and sends debounced
 * back-button clicks to target.onClick. unbind clears both fields, removes the back listener and
 * then drops the target, so a second unbind throws IllegalStateException.
 */
package com.galmerel.tourguide.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.widget.CustomerViewPager;

public class ScaleImageActivity_ViewBinding<T extends ScaleImageActivity> implements Unbinder
{
    protected T target;

    private View ivBackView;

    public ScaleImageActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomerViewPager.class);
        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        // Only the back view is kept, because unbind needs it to remove the click listener.
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                // The activity's onClick takes no view, so the clicked view is not passed on.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // this.target is nulled at the end of unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewPager = null;
        target.tvIndicator = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;

        this.target = null;
    }
}

/*
 * Connects QuestionDetailActivity's annotated fields and click handler to views inside the given
 * source view. The constructor looks up the list, answer and favorite views as required views and
 * assigns them to the target. Clicks on the answer, favorite and back views go through debouncing
 * listeners to target.onClick. The binding keeps its own references to these views so unbind can
 * detach their listeners and clear the target's fields. unbind may run only once.
 */
package com.galmerel.tourguide.dynamic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class QuestionDetailActivity_ViewBinding<T extends QuestionDetailActivity> implements Unbinder
{
    protected T target;

    private View ivAnswerView;

    private View ivCollectView;

    private View ivBackView;

    public QuestionDetailActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        View view;
        // The description string names both the field and the method that depend on this view, so
        // a failed lookup reports both.
        view = Utils.findRequiredView(source, R.id.iv_answer, "field 'ivAnswer' and method 'onClick'");
        target.ivAnswer = Utils.castView(view, R.id.iv_answer, "field 'ivAnswer'", ImageView.class);
        ivAnswerView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onClick'");
        target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
        ivCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        // The back view has no field; its view is kept here only so unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // this.target is set to null at the end of unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.ivAnswer = null;
        target.ivCollect = null;

        ivAnswerView.setOnClickListener(null);
        ivAnswerView = null;
        ivCollectView.setOnClickListener(null);
        ivCollectView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        this.target = null;
    }
}

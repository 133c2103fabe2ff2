/*
 * Wires TrainingActivity's four menu entries to its onClick(View). The constructor finds each
 * required view by id and gives it a debouncing listener that forwards the clicked view. unbind
 * removes all four listeners. No view is stored into the activity, so unbind clears only this
 * object's own references and target.
 */
package com.galmerel.tourguide.find;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class TrainingActivity_ViewBinding<T extends TrainingActivity> implements Unbinder{
    /**
     * Becomes null after unbind, which lets unbind reject a second call with
     * IllegalStateException.
     */
    protected T target;

    /**
     * These four references exist only so that unbind can remove the listeners the constructor
     * set.
     */
    private View standardView;
    private View studyView;
    private View articleView;
    private View rostrumView;

    public TrainingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if tv_standard is not under source, so a missing entry fails at
        // bind time rather than on the first click.
        view = Utils.findRequiredView(source, R.id.tv_standard, "method 'onClick'");
        standardView = view;
        // Forwarding the view itself lets onClick switch on its id. The debouncing listener drops
        // a click that follows too closely on another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_study, "method 'onClick'");
        studyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_article, "method 'onClick'");
        articleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rostrum, "method 'onClick'");
        rostrumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind twice fails here, before any listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each listener is removed before its reference is dropped; the reverse order would leave
        // the listener attached with no way to reach it.
        standardView.setOnClickListener(null);
        standardView = null;
        studyView.setOnClickListener(null);
        studyView = null;
        articleView.setOnClickListener(null);
        articleView = null;
        rostrumView.setOnClickListener(null);
        rostrumView = null;

        this.target = null;
    }
}

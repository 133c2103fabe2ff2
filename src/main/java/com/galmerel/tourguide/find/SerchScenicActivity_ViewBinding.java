/*
 * Connects a SerchScenicActivity to its inflated views. The constructor looks up the input field,
 * the list and the empty-state layout by id and stores them into the activity's fields. It also
 * routes clicks on the back and search buttons to the activity's single onClick(View). unbind
 * reverses all of this and may be called only once; afterwards the activity's view fields are
 * null.
 */
package com.galmerel.tourguide.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class SerchScenicActivity_ViewBinding<T extends SerchScenicActivity> implements Unbinder{
    /**
     * Set to null by unbind, and a null here is how a second unbind call is detected.
     */
    protected T target;

    /**
     * Both button references are kept only so that unbind can remove the listeners the constructor
     * installed.
     */
    private View backButton;
    private View searchButton;

    public SerchScenicActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is not found under source, so each of these
        // views must exist in the layout.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backButton = view;
        // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
        // double tap reaches onClick once. The clicked view is passed on so onClick can tell the
        // two buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_serch, "method 'onClick'");
        searchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.etInput = null;
        target.recyclerView = null;
        target.llNoData = null;

        // Removing the listener lets the button stop calling into the activity once bindings are
        // cleared.
        backButton.setOnClickListener(null);
        backButton = null;
        searchButton.setOnClickListener(null);
        searchButton = null;

        this.target = null;
    }
}

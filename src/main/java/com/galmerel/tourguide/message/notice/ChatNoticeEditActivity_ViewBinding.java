/*
 * Binds the title and content EditText fields of a ChatNoticeEditActivity from its layout. Both
 * views are required, and unbind nulls them once and marks the binding cleared.
 */
package com.galmerel.tourguide.message.notice;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class ChatNoticeEditActivity_ViewBinding<T extends ChatNoticeEditActivity> implements Unbinder {

    protected T target;

    public ChatNoticeEditActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.etConnect = Utils.findRequiredViewAsType(source, R.id.et_connect, "field 'etConnect'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because the first call has already set target to
        // null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.etTitle = null;
        target.etConnect = null;

        this.target = null;
    }
}

/*
 * Binds a TextInputActivity's etContent field to the et_content view in the given layout and
 * clears that field on unbind, which throws IllegalStateException if called a second time.
 */
package com.galmerel.tourguide.me;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class TextInputActivity_ViewBinding<T extends TextInputActivity> implements Unbinder {
  protected T target;

  public TextInputActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etContent = null;

    this.target = null;
  }
}

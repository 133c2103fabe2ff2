/*
 * Binds the activity's views for ButterKnife: the constructor looks up the input and preview views
 * by id into the activity's fields and wires the rl_play area to the activity's onClick. unbind
 * reverses this once, clearing the fields and the listener.
 */
package com.galmerel.tourguide.find;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class CreateVideoDynamicActivity_ViewBinding<T extends CreateVideoDynamicActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View playView;

  public CreateVideoDynamicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    // findRequiredView fails with an error quoting this description if the layout has no view with
    // this id.
    View view = Utils.findRequiredView(source, R.id.rl_play, "method 'onClick'");
    playView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap starts the player only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etInput = null;
    target.ivVideo = null;

    playView.setOnClickListener(null);
    playView = null;
    this.target = null;
  }
}

/*
 * Connects a SettingActivity to its inflated layout. The constructor looks up each required view
 * by id and stores two of them in the target's fields. It gives three clickable rows debounced
 * listeners that all forward to the target's single onClick, which must tell them apart by the
 * clicked view. unbind undoes all of this and may run only once.
 */
package com.galmerel.tourguide.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View aboutView;

  private View clearDataView;

  private View loginOutView;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting the description string when the id is absent,
    // so the layout must contain all four ids.
    view = Utils.findRequiredView(source, R.id.about, "field 'about' and method 'onClick'");
    target.about = Utils.castView(view, R.id.about, "field 'about'", RelativeLayout.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvDataSeize = Utils.findRequiredViewAsType(source, R.id.tv_data_seize, "field 'tvDataSeize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clear_data, "method 'onClick'");
    clearDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_out, "method 'onClick'");
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.about = null;
    target.tvDataSeize = null;

    // Listeners are removed before the references are dropped, so the rows no longer call into the
    // target after unbind.
    aboutView.setOnClickListener(null);
    aboutView = null;
    clearDataView.setOnClickListener(null);
    clearDataView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;

    this.target = null;
  }
}

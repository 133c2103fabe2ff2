/*
 * Binds the destination-switch screen's views for ButterKnife: the constructor fills five view
 * fields and wires the search row's click to onClick with the clicked view. unbind clears the
 * fields and the listener and may run only once.
 */
package com.galmerel.tourguide.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class DestinationSwitchActivity_ViewBinding<T extends DestinationSwitchActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the search row, which is both a bound field and the click target, so unbind can detach
   * its listener.
   */
  private View view;

  public DestinationSwitchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvScrch = Utils.findRequiredViewAsType(source, R.id.tv_scrch, "field 'tvScrch'", TextView.class);
    // The description names both the field and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.ll_serch, "field 'llSerch' and method 'onClick'");
    // castView checks that the found view is a LinearLayout and fails with the field description
    // if not.
    target.llSerch = Utils.castView(view, R.id.ll_serch, "field 'llSerch'", LinearLayout.class);
    // The debouncing listener drops a second tap before the first is handled, so the search screen
    // is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so the activity's onClick can switch on its id.
        target.onClick(p0);
      }
    });
    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recyclerView_history, "field 'recyclerViewHistory'", RecyclerView.class);
    target.recyclerViewHot = Utils.findRequiredViewAsType(source, R.id.recyclerView_hot, "field 'recyclerViewHot'", RecyclerView.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvScrch = null;
    target.llSerch = null;
    target.recyclerViewHistory = null;
    target.recyclerViewHot = null;
    target.llHistory = null;

    // The listener is removed before the reference is dropped, so the row no longer calls into the
    // activity.
    view.setOnClickListener(null);
    view = null;
    this.target = null;
  }
}

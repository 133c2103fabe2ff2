/*
 * Wires FindTravelActivity's layout into its fields. The back arrow and the city text are stored
 * and get click listeners that both forward to onClick, while the list and the refresh layout are
 * only stored. unbind, allowed once, clears the four fields, removes both listeners and drops the
 * activity, so a second call throws.
 */
package com.galmerel.tourguide.find;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class FindTravelActivity_ViewBinding<T extends FindTravelActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View tvDesView;

  /**
   * Each lookup is required, so a layout missing any of these four ids fails during binding rather
   * than leaving a null field.
   */
  public FindTravelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_des, "field 'tvDes' and method 'onClick'");
    target.tvDes = Utils.castView(view, R.id.tv_des, "field 'tvDes'", TextView.class);
    tvDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks a finished unbind. Failing here avoids calling setOnClickListener on
    // view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvDes = null;
    target.recyclerView = null;
    target.swipeLayout = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvDesView.setOnClickListener(null);
    tvDesView = null;

    this.target = null;
  }
}

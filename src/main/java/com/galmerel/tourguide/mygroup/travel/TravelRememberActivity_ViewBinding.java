/*
 * Connects TravelRememberActivity's recyclerView and swipeLayout fields to the recyclerView and
 * swipeLayout views in the source view. Each lookup is required, so a missing or mistyped view
 * fails during binding. unbind nulls both fields and then the target. Calling it a second time
 * throws IllegalStateException.
 */
package com.galmerel.tourguide.mygroup.travel;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class TravelRememberActivity_ViewBinding<T extends TravelRememberActivity> implements Unbinder {
  protected T target;

  public TravelRememberActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeLayout = null;

    this.target = null;
  }
}

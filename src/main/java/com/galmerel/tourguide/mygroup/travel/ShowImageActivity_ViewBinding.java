/*
 * Connects ShowImageActivity's recyclerView and tvNoData fields to the rv_photos and tv_no_data
 * views in the source view. Each lookup is required, so a missing view fails during binding.
 * unbind nulls both fields and the target. Calling it a second time throws IllegalStateException.
 */
package com.galmerel.tourguide.mygroup.travel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class ShowImageActivity_ViewBinding<T extends ShowImageActivity> implements Unbinder {
  protected T target;

  public ShowImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'recyclerView'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.tvNoData = null;

    this.target = null;
  }
}

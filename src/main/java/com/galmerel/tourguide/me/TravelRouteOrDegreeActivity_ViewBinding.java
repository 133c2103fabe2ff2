/*
 * Binds a TravelRouteOrDegreeActivity's recyclerview field to the recyclerview view in the given
 * layout; findRequiredViewAsType fails if that view is missing or is not a RecyclerView. unbind
 * nulls the field and throws IllegalStateException if called twice.
 */
package com.galmerel.tourguide.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class TravelRouteOrDegreeActivity_ViewBinding<T extends TravelRouteOrDegreeActivity> implements Unbinder {
  protected T target;

  public TravelRouteOrDegreeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;

    this.target = null;
  }
}

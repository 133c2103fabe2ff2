/*
 * Assigns DynamicMessageActivity's recyclerView, swipeLayout and rlGetMore fields from views found
 * by id in a source view, and routes clicks on rl_get_more to the activity's onClick. unbind
 * clears those fields and removes the click listener, and it may run only once.
 */
package com.galmerel.tourguide.dynamic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class DynamicMessageActivity_ViewBinding<T extends DynamicMessageActivity> implements Unbinder {
  protected T target;

  private View rlGetMoreView;

  public DynamicMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The required lookups fail if the view is missing. The text argument names the field, and the
    // method, that needed it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_get_more, "field 'rlGetMore' and method 'onClick'");
    target.rlGetMore = Utils.castView(view, R.id.rl_get_more, "field 'rlGetMore'", RelativeLayout.class);
    // The view is kept here so that unbind can remove its listener after the activity's field has
    // been cleared.
    rlGetMoreView = view;
    // ButterKnife's debouncing listener ignores repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeLayout = null;
    target.rlGetMore = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    rlGetMoreView.setOnClickListener(null);
    rlGetMoreView = null;

    this.target = null;
  }
}

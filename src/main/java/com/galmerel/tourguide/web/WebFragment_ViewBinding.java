/*
 * Binds WebFragment's layout views to its fields and routes clicks on tv_error to onClick through
 * a debouncing listener. unbind nulls those fields and detaches the listener, so it can run only
 * once.
 */
package com.galmerel.tourguide.web;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class WebFragment_ViewBinding<T extends WebFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View errorView;

  public WebFragment_ViewBinding(final T target, View view) {
    this.target = target;

    target.containtWeb = Utils.findRequiredViewAsType(view, R.id.containt_web, "field 'containtWeb'", FrameLayout.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(view, R.id.toolBarTitle, "field 'toolBarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tool = Utils.findRequiredViewAsType(view, R.id.tool, "field 'tool'", LinearLayout.class);
    // findRequiredView throws when tv_error is missing, and its message names both the field and
    // the method.
    View foundView = Utils.findRequiredView(view, R.id.tv_error, "field 'tvError' and method 'onClick'");
    target.tvError = Utils.castView(foundView, R.id.tv_error, "field 'tvError'", TextView.class);
    errorView = foundView;
    foundView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containtWeb = null;
    target.toolBarTitle = null;
    target.toolbar = null;
    target.tool = null;
    target.tvError = null;

    errorView.setOnClickListener(null);
    errorView = null;

    this.target = null;
  }
}

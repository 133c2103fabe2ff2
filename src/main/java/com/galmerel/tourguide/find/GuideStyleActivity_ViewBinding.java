/*
 * Connects a GuideStyleActivity to its layout. The constructor finds the tab bar and pager in the
 * given root view, stores them in the target's fields, and sends clicks on the back button and
 * both search views to target.onClick through debouncing listeners. unbind reverses this by
 * nulling the fields and removing the listeners. It may run only once, because a second call finds
 * target null and throws.
 */
package com.galmerel.tourguide.find;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class GuideStyleActivity_ViewBinding<T extends GuideStyleActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept here so unbind can detach their listeners without going through the
   * target.
   */
  private View viewIvBack;

  private View viewTvSerch;

  private View viewTvInput;

  public GuideStyleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Required views are looked up in the constructor, so a missing id fails at binding time
    // instead of at first use.
    target.anchorTagContainer = Utils.findRequiredViewAsType(source, R.id.anchor_tagContainer, "field 'anchorTagContainer'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input, "method 'onClick'");
    viewTvInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_serch, "method 'onClick'");
    viewTvSerch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.anchorTagContainer = null;
    target.viewpager = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvInput.setOnClickListener(null);
    viewTvInput = null;
    viewTvSerch.setOnClickListener(null);
    viewTvSerch = null;

    this.target = null;
  }
}

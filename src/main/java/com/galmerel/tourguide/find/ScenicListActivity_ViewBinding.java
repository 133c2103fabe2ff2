/*
 * Connects a ScenicListActivity to its layout. The constructor finds each required view in the
 * given root, casts it to the type of the target field and stores it. For the back button, the
 * city label and the search row, it also keeps the view and sets a debouncing listener that
 * forwards clicks to target.onClick. unbind nulls every target field, removes those three
 * listeners and drops the target, so a second call throws IllegalStateException.
 */
package com.galmerel.tourguide.find;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class ScenicListActivity_ViewBinding<T extends ScenicListActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  private View viewTvCity;

  private View viewLlSerch;

  /**
   * All lookups happen here, so a missing or wrongly typed view fails at binding time instead of
   * at first use.
   */
  public ScenicListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click source is found once with findRequiredView and then
    // cast, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvScrch = Utils.findRequiredViewAsType(source, R.id.tv_scrch, "field 'tvScrch'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tVCity' and method 'onClick'");
    target.tVCity = Utils.castView(view, R.id.tv_city, "field 'tVCity'", TextView.class);
    viewTvCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvScenicTitle = Utils.findRequiredViewAsType(source, R.id.tv_scenic_title, "field 'tvScenicTitle'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_serch, "field 'll_serch' and method 'onClick'");
    target.ll_serch = Utils.castView(view, R.id.ll_serch, "field 'll_serch'", LinearLayout.class);
    viewLlSerch = view;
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

    target.ivBack = null;
    target.tvScrch = null;
    target.recyclerView = null;
    target.llNoData = null;
    target.tVCity = null;
    target.tvScenicTitle = null;
    target.swipeLayout = null;
    target.ll_serch = null;

    // Listeners are removed through the kept view references, because the target's own fields were
    // set to null just above.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvCity.setOnClickListener(null);
    viewTvCity = null;
    viewLlSerch.setOnClickListener(null);
    viewLlSerch = null;

    this.target = null;
  }
}

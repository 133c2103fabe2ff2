/*
 * Binds the fragment's seven view fields from its inflated layout and sends clicks on five views
 * to the fragment's single onClick, each through a debouncing listener. The constructor takes the
 * fragment's root view. unbind nulls every field and listener and can run only once; a second call
 * throws IllegalStateException.
 */
package com.galmerel.tourguide.mygroup;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class MyGroupFragment_ViewBinding<T extends MyGroupFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  protected T target;

  /**
   * These five view references are kept only so unbind can detach their click listeners.
   */
  private View viewIvHead;

  private View viewIvAdd;

  private View viewNoData;

  private View viewBtnGologin;

  private View viewTvSerch;

  public MyGroupFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llUnlogin = Utils.findRequiredViewAsType(source, R.id.ll_unlogin, "field 'llUnlogin'", LinearLayout.class);
    // findRequiredView fails at bind time when the id is missing from the layout; the string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    viewIvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.no_data, "field 'noData' and method 'onClick'");
    target.noData = Utils.castView(view, R.id.no_data, "field 'noData'", LinearLayout.class);
    viewNoData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
    // btn_gologin and tv_serch are click targets only; the fragment has no fields for them.
    view = Utils.findRequiredView(source, R.id.btn_gologin, "method 'onClick'");
    viewBtnGologin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_serch, "method 'onClick'");
    viewTvSerch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This check makes unbind fail fast instead of dereferencing the nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llUnlogin = null;
    target.ivHead = null;
    target.ivAdd = null;
    target.recyclerView = null;
    target.swipeLayout = null;
    target.noData = null;
    target.ll_no_network = null;

    // Removing the listeners keeps the views from calling back into the fragment after unbinding.
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewNoData.setOnClickListener(null);
    viewNoData = null;
    viewBtnGologin.setOnClickListener(null);
    viewBtnGologin = null;
    viewTvSerch.setOnClickListener(null);
    viewTvSerch = null;

    this.target = null;
  }
}

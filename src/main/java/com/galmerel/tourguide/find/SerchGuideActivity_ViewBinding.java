/*
 * Connects SerchGuideActivity's annotated fields and click handler to the views of a layout. The
 * constructor finds each required view in source and stores it in the matching target field. For
 * every view listed in the onClick annotation, it installs a debouncing listener that forwards to
 * target.onClick, and keeps that view in a private field. unbind reverses all of this: it nulls
 * the target's view fields, removes and forgets each listener, and drops the target, so it may be
 * called only once.
 */
package com.galmerel.tourguide.find;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class SerchGuideActivity_ViewBinding<T extends SerchGuideActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Views that carry a click listener, kept only so unbind can remove it. iv_back, tv_all and the
   * level rows have no activity field, so these are their only references here.
   */
  private View btnSerchView;

  private View tvGroupCountView;

  private View tvVerySatisfiedView;

  private View tvWorkYearView;

  private View ivBackView;

  private View tvAllView;

  private View rlAllView;

  private View rlTopView;

  private View rlFiveView;

  private View rlFourView;

  private View localGuideView;

  /**
   * Lookups run in the order below. A missing view, or one of the wrong class, makes Butter
   * Knife's required lookup throw with the quoted description naming the field or method, so
   * binding stops at the first problem.
   */
  public SerchGuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    // btn_serch is needed for both a field and onClick. It is found once as a plain View, cast to
    // Button for the field, and kept for the listener.
    view = Utils.findRequiredView(source, R.id.btn_serch, "field 'btnSerch' and method 'onClick'");
    target.btnSerch = Utils.castView(view, R.id.btn_serch, "field 'btnSerch'", Button.class);
    btnSerchView = view;
    // The debouncing listener drops repeat taps that arrive before its posted re-enable runs on
    // the main thread. It then passes the view to onClick, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_group_count, "field 'tvGroupCount' and method 'onClick'");
    target.tvGroupCount = Utils.castView(view, R.id.tv_group_count, "field 'tvGroupCount'", TextView.class);
    tvGroupCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llConditions = Utils.findRequiredViewAsType(source, R.id.ll_conditions, "field 'llConditions'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivAllCheack = Utils.findRequiredViewAsType(source, R.id.iv_all_cheack, "field 'ivAllCheack'", ImageView.class);
    target.ivTopCheack = Utils.findRequiredViewAsType(source, R.id.iv_top_cheack, "field 'ivTopCheack'", ImageView.class);
    target.ivFiveCheack = Utils.findRequiredViewAsType(source, R.id.iv_five_cheack, "field 'ivFiveCheack'", ImageView.class);
    target.ivFourCheack = Utils.findRequiredViewAsType(source, R.id.iv_four_cheack, "field 'ivFourCheack'", ImageView.class);
    target.ivLocalGuide = Utils.findRequiredViewAsType(source, R.id.iv_local_guide, "field 'ivLocalGuide'", ImageView.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_very_satisfied, "field 'tvVerySatisfied' and method 'onClick'");
    target.tvVerySatisfied = Utils.castView(view, R.id.tv_very_satisfied, "field 'tvVerySatisfied'", TextView.class);
    tvVerySatisfiedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_work_year, "field 'tvWorkYear' and method 'onClick'");
    target.tvWorkYear = Utils.castView(view, R.id.tv_work_year, "field 'tvWorkYear'", TextView.class);
    tvWorkYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
    // Click-only views: no activity field is set, only the local reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'onClick'");
    tvAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_all, "method 'onClick'");
    rlAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_top, "method 'onClick'");
    rlTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_five, "method 'onClick'");
    rlFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_four, "method 'onClick'");
    rlFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.local_guide, "method 'onClick'");
    localGuideView = view;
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
    // A second unbind finds target null and throws instead of dereferencing listener fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the view fields lets the views be collected while the activity object lives on. Code
    // that uses them afterwards gets a NullPointerException.
    target.etInput = null;
    target.btnSerch = null;
    target.tvNoData = null;
    target.tvGroupCount = null;
    target.llConditions = null;
    target.recyclerView = null;
    target.ivAllCheack = null;
    target.ivTopCheack = null;
    target.ivFiveCheack = null;
    target.ivFourCheack = null;
    target.ivLocalGuide = null;
    target.llMenu = null;
    target.tvVerySatisfied = null;
    target.tvWorkYear = null;
    target.swipeLayout = null;
    target.noData = null;

    // The listeners hold the target, so removing them breaks the link from each view back to the
    // activity.
    btnSerchView.setOnClickListener(null);
    btnSerchView = null;
    tvGroupCountView.setOnClickListener(null);
    tvGroupCountView = null;
    tvVerySatisfiedView.setOnClickListener(null);
    tvVerySatisfiedView = null;
    tvWorkYearView.setOnClickListener(null);
    tvWorkYearView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    rlAllView.setOnClickListener(null);
    rlAllView = null;
    rlTopView.setOnClickListener(null);
    rlTopView = null;
    rlFiveView.setOnClickListener(null);
    rlFiveView = null;
    rlFourView.setOnClickListener(null);
    rlFourView = null;
    localGuideView.setOnClickListener(null);
    localGuideView = null;

    // Cleared last, which marks the binding as unbound.
    this.target = null;
  }
}

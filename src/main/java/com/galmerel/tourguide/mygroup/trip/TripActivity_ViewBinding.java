package com.galmerel.tourguide.mygroup.trip;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.view.ScrollChangedScrollView;

/**
 * Binds TripActivity fields by view id. Every lookup is required, so a layout missing any id throws
 * during binding. The six clickable views all route to onClick(View), which tells them apart by id.
 */
public class TripActivity_ViewBinding<T extends TripActivity> implements Unbinder {
  protected T target;

  private View viewTripIntrduce;

  private View viewIvBack;

  private View viewIvPredivw;

  private View viewRlDayList;

  private View viewIvGuideUp;

  private View viewIvMylocation;

  public TripActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvItme = Utils.findRequiredViewAsType(source, R.id.tv_itme, "field 'tvItme'", TextView.class);
    view = Utils.findRequiredView(source, R.id.trip_intrduce, "field 'tripIntrduce' and method 'onClick'");
    target.tripIntrduce = Utils.castView(view, R.id.trip_intrduce, "field 'tripIntrduce'", TextView.class);
    viewTripIntrduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llTripDetail = Utils.findRequiredViewAsType(source, R.id.ll_trip_detail, "field 'llTripDetail'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollChangedScrollView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.anchorTagContainer = Utils.findRequiredViewAsType(source, R.id.anchor_tagContainer, "field 'anchorTagContainer'", TabLayout.class);
    target.llReference = Utils.findRequiredViewAsType(source, R.id.ll_reference, "field 'llReference'", LinearLayout.class);
    target.tripNotes = Utils.findRequiredViewAsType(source, R.id.trip_notes, "field 'tripNotes'", LinearLayout.class);
    target.recyclerViewWholeday = Utils.findRequiredViewAsType(source, R.id.recyclerView_wholeday, "field 'recyclerViewWholeday'", RecyclerView.class);
    target.recyclerViewDay = Utils.findRequiredViewAsType(source, R.id.recyclerView_day, "field 'recyclerViewDay'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llWhole = Utils.findRequiredViewAsType(source, R.id.ll_whole, "field 'llWhole'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_predivw, "field 'ivPredivw' and method 'onClick'");
    target.ivPredivw = Utils.castView(view, R.id.iv_predivw, "field 'ivPredivw'", TextView.class);
    viewIvPredivw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llContain = Utils.findRequiredViewAsType(source, R.id.ll_contain, "field 'llContain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_day_list, "field 'rlDayList' and method 'onClick'");
    target.rlDayList = Utils.castView(view, R.id.rl_day_list, "field 'rlDayList'", RelativeLayout.class);
    viewRlDayList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_guide_up, "field 'ivGuideUp' and method 'onClick'");
    target.ivGuideUp = Utils.castView(view, R.id.iv_guide_up, "field 'ivGuideUp'", ImageView.class);
    viewIvGuideUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivAnimator = Utils.findRequiredViewAsType(source, R.id.iv_animator, "field 'ivAnimator'", ImageView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.rlDayUp = Utils.findRequiredViewAsType(source, R.id.rl_day_up, "field 'rlDayUp'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_mylocation, "field 'ivMylocation' and method 'onClick'");
    target.ivMylocation = Utils.castView(view, R.id.iv_mylocation, "field 'ivMylocation'", ImageView.class);
    viewIvMylocation = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bmapView = null;
    target.tvTitle = null;
    target.tvItme = null;
    target.tripIntrduce = null;
    target.llTripDetail = null;
    target.recyclerView = null;
    target.scrollView = null;
    target.rlTitle = null;
    target.anchorTagContainer = null;
    target.llReference = null;
    target.tripNotes = null;
    target.recyclerViewWholeday = null;
    target.recyclerViewDay = null;
    target.ivBack = null;
    target.llWhole = null;
    target.ivPredivw = null;
    target.llContain = null;
    target.rlDayList = null;
    target.ivGuideUp = null;
    target.ivAnimator = null;
    target.tvGuide = null;
    target.rlDayUp = null;
    target.ivMylocation = null;

    viewTripIntrduce.setOnClickListener(null);
    viewTripIntrduce = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvPredivw.setOnClickListener(null);
    viewIvPredivw = null;
    viewRlDayList.setOnClickListener(null);
    viewRlDayList = null;
    viewIvGuideUp.setOnClickListener(null);
    viewIvGuideUp = null;
    viewIvMylocation.setOnClickListener(null);
    viewIvMylocation = null;

    this.target = null;
  }
}

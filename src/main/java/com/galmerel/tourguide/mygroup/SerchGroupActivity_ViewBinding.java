/*
 * Binds views from the given source layout to fields of a SerchGroupActivity and sends clicks on
 * the back button, the search button and both time rows to the activity's onClick through
 * debouncing listeners. Every lookup is required, so the constructor needs a layout that holds
 * each id. unbind then clears the fields and detaches the listeners, and it may run only once.
 */
package com.galmerel.tourguide.mygroup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class SerchGroupActivity_ViewBinding<T extends SerchGroupActivity> implements Unbinder {
  /**
   * Set to null by unbind, which checks it to reject a second call.
   */
  protected T target;

  /**
   * Clickable views are kept here so unbind can detach their listeners; the two time rows have no
   * activity field and are reachable only through this class.
   */
  private View ivBackView;

  private View btnSerchView;

  private View llStartTimeView;

  private View llEndTimeView;

  public SerchGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when the id is missing or the view has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_serch, "field 'btnSerch' and method 'onClick'");
    target.btnSerch = Utils.castView(view, R.id.btn_serch, "field 'btnSerch'", Button.class);
    btnSerchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSerch = Utils.findRequiredViewAsType(source, R.id.tv_serch, "field 'tvSerch'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    // Only the click is bound for these containers, so the shared onClick tells them apart by the
    // id of the view it receives.
    view = Utils.findRequiredView(source, R.id.ll_start_time, "method 'onClick'");
    llStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end_time, "method 'onClick'");
    llEndTimeView = view;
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
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.etInput = null;
    target.btnSerch = null;
    target.tvSerch = null;
    target.recyclerView = null;
    target.tvStartTime = null;
    target.tvEndTime = null;

    // Listeners are removed so the views stop holding the activity through the anonymous listener
    // classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSerchView.setOnClickListener(null);
    btnSerchView = null;
    llStartTimeView.setOnClickListener(null);
    llStartTimeView = null;
    llEndTimeView.setOnClickListener(null);
    llEndTimeView = null;

    this.target = null;
  }
}

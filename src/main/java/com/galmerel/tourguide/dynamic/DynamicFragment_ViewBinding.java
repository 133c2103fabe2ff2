/*
 * Wires the fragment's view fields and its onClick handler to views in the inflated layout. The
 * constructor finds each required id, casts it to the field's type and stores it in the target,
 * and gives six clickable views a debouncing listener that forwards to onClick. unbind reverses
 * this: it nulls the fields, removes the listeners and clears the target, so a second unbind
 * throws.
 */
package com.galmerel.tourguide.dynamic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.view.LoadmoreScrollView;

public class DynamicFragment_ViewBinding<T extends DynamicFragment> implements Unbinder {
  /**
   * Becomes null after unbind; that is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View viewTvNewMessage;
  private View viewIvHead;
  private View viewIvCreateDynamic;
  private View viewTvSendComment;
  private View viewRlQuestion;
  private View viewRlMyTripShare;

  public DynamicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, with the quoted description in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", LoadmoreScrollView.class);
    target.rl_comment_input = Utils.findRequiredViewAsType(source, R.id.rl_comment_input, "field 'rl_comment_input'", RelativeLayout.class);
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    // This view is both a field and a click target, so it is found once, then cast for the field
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_new_message, "field 'tv_new_message' and method 'onClick'");
    target.tv_new_message = Utils.castView(view, R.id.tv_new_message, "field 'tv_new_message'", TextView.class);
    viewTvNewMessage = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    viewIvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view has no field in the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_create_dynamic, "method 'onClick'");
    viewIvCreateDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_comment, "method 'onClick'");
    viewTvSendComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_question, "method 'onClick'");
    viewRlQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_trip_share, "method 'onClick'");
    viewRlMyTripShare = view;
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
    // Reading the target into a local first means a repeated unbind throws instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.llNoData = null;
    target.swipeLayout = null;
    target.scrollView = null;
    target.rl_comment_input = null;
    target.et_input = null;
    target.tv_new_message = null;
    target.ivHead = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    viewTvNewMessage.setOnClickListener(null);
    viewTvNewMessage = null;
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewIvCreateDynamic.setOnClickListener(null);
    viewIvCreateDynamic = null;
    viewTvSendComment.setOnClickListener(null);
    viewTvSendComment = null;
    viewRlQuestion.setOnClickListener(null);
    viewRlQuestion = null;
    viewRlMyTripShare.setOnClickListener(null);
    viewRlMyTripShare = null;

    this.target = null;
  }
}

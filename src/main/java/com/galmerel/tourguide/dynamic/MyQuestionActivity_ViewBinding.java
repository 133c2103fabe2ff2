/*
 * Connects MyQuestionActivity to its layout. The constructor finds required views in source, casts
 * them, and stores them in the target's fields. It attaches debouncing click listeners to the
 * options, back, my-question and my-answer views, and each listener forwards to target.onClick. It
 * keeps those four clickable views so unbind can detach their listeners, then clears the target's
 * fields and its own target reference. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.galmerel.tourguide.dynamic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class MyQuestionActivity_ViewBinding<T extends MyQuestionActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View ivOptionsView;

  private View llMyQuestionView;

  private View llMyAnswerView;

  public MyQuestionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    target.tvMyQuestion = Utils.findRequiredViewAsType(source, R.id.tv_my_question, "field 'tvMyQuestion'", TextView.class);
    target.ivMyQuestionDivider = Utils.findRequiredViewAsType(source, R.id.iv_my_question_divider, "field 'ivMyQuestionDivider'", ImageView.class);
    target.tvMyAnswer = Utils.findRequiredViewAsType(source, R.id.tv_my_answer, "field 'tvMyAnswer'", TextView.class);
    target.ivMyAnswerDivider = Utils.findRequiredViewAsType(source, R.id.iv_my_answer_divider, "field 'ivMyAnswerDivider'", ImageView.class);
    // iv_options is both a bound field and a click source, so it is found once, cast, stored, and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_options, "field 'ivOptions' and method 'onClick'");
    target.ivOptions = Utils.castView(view, R.id.iv_options, "field 'ivOptions'", ImageView.class);
    ivOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // iv_back, ll_my_question and ll_my_answer are only click sources; they are kept here but not
    // stored on the target.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_question, "method 'onClick'");
    llMyQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_answer, "method 'onClick'");
    llMyAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llTab = null;
    target.tvMyQuestion = null;
    target.ivMyQuestionDivider = null;
    target.tvMyAnswer = null;
    target.ivMyAnswerDivider = null;
    target.ivOptions = null;
    target.recyclerView = null;

    // Listeners are removed so the views no longer hold a reference to the activity through
    // target.onClick.
    ivOptionsView.setOnClickListener(null);
    ivOptionsView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llMyQuestionView.setOnClickListener(null);
    llMyQuestionView = null;
    llMyAnswerView.setOnClickListener(null);
    llMyAnswerView = null;

    this.target = null;
  }
}

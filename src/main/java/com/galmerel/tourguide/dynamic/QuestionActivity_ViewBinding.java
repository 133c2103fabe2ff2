/*
 * Connects QuestionActivity's annotated fields and its onClick handler to the views of an inflated
 * layout, and later undoes both. The constructor looks up each required view in source and stores
 * it on target. For each clickable view it also keeps its own reference and installs a
 * DebouncingOnClickListener that forwards to target.onClick. unbind clears the target's fields and
 * every listener it installed. It can run only once, since a second call finds target null and
 * throws.
 */
package com.galmerel.tourguide.dynamic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class QuestionActivity_ViewBinding<T extends QuestionActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * References to every view given a click listener, kept so unbind can remove the listeners after
   * target's fields are nulled. iv_back, the three tab rows and iv_ask_question have no field on
   * target and are reachable only through these.
   */
  private View viewTvCountry;

  private View viewIvBack;

  private View viewLlHotQuestion;

  private View viewLlNewestQuestion;

  private View viewIvOptions;

  private View viewLlAllQuestion;

  private View viewIvAskQuestion;

  public QuestionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source lacks the id; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_country, "field 'tvCountry' and method 'onClick'");
    target.tvCountry = Utils.castView(view, R.id.tv_country, "field 'tvCountry'", TextView.class);
    viewTvCountry = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHotQuestion = Utils.findRequiredViewAsType(source, R.id.tv_hot_question, "field 'tvHotQuestion'", TextView.class);
    target.tvNewestQuestion = Utils.findRequiredViewAsType(source, R.id.tv_newest_question, "field 'tvNewestQuestion'", TextView.class);
    target.tvAllQuestion = Utils.findRequiredViewAsType(source, R.id.tv_all_question, "field 'tvAllQuestion'", TextView.class);
    target.ivHotQuestionDivider = Utils.findRequiredViewAsType(source, R.id.iv_hot_question_divider, "field 'ivHotQuestionDivider'", ImageView.class);
    target.ivNewestQuestionDivider = Utils.findRequiredViewAsType(source, R.id.iv_newest_question_divider, "field 'ivNewestQuestionDivider'", ImageView.class);
    // This field holds the third tab's divider, which matches its place in tabDividers.
    target.ivAllQuestionDivider = Utils.findRequiredViewAsType(source, R.id.iv_all_question_divider, "field 'ivAllQuestionDivider'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_options, "field 'ivOptions' and method 'onClick'");
    target.ivOptions = Utils.castView(view, R.id.iv_options, "field 'ivOptions'", ImageView.class);
    viewIvOptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound for the click only; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hot_question, "method 'onClick'");
    viewLlHotQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_newest_question, "method 'onClick'");
    viewLlNewestQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_all_question, "method 'onClick'");
    viewLlAllQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ask_question, "method 'onClick'");
    viewIvAskQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    QuestionActivity target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCountry = null;
    target.tvHotQuestion = null;
    target.tvNewestQuestion = null;
    target.tvAllQuestion = null;
    target.ivHotQuestionDivider = null;
    target.ivNewestQuestionDivider = null;
    target.ivAllQuestionDivider = null;
    target.recyclerView = null;
    target.ivOptions = null;

    // Listeners are removed through the binding's own references, so none of these views calls
    // into the activity after unbind.
    viewTvCountry.setOnClickListener(null);
    viewTvCountry = null;
    viewIvOptions.setOnClickListener(null);
    viewIvOptions = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlHotQuestion.setOnClickListener(null);
    viewLlHotQuestion = null;
    viewLlNewestQuestion.setOnClickListener(null);
    viewLlNewestQuestion = null;
    viewLlAllQuestion.setOnClickListener(null);
    viewLlAllQuestion = null;
    viewIvAskQuestion.setOnClickListener(null);
    viewIvAskQuestion = null;

    this.target = null;
  }
}

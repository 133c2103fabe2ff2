/*
 * Wires GroupDetailsActivity's view fields to the views in its layout and sends every clickable
 * view's clicks to the activity's single onClick(View). The constructor does all lookups at once.
 * unbind clears the fields, removes each listener and drops the target. Views that carry a
 * listener are also kept in private fields here, because unbind needs them after the activity's
 * own fields are cleared. iv_back and tv_exist_group have a listener but no activity field at all.
 */
package com.galmerel.tourguide.mygroup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.view.GradationScrollView;
import com.galmerel.tourguide.view.MyGridView;

public class GroupDetailsActivity_ViewBinding<T extends GroupDetailsActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null target to detect a repeated call.
   */
  protected T target;

  /**
   * This and the eleven fields below hold only the clickable views, so their listeners can be
   * detached in unbind.
   */
  private View viewTvMap;

  private View viewTvTravel;

  private View viewTvEvaluation;

  private View viewTvEvaluationRecord;

  private View viewTvRecord;

  private View viewBtnChat;

  private View viewLlTravelAll;

  private View viewIvSilence;

  private View viewTvSendMessage;

  private View viewTvSendEvalute;

  private View viewIvBack;

  private View viewTvExistGroup;

  /**
   * A missing id or a wrong view type throws inside this constructor, so the layout must contain
   * every id looked up here.
   */
  public GroupDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast for the activity field, stored for
    // unbind, then given a listener.
    View view;
    target.ivDead = Utils.findRequiredViewAsType(source, R.id.iv_dead, "field 'ivDead'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupTime = Utils.findRequiredViewAsType(source, R.id.tv_group_time, "field 'tvGroupTime'", TextView.class);
    // The description string only appears in the error message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.tv_map, "field 'tvMap' and method 'onClick'");
    target.tvMap = Utils.castView(view, R.id.tv_map, "field 'tvMap'", TextView.class);
    viewTvMap = view;
    // Each listener passes the clicked view to onClick(View), so the activity has to tell the
    // twelve click sources apart by that view, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_travel, "field 'tvTravel' and method 'onClick'");
    target.tvTravel = Utils.castView(view, R.id.tv_travel, "field 'tvTravel'", TextView.class);
    viewTvTravel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_evaluation, "field 'tvEvaluation' and method 'onClick'");
    target.tvEvaluation = Utils.castView(view, R.id.tv_evaluation, "field 'tvEvaluation'", TextView.class);
    viewTvEvaluation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_evaluation_record, "field 'tvEvaluationRecord' and method 'onClick'");
    target.tvEvaluationRecord = Utils.castView(view, R.id.tv_evaluation_record, "field 'tvEvaluationRecord'", TextView.class);
    viewTvEvaluationRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onClick'");
    target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
    viewTvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that only display data are looked up and cast in one step and get no listener.
    target.tvGroupNo = Utils.findRequiredViewAsType(source, R.id.tv_group_no, "field 'tvGroupNo'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.tvTravelName = Utils.findRequiredViewAsType(source, R.id.tv_travel_name, "field 'tvTravelName'", TextView.class);
    // Both member grids must be the app's MyGridView type; binding fails if the layout uses
    // another class at these ids.
    target.gvTravelMenbers = Utils.findRequiredViewAsType(source, R.id.gv_travel_menbers, "field 'gvTravelMenbers'", MyGridView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    // scrollView must be a GradationScrollView to match the field type in the activity.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", GradationScrollView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // btn_chat is the only view here cast to Button; its clicks go to the same onClick as the text
    // views.
    view = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onClick'");
    target.btnChat = Utils.castView(view, R.id.btn_chat, "field 'btnChat'", Button.class);
    viewBtnChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTravelLookAll = Utils.findRequiredViewAsType(source, R.id.tv_travel_look_all, "field 'tvTravelLookAll'", TextView.class);
    // A whole LinearLayout is clickable here, while tvTravelLookAll above is bound without a
    // listener of its own.
    view = Utils.findRequiredView(source, R.id.ll_travel_all, "field 'llTravelAll' and method 'onClick'");
    target.llTravelAll = Utils.castView(view, R.id.ll_travel_all, "field 'llTravelAll'", LinearLayout.class);
    viewLlTravelAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gvFriendMenbers = Utils.findRequiredViewAsType(source, R.id.gv_friend_menbers, "field 'gvFriendMenbers'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.iv_silence, "field 'ivSilence' and method 'onClick'");
    target.ivSilence = Utils.castView(view, R.id.iv_silence, "field 'ivSilence'", ImageView.class);
    viewIvSilence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_message, "field 'tvSendMessage' and method 'onClick'");
    target.tvSendMessage = Utils.castView(view, R.id.tv_send_message, "field 'tvSendMessage'", TextView.class);
    viewTvSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The activity field keeps its underscore name tv_send_evalute, unlike the camel-case fields
    // around it.
    view = Utils.findRequiredView(source, R.id.tv_send_evalute, "field 'tv_send_evalute' and method 'onClick'");
    target.tv_send_evalute = Utils.castView(view, R.id.tv_send_evalute, "field 'tv_send_evalute'", TextView.class);
    viewTvSendEvalute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_comment_num is display-only and has no listener.
    target.tv_comment_num = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tv_comment_num'", TextView.class);
    // iv_back and tv_exist_group are bound for clicks only; the activity keeps no field for
    // either.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exist_group, "method 'onClick'");
    viewTvExistGroup = view;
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
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to its views so they no longer point into the old layout.
    target.ivDead = null;
    target.tvGroupName = null;
    target.tvGroupTime = null;
    target.tvMap = null;
    target.tvTravel = null;
    target.tvEvaluation = null;
    target.tvEvaluationRecord = null;
    target.tvRecord = null;
    target.tvGroupNo = null;
    target.tvPhone = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvGuide = null;
    target.tvTravelName = null;
    target.gvTravelMenbers = null;
    target.rlHead = null;
    target.scrollView = null;
    target.rlTitle = null;
    target.btnChat = null;
    target.tvTravelLookAll = null;
    target.llTravelAll = null;
    target.gvFriendMenbers = null;
    target.ivSilence = null;
    target.tvSendMessage = null;
    target.tv_send_evalute = null;
    target.tv_comment_num = null;

    // Each stored view loses its listener, which also drops that listener's reference to the
    // target, and then the stored view itself is released.
    viewTvMap.setOnClickListener(null);
    viewTvMap = null;
    viewTvTravel.setOnClickListener(null);
    viewTvTravel = null;
    viewTvEvaluation.setOnClickListener(null);
    viewTvEvaluation = null;
    viewTvEvaluationRecord.setOnClickListener(null);
    viewTvEvaluationRecord = null;
    viewTvRecord.setOnClickListener(null);
    viewTvRecord = null;
    viewBtnChat.setOnClickListener(null);
    viewBtnChat = null;
    viewLlTravelAll.setOnClickListener(null);
    viewLlTravelAll = null;
    viewIvSilence.setOnClickListener(null);
    viewIvSilence = null;
    viewTvSendMessage.setOnClickListener(null);
    viewTvSendMessage = null;
    viewTvSendEvalute.setOnClickListener(null);
    viewTvSendEvalute = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvExistGroup.setOnClickListener(null);
    viewTvExistGroup = null;

    // Cleared last; from here on any further unbind throws.
    this.target = null;
  }
}

/*
 * Shows one tour group's details to the guide and lets them act on it: open the group chat,
 * silence the group, send download and review messages, open the trip, memo, report and review
 * pages, invite or remove members, and quit. onCreate reads the group id from the intent and calls
 * loadGroupDetails. A successful response replaces tourGroup and calls fillGroupDetails, which
 * sets every view and rebuilds both member grids. Each server action goes through TourGuideApi
 * with an ActivityResponseListener whose handleResponse treats code 0 as success. Removing a
 * member reloads the whole group, while silencing and sending only update the affected views. Most
 * click handlers do nothing until tourGroup has been loaded.
 */
package com.galmerel.tourguide.mygroup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.GroupEntity;
import com.galmerel.tourguide.entity.TourMemberEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.me.PersonalDataActivity;
import com.galmerel.tourguide.mygroup.travel.TravelRememberActivity;
import com.galmerel.tourguide.mygroup.trip.TripActivity;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.utils.ImageUtils;
import com.galmerel.tourguide.utils.StatisticsUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.GradationScrollView;
import com.galmerel.tourguide.view.InviteDialog;
import com.galmerel.tourguide.view.LoadingDialog;
import com.galmerel.tourguide.view.MyGridView;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.BaseEvent;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Keeps the loaded group in tourGroup and the two member lists behind the grid adapters; almost
 * all work starts from a click or from a server response.
 */
public class GroupDetailsActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.scrollView)
    GradationScrollView scrollView;//滚动视图
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;

    @BindView(R.id.iv_dead)
    ImageView ivDead;//头像
    @BindView(R.id.tv_group_name)
    TextView tvGroupName; //团名
    @BindView(R.id.tv_travel_name)
    TextView tvTravelName;//所属组名

    @BindView(R.id.tv_group_time)
    TextView tvGroupTime;
    @BindView(R.id.tv_group_no)
    TextView tvGroupNo;
    @BindView(R.id.tv_phone)
    TextView tvPhone;//联系方式
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    @BindView(R.id.tv_guide)
    TextView tvGuide;//导游
    @BindView(R.id.iv_silence)
    ImageView ivSilence;
    @BindView(R.id.tv_send_message)
    TextView tvSendMessage;
    @BindView(R.id.tv_map)
    TextView tvMap;
    @BindView(R.id.tv_travel)
    TextView tvTravel;
    @BindView(R.id.tv_evaluation)
    TextView tvEvaluation;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_evaluation_record)
    TextView tvEvaluationRecord;

    @BindView(R.id.gv_travel_menbers)
    MyGridView gvTravelMenbers;
    @BindView(R.id.gv_friend_menbers)
    MyGridView gvFriendMenbers;
    @BindView(R.id.ll_travel_all)
    LinearLayout llTravelAll;
    @BindView(R.id.tv_travel_look_all)
    TextView tvTravelLookAll;
    @BindView(R.id.tv_comment_num)
            TextView tv_comment_num;
    @BindView(R.id.btn_chat)
    Button btnChat;

    /**
     * Header height in pixels, measured once in setupScrollListener and used as the scroll
     * distance over which the title bar fades in; it stays 0 until that first layout pass.
     */
    int headHeight;
    /**
     * Group id taken from the "id" intent extra; server calls are skipped, with or without a
     * toast, when it is empty.
     */
    private String groupId;
    /**
     * Last group parsed from the detail response; null until the first successful load, and
     * replaced as a whole on each reload.
     */
    private GroupEntity tourGroup;

    private GroupMenberAdapter friendMemberAdapter;
    private GroupMenberAdapter travelMemberAdapter;
    /**
     * Both lists are created once in onCreate and are cleared and refilled by fillGroupDetails, so
     * the adapters built there always wrap these same list instances.
     */
    private ArrayList<TourMemberEntity> friendMembers;
    private ArrayList<TourMemberEntity> travelMembers;
    /**
     * Created on first use and reused; showInviteDialog replaces only its content view on each
     * call.
     */
    private Dialog qrDialog;
    private InviteDialog inviteDialog;
    /**
     * Toggled by the view-all row; refreshTravelExpand passes it to the travel adapter.
     */
    private boolean travelListExpanded = false;
    private AlertDialog.Builder alertBuilder;
    private AlertDialog alertDialog;
    @BindView(R.id.tv_send_evalute)
    TextView tv_send_evalute;

    /**
     * One handler for all bound clickable views, dispatched on the view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_send_message,R.id.tv_send_evalute, R.id.tv_map, R.id.tv_travel, R.id.tv_evaluation, R.id.tv_evaluation_record, R.id.tv_record, R.id.iv_silence, R.id.ll_travel_all, R.id.tv_exist_group,R.id.btn_chat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_message://点击群发app下载短信
                // The download SMS can be sent while the flag is anything but 1, whereas the
                // review reminder below requires the flag to be exactly 0.
                if(tourGroup!=null && tourGroup.getIsSendGroupMsg() != 1)
                    sendGroupMessage();
                break;
            case R.id.tv_send_evalute://点击发送点评,点击之后只可以显示一次
                if(tourGroup != null && tourGroup.getIsSendCommentMsg() == 0)  // 0是没发送过,1 是已经发送过了 所以发送过了就是不能点击的了
                    sendEvaluateMessage();
                break;
            case R.id.tv_map:
                if (tourGroup != null) {//去行程单
                    Intent intent = new Intent(this, TripActivity.class);
                    intent.putExtra("tourId", tourGroup.getId());
                    startActivity(intent);
                }
                break;
            case R.id.tv_travel:
                if (tourGroup != null) {//导游备忘录
                    Intent intent = new Intent(this, TravelRememberActivity.class);
                    intent.putExtra("id", tourGroup.getId());
                    startActivity(intent);
                }
                break;
            case R.id.tv_evaluation:
                if (tourGroup != null) {//去点评
                    // A questionnaire address carrying the tour id is encoded as a 450 by 450 QR
                    // bitmap and shown in review mode, which hides the join code.
                    String url = "http://tourist.tourguide.example/ctm/questionnaire/questionnaire.html?tourId="+tourGroup.getId();
                    Bitmap bitmap = ImageUtils.createQrCode(url, 450, 450);
                    showInviteDialog(bitmap,false);
                }
                break;
            case R.id.tv_evaluation_record:
                if (tourGroup != null) {
                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    String url = "http://guide.tourguide.example/ctm/evaluate/list.html?tourId="+tourGroup.getId();
                    intent.putExtra("url",url);
                    intent.putExtra("title","评价记录");
                    startActivity(intent);
                }
                break;
            case R.id.tv_record:
                if (tourGroup != null) {//去报告
                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    String url = "http://guide.tourguide.example/ctm/report/write-report.html?tourId="+tourGroup.getId();
                    intent.putExtra("url",url);
                    intent.putExtra("title","撰写报告");
                    startActivity(intent);
                }
                break;
            case R.id.iv_silence:
                if (tourGroup != null) {
                    // Toggles the setting: silencedAll 1 requests 0, and any other value requests
                    // 1. The icon and tourGroup change only after the server confirms.
                    if (tourGroup.getSilencedAll() == 1) {
                        setGroupSilence(0);
                    } else {
                        setGroupSilence(1);
                    }
                }
                break;
            case R.id.ll_travel_all:
                // Flips the flag and then redraws; refreshTravelExpand uses travelMemberAdapter,
                // which exists only after fillGroupDetails has run.
                travelListExpanded = !travelListExpanded;
                refreshTravelExpand();
                break;
            case R.id.tv_exist_group:
                // Type 1 makes the confirm button call quitGroup; no member is needed.
                showConfirmDialog("确定退出当前团", 1, null);
                break;
            case R.id.btn_chat:// 点击跳转到融云会话模块
                if (tourGroup != null) {
                    // Opens the RongIM group conversation keyed by the group's RongIM id and
                    // titled with the tour name.
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.GROUP,tourGroup.getRongcloudGid(),tourGroup.getTourName());
                }
                break;
        }
    }

    /**
     * Copies tourGroup into every header, button and grid view. It runs after each successful
     * loadGroupDetails, including the reload that follows a member removal.
     */
    private void fillGroupDetails() {
        if (tourGroup == null) {
            ToastUtils.show(this, "数据出错,请稍后再试!");
            return;
        } else {
            // Example: getAdultnum() of 30 puts 30 in the brackets of the button label.
            tvSendMessage.setText("群发APP下载短信(" + tourGroup.getAdultnum() + ")人");
            tv_comment_num.setText(""+tourGroup.getCommentNum());

            // Flag 0 gets the yellow active style; any other value gets the grey style with white
            // text.
            if(tourGroup.getIsSendGroupMsg() == 0)
            {
                tvSendMessage.setBackgroundResource(R.drawable.ffc000_bg);
                tvSendMessage.setTextColor(ContextCompat.getColor(this,R.color.color_333333));
            }else{
                tvSendMessage.setBackgroundResource(R.drawable.common_8d8d8d_bg);
                tvSendMessage.setTextColor(ContextCompat.getColor(this,R.color.ffffff));
            }

            if(tourGroup.getIsSendCommentMsg() == 0)
            {
                tv_send_evalute.setBackgroundResource(R.drawable.ffc000_bg);
                tv_send_evalute.setTextColor(ContextCompat.getColor(this,R.color.color_333333));
            }else{
                tv_send_evalute.setBackgroundResource(R.drawable.common_8d8d8d_bg);
                tv_send_evalute.setTextColor(ContextCompat.getColor(this,R.color.ffffff));
            }

            if (tourGroup.getSilencedAll() == 1) {
                ivSilence.setImageResource(R.drawable.group_silence_open);
            } else {
                ivSilence.setImageResource(R.drawable.group_silence_close);
            }//静默

            // The trip entry is shown only when the group has route info.
            if (TextUtils.isEmpty(tourGroup.getRouteInfo())) {
                tvMap.setVisibility(View.GONE);
            } else {
                tvMap.setVisibility(View.VISIBLE);
            }
            //团标志
            if (!TextUtils.isEmpty(tourGroup.getLogo())) {
                ImageLoader.loadImage(this, tourGroup.getLogo(), ivDead, R.drawable.me_default_head);
            } else {
                ivDead.setImageResource(R.drawable.me_default_head);
            }

            tvGroupName.setText(tourGroup.getTourName());
            tvGroupTime.setText(DateUtils.formatDate(tourGroup.getStartDate()) + " 至 " + DateUtils.formatDate(tourGroup.getEndDate()));
            tvGroupNo.setText(tourGroup.getTourNo());
            tvPhone.setText(tourGroup.getTravelMobile());
            tvStartTime.setText(DateUtils.formatDate(tourGroup.getStartDate()));
            tvEndTime.setText(DateUtils.formatDate(tourGroup.getEndDate()));

            showLocalGuides();

            // Only members whose del is 1 are listed. userType 4 goes to the friend grid and every
            // other type to the travel grid. When getTourMembers() is null, both lists keep their
            // previous contents and no add entry is appended.
            if (tourGroup.getTourMembers() != null) {
                // Clearing first stops a reload from duplicating members and add entries.
                friendMembers.clear();
                travelMembers.clear();
                for (TourMemberEntity member : tourGroup.getTourMembers()) {
                    if(member.getDel().intValue() == 1){
                        if (member.getUserType().intValue() == 4) {
                            friendMembers.add(member);
                        } else {
                            travelMembers.add(member);
                        }
                    }
                }
                addAddButtons();
            }
            // New adapters and listeners are built on every fill, so the travel adapter starts
            // fresh after each reload while travelListExpanded keeps its old value.
            travelMemberAdapter = new GroupMenberAdapter(travelMembers, this);       //旅行团成员头像
            gvTravelMenbers.setAdapter(travelMemberAdapter);
            gvTravelMenbers.setFocusable(false);
            travelMemberAdapter.setActionListener(new GroupMenberAdapter.MemberActionListener() {
                @Override
                public void onMemberClick(TourMemberEntity member) {
                    // The placeholder from addAddButtons has the user id "add". Tapping it encodes
                    // an invite address built from the join code as a QR bitmap; an empty join
                    // code only shows a toast.
                    if ("add".equals(member.getUserId())) {
                        if (tourGroup == null) {
                            ToastUtils.show(GroupDetailsActivity.this, "数据出错,请稍后再试!");
                            return;
                        }
                        if (TextUtils.isEmpty(tourGroup.getJoinCode())) {
                            ToastUtils.show(GroupDetailsActivity.this, "该团暂不支持邀请成员");
                            return;
                        }
                        String text = "http://www.tourguide.example?tourJoinCode="+tourGroup.getJoinCode();
                        Bitmap qrBitmap = ImageUtils.createQrCode(text, 450,
                                450);
                        showInviteDialog(qrBitmap,true);
                    } else {
                        // A member whose RongIM user id equals the logged-in user's opens the
                        // user's own profile page instead of the member page.
                        if(member.getRongcloudUid().equals(TourGuideApplication.getInstance().getUserEntity().getRongcloudUid())){
                            startActivity(new Intent(GroupDetailsActivity.this,
                                    PersonalDataActivity.class));
                        }else{
                            Intent intent = new Intent(GroupDetailsActivity.this,
                                    GroupMenbersDetailsActivity.class);
                            intent.putExtra("id", member.getUserId());
                            // userType is passed as a string, and the tour name is added when the
                            // group is loaded.
                            intent.putExtra("userType", member.getUserType() + "");
                            if(tourGroup != null)
                                intent.putExtra("fromGroup",tourGroup.getTourName());
                            startActivity(intent);
                        }

                    }
                }

                @Override
                public void onMemberLongClick(TourMemberEntity member) {
                    // Long press offers removal for every user type except 1 and 3; the confirm
                    // dialog's type 2 then calls deleteMember with this member.
                    if (member.getUserType().intValue() != 1
                            && member.getUserType().intValue() != 3) {
                        showConfirmDialog("确定删除该成员", 2, member);
                    }
                }
            });

            friendMemberAdapter = new GroupMenberAdapter(friendMembers, this);
            gvFriendMenbers.setAdapter(friendMemberAdapter);
            gvFriendMenbers.setFocusable(false);
            friendMemberAdapter.setActionListener(new GroupMenberAdapter.MemberActionListener() {
                @Override
                public void onMemberClick(TourMemberEntity member) {
                    // In the friend grid only the add entry reacts to taps. It creates one
                    // InviteDialog on first use and reuses it, passing the join code.
                    if(member.getUserId().equals("add")){
                        if (tourGroup != null) {
                            if(inviteDialog == null){
                                inviteDialog = new InviteDialog();
                            }
                            inviteDialog.show(GroupDetailsActivity.this,tourGroup.getJoinCode());
                        }
                    }
                }

                @Override
                public void onMemberLongClick(TourMemberEntity member) {

                }
            });

            // The chat button is hidden here but never made visible again, so it stays hidden
            // across reloads; onCreate can also hide it through the "chat" extra.
            if (TextUtils.isEmpty(tourGroup.getRongcloudGid())) {           //融云会话Id
                btnChat.setVisibility(View.GONE);
            }
            // Scrolls back to the top so the title-bar fade restarts from its transparent state
            // after each fill.
            scrollView.smoothScrollTo(0, 0);
            // The size includes the add entry. Example: 14 real members become 15 entries, so the
            // view-all row appears; 13 members become 14 entries and the row stays hidden.
            if (travelMembers.size() <= 14) {
                llTravelAll.setVisibility(View.GONE);
            } else {
                llTravelAll.setVisibility(View.VISIBLE);
            }
        }
    }


    //设置该团是否静默
    private void setGroupSilence(final int state) {
        // Without a group id nothing is sent and no message is shown.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        ActivityResponseListener listener = new ActivityResponseListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                LoadingDialog.dismiss(GroupDetailsActivity.this);
                // An empty response leaves the icon and the stored state unchanged; only code 0
                // applies the requested state, and other codes show the server message.
                if (!TextUtils.isEmpty(response)) {

                    if (JsonUtils.getCode(response) == 0) {
                        if (tourGroup != null) {
                            tourGroup.setSilencedAll(state);
                        }
                        if (state == 1) {
                            ivSilence.setImageResource(R.drawable.group_silence_open);
                        } else {
                            ivSilence.setImageResource(R.drawable.group_silence_close);
                        }
                        ToastUtils.show(GroupDetailsActivity.this, "设置成功");
                    } else {
                        ToastUtils.show(GroupDetailsActivity.this, JsonUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };

        // The handler always dismisses the loading dialog, whatever the response says.
        TourGuideApi.setTourSilenced(this, groupId, state, listener);
        LoadingDialog.show(this);
    }

    /**
     * Shows a QR dialog in one of two modes. joinInvite true shows the join code and group title
     * with the download-or-join text; false hides both and shows the review text. A null bitmap
     * shows nothing.
     */
    private void showInviteDialog(Bitmap qrBitmap,boolean joinInvite) {
        if (qrBitmap != null) {
            if (qrDialog == null) {
                qrDialog = new Dialog(this, R.style.TripDialogStyle);
            }
            // A new content view is inflated on each call and replaces the previous one in the
            // reused dialog.
            View qrView = View.inflate(this, R.layout.mygroup_addgroup_dialog_layout, null);//dialog内容
            qrView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {   //点击关闭按钮
                @Override
                public void onClick(View view) {
                    if (qrDialog != null) {
                        qrDialog.dismiss();
                    }
                }
            });

            if(joinInvite){
                qrView.findViewById(R.id.tv_code).setVisibility(View.VISIBLE);
                qrView.findViewById(R.id.tv_add_grouptitle).setVisibility(View.VISIBLE);

                ((TextView) qrView.findViewById(R.id.tv_message)).setText("扫码下载APP/入团");
            }else{
                qrView.findViewById(R.id.tv_code).setVisibility(View.GONE);
                qrView.findViewById(R.id.tv_add_grouptitle).setVisibility(View.GONE);

                ((TextView) qrView.findViewById(R.id.tv_message)).setText("游客扫此二维码可对本次旅行团进行评价");
            }


            ((TextView) qrView.findViewById(R.id.tv_code)).setText(tourGroup.getJoinCode());// 显示团标识
            ((ImageView) qrView.findViewById(R.id.iv_ma)).setImageBitmap(qrBitmap);

            qrDialog.setContentView(qrView);

            Window dialogWindow = qrDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setAttributes(lp);
            qrDialog.show();
        }

    }

    //群删除成员
    private void deleteMember(final TourMemberEntity member) {
        // A null member is ignored silently; an empty group id shows a toast instead.
        if (member == null) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            ToastUtils.show(this, "数据出错请稍后再试!");
            return;
        }
        ActivityResponseListener listener = new ActivityResponseListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response)) {
                    if (JsonUtils.getCode(response) == 0) {
                        ToastUtils.show(GroupDetailsActivity.this, "删除成功");
                        // On success the whole group is reloaded, which rebuilds both grids
                        // without the removed member.
                        loadGroupDetails();
                    } else {
                        ToastUtils.show(GroupDetailsActivity.this, "获取数据出错,请稍后再试");
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };

        TourGuideApi.removeTourMember(this, groupId, 2, member.getUserId(), listener);
    }

    /**
     * type 1 means quit the group, and type 2 means delete the given member. The builder and
     * dialog are kept in fields; the dialog is built for each call, for that call's type and member.
     */
    private void showConfirmDialog(final String message, final int type, final TourMemberEntity member) {
        // The builder is created once and reused for both quitting and member removal.
        if (alertBuilder == null) {
            alertBuilder = new AlertDialog.Builder(this);
        }
        // The dialog shown is stored in alertDialog so onDestroy can dismiss it.
        alertDialog = alertBuilder.setTitle("提示")//标题
                .setMessage(message)//内容
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A type other than 1 or 2 only closes the dialog.
                        if (type == 1) {
                            quitGroup();
                        } else if (type == 2) {
                            deleteMember(member);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).show();
    }


    /**
     * Parses getLocalGuides() as a JSON array of objects and joins each "name" value into the
     * guide label, each followed by a comma. Example: two guides named A and B give "A,B,". An
     * empty or absent list leaves the label unchanged.
     */
    private void showLocalGuides() {
        if (!TextUtils.isEmpty(tourGroup.getLocalGuides())) {
            String names = "";
            try {
                JSONArray guides = JsonUtils.toJsonArray(tourGroup.getLocalGuides());
                if (guides != null && guides.length() > 0) {
                    for (int i = 0; i < guides.length(); i++) {
                        names = names + JsonUtils.getString(guides.get(i).toString(), "name") + ",";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The comma check holds only when at least one name was appended.
            if (!TextUtils.isEmpty(names) && names.endsWith(",")) {
                tvGuide.setText(names);
            }
        }
    }

    // 在两个成员列表中加入"添加"按钮，成员较多时放在第15位
    private void addAddButtons() {
        // Puts an add entry in each list. Short lists get it at the end; lists of 15 or more get
        // it at index 14, the 15th place. Example: 20 travel members become 21 entries, with the
        // add entry 15th.
        if (travelMembers != null) {
            TourMemberEntity member = new TourMemberEntity();
            member.setUserId("add");
            if (travelMembers.size() >= 15) {
                travelMembers.add(14, member);
            } else {
                travelMembers.add(member);
            }
        }

        if (friendMembers != null) {
            TourMemberEntity member = new TourMemberEntity();
            member.setUserId("add");
            if (friendMembers.size() >= 15) {
                friendMembers.add(14, member);
            } else {
                friendMembers.add(member);
            }
        }
    }

    /**
     * Waits for a layout pass so rlHead has its real height, then installs the scroll listener
     * that fades in the title bar.
     */
    private void setupScrollListener() {
        rlHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                rlTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);// 这一步很重要，使得上面的操作不会重复调用
                headHeight = rlHead.getHeight();

                scrollView.setScrollViewListener(new GradationScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(GradationScrollView scrollView,
                                                int x, int y, int oldx, int oldy) {
                        // The title color stays fixed and only its alpha changes. Alpha is 0 at or
                        // above the top, grows in proportion inside the header and is 255 below
                        // it. Example: headHeight 400 and y 100 give scale 0.25 and alpha 63.
                        int alpha = 255;
                        if (y <= 0) { //  滚动到顶部,完全透明
                            rlTitle.setBackgroundColor(Color.argb(0, 0x44, 0x2c,
                                    0x10));
                        } else if (y > 0 && y <= headHeight) {// 滚动区域在图片区域内，渐变
                            // When headHeight is still 0, a positive y falls through to the opaque
                            // branch, so this division never runs with a zero divisor.
                            float scale = (float) y / headHeight;
                            alpha = (int) (255 * scale);
                            rlTitle.setBackgroundColor(Color.argb(alpha, 0x44, 0x2c,
                                    0x10));
                        } else { // 滚动到图片以下，不透明
                            rlTitle.setBackgroundColor(Color.argb(255, 0x44, 0x2c,
                                    0x10));
                        }
                    }
                });

            }
        });
    }

    /**
     * Passes the expanded flag to the travel adapter and switches the label and arrow between
     * collapse and view-all.
     */
    private void refreshTravelExpand() {
        travelMemberAdapter.setExpanded(travelListExpanded);

        Drawable rightDrawable = null;
        if (travelListExpanded) {
            tvTravelLookAll.setText("收起");
            rightDrawable = ContextCompat.getDrawable(this, R.drawable.mygroup_up);
        } else {
            tvTravelLookAll.setText("查看全部");
            rightDrawable = ContextCompat.getDrawable(this, R.drawable.mygroup_down);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic size first; with empty bounds the arrow would not appear.
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(),
                rightDrawable.getIntrinsicHeight());
        tvTravelLookAll.setCompoundDrawables(null, null, rightDrawable, null);
    }



    //加载团的详细信息
    private void loadGroupDetails() {
        // Fetches the group by groupId behind the loading dialog. Code 0 parses the data into
        // tourGroup and fills the views; any other code shows the server message.
        if (TextUtils.isEmpty(groupId)) {
            ToastUtils.show(this, "数据出错请稍后再试!");
            return;
        }

        ActivityResponseListener listener = new ActivityResponseListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                // A response that arrives after the activity has started finishing is ignored, so
                // no views or dialogs are touched.
                if (!isFinishing()) {
                    LoadingDialog.dismiss(GroupDetailsActivity.this);
                    if (!TextUtils.isEmpty(response)) {
                        if (JsonUtils.getCode(response) == 0) {

                            tourGroup = JsonUtils.fromJson(JsonUtils.getData(response), GroupEntity.class);
                            // Before filling, a group with a RongIM id has its name and logo
                            // passed to RongIM's group info cache so the conversation list shows
                            // them; a missing logo gives a null image Uri.
                            if (tourGroup != null && !TextUtils.isEmpty(tourGroup.getRongcloudGid())) {
                                Uri imageUri = null;
                                if (!TextUtils.isEmpty(tourGroup.getLogo())) {
                                    imageUri = Uri.parse(tourGroup.getLogo());
                                }
                                Group rongYungroup =  new Group(tourGroup.getRongcloudGid(), tourGroup.getTourName(), imageUri);
                                RongIM.getInstance().refreshGroupInfoCache(rongYungroup); // 刷新会话列表里群的信息
                            }
                            // Runs even when parsing gave null; fillGroupDetails then shows the
                            // error toast and stops.
                            fillGroupDetails();
                        } else {
                            ToastUtils.show(GroupDetailsActivity.this, JsonUtils.getMessage(response));
                        }
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };

        TourGuideApi.getTourDetail(this, groupId, listener);
        LoadingDialog.show(this);
    }

    //退出团
    private void quitGroup() {
        // Reached from the type 1 confirm dialog; leaves the group on the server and closes this
        // screen on success.
        if (TextUtils.isEmpty(groupId)) {
            ToastUtils.show(this, "数据出错请稍后再试!");
            return;
        }
        ActivityResponseListener listener = new ActivityResponseListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (!isFinishing()) {
                    LoadingDialog.dismiss(GroupDetailsActivity.this);
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.show(GroupDetailsActivity.this, "请求出错,请稍后再试");
                    } else {
                        if (JsonUtils.getCode(response) == 0) {
                            // On success an ADDGROUP_SUCESS event is posted on RongIM's EventBus
                            // before the chat is cleaned up.
                            BaseEvent baseEvent = new BaseEvent(
                                    BaseEvent.Type.ADDGROUP_SUCESS);
                            EventBus.getDefault().post(baseEvent);

                            // A second event with finishChat set is posted and the group
                            // conversation is removed; any exception here is printed, so finish()
                            // still runs.
                            try {
                                if(tourGroup != null){
                                    BaseEvent  finishBase    =   new BaseEvent();
                                    finishBase.setFinishChat(true);
                                    EventBus.getDefault().post(finishBase);
                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP,
                                            tourGroup.getRongcloudGid(),
                                            null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            GroupDetailsActivity.this.finish();
                        } else {
                            ToastUtils.show(GroupDetailsActivity.this, JsonUtils.getMessage(response));
                        }
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        //退出
        TourGuideApi.exitTour(this, groupId, listener);
        LoadingDialog.show(this);
    }

    //群发短信给游客
    private void sendGroupMessage() {
        // Sends the app-download SMS for the group; on success the button turns grey and stops
        // taking clicks.
        ActivityResponseListener listener = new ActivityResponseListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response)) {
                    if (JsonUtils.getCode(response) == 0) {
                        ToastUtils.show(GroupDetailsActivity.this, "发送成功");
                        tvSendMessage.setBackgroundResource(R.drawable.common_8d8d8d_bg);
                        tvSendMessage.setTextColor(ContextCompat.getColor(GroupDetailsActivity.this,R.color.ffffff));
                        tvSendMessage.setClickable(false);
                    } else {
                        ToastUtils.show(GroupDetailsActivity.this, JsonUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TourGuideApi.sendGroupMessage(this, groupId, listener);
    }

    private void sendEvaluateMessage()
    {
        // Same flow as sendGroupMessage, for the reminder that asks tourists to leave a review.
        ActivityResponseListener listener = new ActivityResponseListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response)) {
                    if (JsonUtils.getCode(response) == 0) {
                        ToastUtils.show(GroupDetailsActivity.this, "发送成功");
                        tv_send_evalute.setBackgroundResource(R.drawable.common_8d8d8d_bg);
                        tv_send_evalute.setTextColor(ContextCompat.getColor(GroupDetailsActivity.this,R.color.ffffff));
                        tv_send_evalute.setClickable(false);
                    } else {
                        ToastUtils.show(GroupDetailsActivity.this, JsonUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TourGuideApi.remindTouristComment(this, groupId, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_details_layout);
        // Views must be bound before setupScrollListener, which registers on the bound rlHead.
        ButterKnife.bind(this);
        setupScrollListener();

        if (getIntent().hasExtra("id")) {
            groupId = getIntent().getStringExtra("id");
        }
        if(getIntent().hasExtra("chat"))
        {
            btnChat.setVisibility(View.GONE);
        }
        // The lists must exist before loadGroupDetails, because fillGroupDetails clears and fills
        // them.
        travelMembers = new ArrayList<TourMemberEntity>();
        friendMembers = new ArrayList<TourMemberEntity>();


        // Without an "id" extra groupId stays null, and loadGroupDetails only shows the error
        // toast.
        loadGroupDetails();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading, confirm and QR dialogs so they do not outlive the destroyed
        // activity's window.
        LoadingDialog.dismiss(this);
        if (alertBuilder != null) {
            alertBuilder = null;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // The QR dialog is dismissed but the field keeps its reference.
        if (qrDialog != null) {
            qrDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, records the time from startTime to now under the fixed key "40".
        StatisticsUtils.recordPageTime(this,startTime,System.currentTimeMillis(),"40");
    }
}

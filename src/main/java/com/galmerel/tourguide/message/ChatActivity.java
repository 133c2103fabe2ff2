/*
 * Runs a RongCloud conversation screen whose title, target id, optional fromGroup label and
 * conversation type all come from the data Uri of the launch intent. For a group chat it requests
 * the tour by the target id to show its date range. It also installs a members provider that
 * reuses that same request to hand member names and avatars to RongIM, and on each resume it loads
 * the group's latest notice as marquee text or a playable voice clip. For a private chat it hides
 * the group buttons and can take the fromGroup label from the extra of the latest message.
 * initView also installs a send listener that blocks text with sensitive words and writes an extra
 * into outgoing messages, and the screen closes itself when a finish-chat event arrives over
 * EventBus.
 */
package com.galmerel.tourguide.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.Constants;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.GroupEntity;
import com.galmerel.tourguide.entity.TourMemberEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.me.PersonalDataActivity;
import com.galmerel.tourguide.message.notice.GroupNoticeActivity;
import com.galmerel.tourguide.mygroup.GroupDetailsActivity;
import com.galmerel.tourguide.mygroup.GroupMenbersDetailsActivity;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.utils.voice.VoicePlayer;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.view.AlwaysMarqueeTextView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.BaseEvent;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatActivity extends BaseActivity {

    /**
     * Parsed from the last path segment of the intent Uri; it stays null when the Uri is missing
     * or the segment names no enum value, and initView then shows the group buttons.
     */
    private Conversation.ConversationType mConversationType;
    /**
     * Same query parameter as rid, but read only when the Uri is present; it drives the
     * private-chat history lookup.
     */
    private String mTargetId;
    /**
     * Null until the tour request succeeds; the details and notice actions check it before use.
     */
    private GroupEntity groupEntity;

    private String TAG = "ChatActivity";
    private String title;
    /**
     * Rongcloud id used for the tour and notice requests and for the person-details button.
     */
    private String rid;
    /**
     * Group label for this chat, taken from the intent or, in a private chat, from the latest
     * message extra; it is written into outgoing extras and passed on to member details.
     */
    private String fromGroup;
    private VoicePlayer voicePlayUtils;
    /**
     * File path of the current voice notice; palyVoice does nothing while it is empty.
     */
    private String voicePath;
    /**
     * 0 marks the voice notice as unread and shows the red dot; it keeps its old value when the
     * server value cannot be parsed.
     */
    private int isRead;

    @BindView(R.id.rl_notice)
    RelativeLayout rlNotice;
    @BindView(R.id.iv_readpoint)
    ImageView ivReadpoint;
    @BindView(R.id.tv_content)
    AlwaysMarqueeTextView tvContent;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.rl_voice)
    LinearLayout rlVoice;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_chat_notice)
    ImageView ivChat;
    @BindView(R.id.iv_chat_details)
    ImageView ivChatDetails;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolBarTitle)
    TextView toolBarTitle;
    @BindView(R.id.toolBar_content)
    TextView toolBarContent;
    @BindView(R.id.iv_person_details)
    ImageView ivPersonDetails;

    /**
     * The more text and the notice icon both open the same notice list.
     */
    @OnClick({R.id.iv_back, R.id.tv_more,R.id.iv_chat_notice, R.id.iv_chat_details, R.id.iv_person_details, R.id.rl_voice})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_more:
                intoNoticeList();
                break;
            case R.id.iv_chat_notice:
                intoNoticeList();
                break;
            case R.id.iv_chat_details:

                // groupEntity arrives asynchronously, so a tap before the tour response, or after
                // a failed one, only shows a toast.
                if (groupEntity == null) {
                    ToastUtils.show(ChatActivity.this, "数据出错,请稍后再试");
                    return;
                }

                // 旅团id
                Intent intent = new Intent(this, GroupDetailsActivity.class);
                intent.putExtra("id", groupEntity.getId());
                intent.putExtra("chat", "chat");
                startActivity(intent);
                break;
            case R.id.iv_person_details:
                // 个人详情
                Intent intent1 = new Intent(this, GroupMenbersDetailsActivity.class);
                intent1.putExtra("rongId", rid);
                startActivity(intent1);
                break;
            case R.id.rl_voice:
                palyVoice();
                break;
        }
    }

    /**
     * Swaps the icon to the animated drawable, starts playback of voicePath and the animation
     * together, and puts the still frame back when VoicePlayer reports completion.
     */
    private void palyVoice() {
        if (!TextUtils.isEmpty(voicePath)) {
            ivPlay.setImageResource(R.drawable.message_voice_paly);
            // The cast holds only while message_voice_paly is an animation drawable resource.
            final AnimationDrawable animation = (AnimationDrawable) ivPlay.getDrawable();
            if (voicePlayUtils == null) {
                voicePlayUtils = VoicePlayer.getInstance();
            }
            // The listener is set again on each tap before play, so the completion callback stops
            // the animation started by this tap.
            voicePlayUtils.setListener(new VoicePlayer.PlaybackListener() {
                @Override
                public void onComplete() {
                    animation.stop();
                    ivPlay.setImageResource(R.drawable.message_voice_3);
                }
            });
            voicePlayUtils.play(voicePath);
            animation.start();
        }
    }

    /**
     * Without a loaded group there is no id to pass, so the tap is ignored.
     */
    private void intoNoticeList() {
        if (groupEntity != null) {
            Intent intent = new Intent(this,GroupNoticeActivity.class);
            intent.putExtra("groupId",groupEntity.getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_chat_layout);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy, so onEvent stops receiving events once the screen
        // is gone.
        EventBus.getDefault().register(this);
        Log.d("haha", " EventBus.getDefault().register(this);");
        initToolbar("", false);
        // getData() is null when the activity was not started with a Uri; the resulting exception
        // is caught and the three fields stay null.
        try {
             title = getIntent().getData().getQueryParameter("title");
             rid = getIntent().getData().getQueryParameter("targetId");
             fromGroup = getIntent().getData().getQueryParameter("fromGroup");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getIntent().getData() != null) {
                // The last path segment is upper-cased and matched to an enum name, so a segment
                // "group" gives GROUP; an unknown name throws IllegalArgumentException, which is
                // caught and leaves the type null.
                mConversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));
                mTargetId = getIntent().getData().getQueryParameter("targetId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView runs after parsing because it branches on the conversation type and reads title
        // and fromGroup.
        initView();
        if (mConversationType == Conversation.ConversationType.GROUP) {
            // A null callback selects the toolbar mode of getGroupDetails, which fills in the date
            // range.
            getGroupDetails(null);
            setGroupMenberProvider();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives BaseEvent posts through the EventBus registration; an event flagged to finish the
     * chat closes this screen.
     */
    public void onEvent(BaseEvent event) {
        if (event.isFinishChat()) {
            finish();
        }
    }

    /**
     * Requests the tour by rid and, on a response with code 0, stores it in groupEntity. With no
     * callback it writes the start and end dates, joined by "至", into the toolbar. With a callback
     * it hands the members to RongIM through setMembers. On an empty response or a non-zero code
     * nothing changes and the callback is not called here.
     */
    private void getGroupDetails(final RongIM.IGroupMemberCallback callback) {
        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                if (JsonUtils.getCode(response) == 0) {
                    groupEntity = JsonUtils.fromJson(JsonUtils.getData(response), GroupEntity.class);
                    // 完整版title设置开始结束时间
                    if (callback == null) {
                        if (groupEntity != null) {
                            toolBarContent.setText(DateUtils.formatDate(groupEntity.getStartDate()) + " 至 " + DateUtils.formatDate(groupEntity.getEndDate()));
                        }
                    } else {
                        // 设置融云内部左边头像和userName
                        if (groupEntity != null){
                            setMembers(groupEntity.getTourMembers(), callback);
                        }
                    }
                }
            }
        };

        TourGuideApi.getTourByRongcloudGid(this,rid, listener);
    }


    /**
     * The notice is loaded again on every return to the screen, so the banner picks up changes
     * made while another screen was in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mConversationType == Conversation.ConversationType.GROUP) {
            getTopNotice();
        }
    }

    // 获取公告信息
    private void getTopNotice() {
        // Nothing is requested without a rid.
        if (!TextUtils.isEmpty(rid)) {

            ActivityResponseListener listener = new ActivityResponseListener<String>(this) {

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    // The response can arrive after the activity has started finishing, and its
                    // views are then left untouched.
                    if (isFinishing()) {
                        return;
                    }

                    if (TextUtils.isEmpty(response)) {
                        return;
                    }

                    dealTopNoticeData(response);
                }

            };

            TourGuideApi.getLastNotice(this,rid,listener);
        }
    }

    // 解析公告信息 两种展示方式 1.文字展示 2.语音展示
    private void dealTopNoticeData(String response) {
        // A non-zero code leaves the banner as it was, and empty data hides it. Example: data with
        // type "2", length "12" and isRead "0" shows the voice row as "12s" with the unread dot,
        // and stores filePath for palyVoice.
        if (JsonUtils.getCode(response) == 0) {
            if (TextUtils.isEmpty(JsonUtils.getData(response))) {
                rlNotice.setVisibility(View.GONE);
            } else {
                rlNotice.setVisibility(View.VISIBLE);
                String type = JsonUtils.getString(JsonUtils.getData(response), "type");
                try {
                    // parseInt throws on a missing or non-numeric value; the exception is caught
                    // and isRead keeps its previous value.
                    isRead = Integer.parseInt(JsonUtils.getString(JsonUtils.getData(response), "isRead"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(type)) {
                    if ("1".equals(type)) { // 文字
                        tvContent.setVisibility(View.VISIBLE);
                        tvLength.setVisibility(View.GONE);
                        rlVoice.setVisibility(View.GONE);
                        tvContent.setText(JsonUtils.getString(JsonUtils.getData(response), "content"));
                    } else if ("2".equals(type)) { // 语音
                        tvContent.setVisibility(View.GONE);
                        tvLength.setVisibility(View.VISIBLE);
                        rlVoice.setVisibility(View.VISIBLE);
                        tvLength.setText(JsonUtils.getString(JsonUtils.getData(response), "length") + "s");
                        voicePath = JsonUtils.getString(JsonUtils.getData(response), "filePath");
                        if (isRead == 0) { // 没有读
                            ivReadpoint.setVisibility(View.VISIBLE);
                        } else {
                            ivReadpoint.setVisibility(View.GONE);
                        }
                    } else {
                        // A type other than "1" or "2" hides the whole banner.
                        rlNotice.setVisibility(View.GONE);
                    }
                } else {
                    rlNotice.setVisibility(View.GONE);
                }
            }
        }
    }


    private void initView() {
        // Private chats hide both group buttons and label the toolbar with fromGroup when one is
        // known.
        if (mConversationType == Conversation.ConversationType.PRIVATE) {
            ivChat.setVisibility(View.GONE);
            ivChatDetails.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mTargetId)) {
                // 取一条 私聊历史消息 处理title
                RongIM.getInstance().getLatestMessages(mConversationType, mTargetId, 1, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        List<Message> list = (List<Message>) o;
                        // The label is looked up only if none is set yet. With the single
                        // requested message, the loop copies that message's extra into fromGroup,
                        // and content of another type leaves fromGroup unchanged.
                        if (TextUtils.isEmpty(fromGroup)) {
                            if (list != null) {
                                MessageContent content = null;
                                for (Message message : list) {
                                    content = message.getContent();

                                    if (content instanceof TextMessage) {
                                        TextMessage textMessage = (TextMessage) content;
                                        fromGroup = textMessage.getExtra();
                                    } else if (content instanceof LocationMessage) {
                                        LocationMessage locationMessage = (LocationMessage) content;
                                        fromGroup = locationMessage.getExtra();
                                    } else if (content instanceof VoiceMessage) {
                                        VoiceMessage voiceMessage = (VoiceMessage) content;
                                        fromGroup = voiceMessage.getExtra();
                                    } else if (content instanceof ImageMessage) {
                                        ImageMessage imageMessage = (ImageMessage) content;
                                        fromGroup = imageMessage.getExtra();
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(fromGroup)) {
                                toolBarContent.setText("来自" + fromGroup);
                            } else {
                                toolBarContent.setText("");
                            }
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // 拉取失败 ,则不处理title
                        Log.d(TAG, "errorCode === " + errorCode);
                    }
                });
            }

            // Shows a label from the intent at once; the history callback above then skips its
            // work because fromGroup is no longer empty.
            if (!TextUtils.isEmpty(fromGroup)) {
                toolBarContent.setText("来自" + fromGroup);
            }

        } else {
            // Group chats, and chats whose type is unknown or of any other kind, show the notice
            // and group detail buttons.
            ivChat.setVisibility(View.VISIBLE);
            ivChatDetails.setVisibility(View.VISIBLE);
        }

        // onSend filters and tags each outgoing message; a blocked text gets null back in place of
        // the message.
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public Message onSend(Message message) {
                // 敏感词过滤
                MessageContent messageContent = message.getContent();
                if (messageContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) messageContent;
                    // With no word list set, text messages pass unchecked.
                    if (!TextUtils.isEmpty(Constants.sensitiveWords)) {
                        String content = textMessage.getContent();
                        boolean containsSensitiveWord = false;
                        // Constants.sensitiveWords lists blocked words separated by "|". split takes a
                        // regex, so the bar is escaped: "a|b" gives "a" and "b". Entries must not
                        // be empty, because an empty entry is found in every text.
                        String[] strings = Constants.sensitiveWords.split("\\|");
                        for (int i = 0; i < strings.length; i++) {
                            // Plain substring match, so the word "ab" also blocks "cabin"; the
                            // first hit ends the scan.
                            if (content.contains(strings[i])) {
                                containsSensitiveWord = true;
                                break;
                            }
                        }
                        if (containsSensitiveWord) {
                            ToastUtils.show(ChatActivity.this, "你发送的内容涉及敏感信息！");
                            return null;
                        }
                    }
                }

                // A group chat with no fromGroup gets the JSON built by JsonUtils.buildJson from
                // userType "1", and another non-private chat without fromGroup gets no extra. A
                // private chat, or any chat with fromGroup, gets fromGroup itself, which may be
                // empty in a private chat. Only text, location, voice and image content carry the
                // extra.
                if (TextUtils.isEmpty(fromGroup) && mConversationType != Conversation.ConversationType.PRIVATE) {
                    if (mConversationType == Conversation.ConversationType.GROUP) { // 并且没有fromGroup 则处理为 1
                        MessageContent content = message.getContent();
                        String sendType = "1";
                        String extra = JsonUtils.buildJson("userType",sendType);
                        if (content instanceof TextMessage) {
                            TextMessage textMessage = (TextMessage) content;
                            textMessage.setExtra(extra);
                        } else if (content instanceof LocationMessage) {
                            LocationMessage locationMessage = (LocationMessage) content;
                            locationMessage.setExtra(extra);
                        } else if (content instanceof VoiceMessage) {
                            VoiceMessage voiceMessage = (VoiceMessage) content;
                            voiceMessage.setExtra(extra);
                        } else if (content instanceof ImageMessage) {
                            ImageMessage imageMessage = (ImageMessage) content;
                            imageMessage.setExtra(extra);
                        }
                        //设置给message 字符串类型的额外内容
                    }
                } else {
                    MessageContent content = message.getContent();

                    if (content instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) content;
                        textMessage.setExtra(fromGroup);
                    } else if (content instanceof LocationMessage) {
                        LocationMessage locationMessage = (LocationMessage) content;
                        locationMessage.setExtra(fromGroup);
                    } else if (content instanceof VoiceMessage) {
                        VoiceMessage voiceMessage = (VoiceMessage) content;
                        voiceMessage.setExtra(fromGroup);
                    } else if (content instanceof ImageMessage) {
                        ImageMessage imageMessage = (ImageMessage) content;
                        imageMessage.setExtra(fromGroup);
                    }
                }
                return message;
            }

            @Override
            public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                return false;
            }
        });
        // title comes from the Uri query and stays null if the query lacked it.
        toolBarTitle.setText(title);
        // Portrait taps open either the current user's own profile or another member's details and
        // return true, while the other callbacks return false.
        RongContext.getInstance().setConversationClickListener(new RongIM.ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                // 个人详情
                Log.d(TAG,"onUserPortraitClick");
                if (userInfo != null) {
                    // The tapped id is compared with the logged-in user's rongcloud uid, and a
                    // match opens the personal data screen.
                    if (userInfo.getUserId().equals(TourGuideApplication.getInstance().getUserEntity().getRongcloudUid())) {
                        startActivity(new Intent(ChatActivity.this,PersonalDataActivity.class));
                    } else {
                        Intent intent = new Intent(context, GroupMenbersDetailsActivity.class);
                        intent.putExtra("rongId", userInfo.getUserId());
                        if (!TextUtils.isEmpty(fromGroup)) {
                            intent.putExtra("fromGroup",fromGroup);
                        }
                        startActivity(intent);
                    }
                } else {
                    Log.d(TAG,"请稍后再试");
                    ToastUtils.show(ChatActivity.this, "数据出错,请稍后再试");
                }
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });
    }

    /**
     * The provider ignores the group id it is given and always requests the tour for this screen's
     * rid, answering through getGroupDetails with the callback.
     */
    public void setGroupMenberProvider() {
        RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
            @Override
            public void getGroupMembers(String s, RongIM.IGroupMemberCallback iGroupMemberCallback) {
                getGroupDetails(iGroupMemberCallback);
            }
        });
    }

    /**
     * Builds the member list for RongIM from members whose del is not 0 and who have a rongcloud
     * uid, and an empty headImg gives a null avatar Uri. Example: members with del 1, 0 and 1,
     * where the third has no uid, yield one UserInfo. A null member list means the callback is not
     * called.
     */
    private void setMembers(List<TourMemberEntity> tourMembers, RongIM.IGroupMemberCallback iGroupMemberCallback) {
        if (tourMembers != null) {
            List<UserInfo> userInfoList = new ArrayList<>();
            if (tourMembers != null) {
                for (TourMemberEntity tourMemberEntity : tourMembers) {
                    if (tourMemberEntity.getDel() != 0){
                        Uri uri = null;
                        if (!TextUtils.isEmpty(tourMemberEntity.getHeadImg())) {
                            uri = Uri.parse(tourMemberEntity.getHeadImg());
                        }

                        if (!TextUtils.isEmpty(tourMemberEntity.getRongcloudUid())) {
                            userInfoList.add(new UserInfo(tourMemberEntity.getRongcloudUid(), tourMemberEntity.getName(), uri));
                        }
                    }
                }
            }
            iGroupMemberCallback.onGetGroupMembersResult(userInfoList);
        }
    }
}

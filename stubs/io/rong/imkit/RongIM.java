// Stand-in for the RongCloud SDK (IMKit): a plain chat store in memory. Sent messages are kept per
// conversation (the send listener sees each first and drops it by returning null) and come back
// from getLatestMessages / getConversationList; messages from others arrive only by push
// (PushMessageReceiver) and stay unread until their conversation is shown; names come from the
// caches the app refreshes or from its providers, and each refresh or arrival is posted on the kit's
// EventBus. startConversation opens the app's conversation screen by its rong:// URI.
// Callbacks arrive on the main looper.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {
    private static RongIM instance;
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static LocationProvider locationProvider;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedHashMap<String, List<Message>> store = new LinkedHashMap<>();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private OnSendMessageListener sendMessageListener;
    private IGroupMembersProvider groupMembersProvider;
    private boolean messageAttachedUserInfo;

    public static void init(Context context) {
        RongContext.instance = new RongContext(context.getApplicationContext());
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // isCacheUserInfo is ignored: titleOf caches every non-null answer from the provider,
        // whether or not caching was asked for.
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        // isCacheGroupInfo is likewise ignored, and titleOf caches every group the provider
        // returns.
        groupInfoProvider = provider;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    // 退出登录: 断开连接, 清空本机会话
    public void logout() {
        RongIMClient.getInstance().logout();
        store.clear();
        unread.clear();
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        // The flag is only stored. No sent message gets the current user's info attached here,
        // unlike RongCloud.
        messageAttachedUserInfo = attached;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
        EventBus.getDefault().post(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
        EventBus.getDefault().post(group);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        startConversation(context, type, targetId, title, null);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, String fromGroup) {
        Uri.Builder builder = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title);
        if (fromGroup != null) {
            builder.appendQueryParameter("fromGroup", fromGroup);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build()).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void sendMessage(Message message) {
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
        }
        if (message == null) {
            return;
        }
        add(message);
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message, null);
        }
    }

    // 推送来的消息: 记为未读
    public void receive(Message message) {
        String key = add(message);
        unread.put(key, unreadCount(key) + 1);
        EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.REFRSH_MESSAGE_COUNT));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        unread.remove(key(type, targetId));
    }

    private String add(Message message) {
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> list = store.remove(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(message);
        store.put(key, list); // 最新的会话排在最后
        return key;
    }

    private int unreadCount(String key) {
        Integer count = unread.get(key);
        return count == null ? 0 : count;
    }

    // 最新的在前
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, final RongIMClient.ResultCallback<List<Message>> callback) {
        final List<Message> result = new ArrayList<>();
        List<Message> list = store.get(key(type, targetId));
        for (int i = list == null ? -1 : list.size() - 1; i >= 0 && result.size() < count; i--) {
            result.add(list.get(i));
        }
        handler.post(() -> callback.onSuccess(result));
    }

    public void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback) {
        final List<Conversation> result = new ArrayList<>();
        for (Map.Entry<String, List<Message>> entry : store.entrySet()) {
            Message last = entry.getValue().get(entry.getValue().size() - 1);
            result.add(0, new Conversation(last.getConversationType(), last.getTargetId(),
                    titleOf(last.getConversationType(), last.getTargetId()), last.getContent(), unreadCount(entry.getKey())));
        }
        handler.post(() -> callback.onSuccess(result));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        // RongCloud's removeConversation takes a conversation off the list but keeps its messages.
        // This one deletes the stored messages too, so getLatestMessages later returns an empty
        // list for it.
        final boolean removed = store.remove(key(type, targetId)) != null;
        unread.remove(key(type, targetId));
        if (callback != null) {
            handler.post(() -> callback.onSuccess(removed));
        }
    }

    private String titleOf(Conversation.ConversationType type, String id) {
        if (type == Conversation.ConversationType.GROUP) {
            Group group = groups.get(id);
            if (group == null && groupInfoProvider != null && (group = groupInfoProvider.getGroupInfo(id)) != null) {
                groups.put(id, group);
            }
            return group == null ? id : group.getName();
        }
        UserInfo user = users.get(id);
        if (user == null && userInfoProvider != null && (user = userInfoProvider.getUserInfo(id)) != null) {
            users.put(id, user);
        }
        return user == null ? id : user.getName();
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    public enum SentMessageErrorCode {
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }
}

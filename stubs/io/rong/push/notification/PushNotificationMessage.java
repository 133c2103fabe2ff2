// Stand-in for the RongCloud SDK: a push notification handed to PushMessageReceiver, read from the
// broadcast's extras (conversationType, targetId, targetUserName, senderId, pushContent).
package io.rong.push.notification;

import android.content.Intent;

import java.util.Locale;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage {
    private final Intent intent;

    PushNotificationMessage(Intent intent) {
        this.intent = intent;
    }

    public Conversation.ConversationType getConversationType() {
        return Conversation.ConversationType.valueOf(String.valueOf(intent.getStringExtra("conversationType")).toUpperCase(Locale.US));
    }

    public String getTargetId() {
        return intent.getStringExtra("targetId");
    }

    public String getTargetUserName() {
        return intent.getStringExtra("targetUserName");
    }

    public String getSenderId() {
        return intent.getStringExtra("senderId");
    }

    public String getPushContent() {
        return intent.getStringExtra("pushContent");
    }
}

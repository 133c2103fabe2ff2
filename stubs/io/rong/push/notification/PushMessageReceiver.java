// Stand-in for the RongCloud SDK's push receiver: there is no push cloud here, so it hands each
// broadcast it gets to the app's callbacks (actions ending in CLICKED as clicks). When a callback
// returns false, the SDK's own handling runs: an arrived message is kept as unread in its
// conversation, and a click opens that conversation.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage push = new PushNotificationMessage(intent);
        if (String.valueOf(intent.getAction()).endsWith("CLICKED")) {
            if (!onNotificationMessageClicked(context, push)) {
                RongIM.getInstance().startConversation(context, push.getConversationType(), push.getTargetId(), push.getTargetUserName());
            }
        } else if (!onNotificationMessageArrived(context, push)) {
            Message message = Message.obtain(push.getTargetId(), push.getConversationType(), TextMessage.obtain(push.getPushContent()));
            message.setSenderUserId(push.getSenderId());
            RongIM.getInstance().receive(message);
        }
    }
}

// Stand-in for the RongCloud SDK's push receiver: there is no push cloud here, so it only hands
// each broadcast it gets to the app's callbacks (actions ending in CLICKED as clicks).
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (String.valueOf(intent.getAction()).endsWith("CLICKED")) {
            onNotificationMessageClicked(context, new PushNotificationMessage());
        } else {
            onNotificationMessageArrived(context, new PushNotificationMessage());
        }
    }
}

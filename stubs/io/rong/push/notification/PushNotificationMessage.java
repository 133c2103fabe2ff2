// Stand-in for the RongCloud SDK: a push notification handed to PushMessageReceiver.
package io.rong.push.notification;

public class PushNotificationMessage {
}

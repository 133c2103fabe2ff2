package com.galmerel.tourguide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galmerel.tourguide.utils.json.JsonUtils;

public class TouristsReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        Log.d("ACTION_MESSAGE_RECEIVED", "extras == " + extras);
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) || JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {// 表示收到通知或自定义消息
            Log.d("ACTION_MESSAGE_RECEIVED", "收到通知或自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {// 表示用户点击通知
            Log.d("ACTION_MESSAGE_RECEIVED", "用户点击通知");
            handleNotificationOpened(context, intent);
        }
    }

    /**
     * 用户点击通知的时候
     */
    private void handleNotificationOpened(Context context, Intent intent) {
        Log.d("ACTION_MESSAGE_RECEIVED", "newMessageDeal");
        if (intent == null) {
            Log.d("ACTION_MESSAGE_RECEIVED", "intent == null");
            return;
        }
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        Log.d("ACTION_MESSAGE_RECEIVED", "extra == " + extra);

        behaviourDeal(extra, context);
    }

    /**
     * 推送消息内容处理
     */
    private void behaviourDeal(String extraNotify, Context context) {
        // Stays 0 when the extras are missing or "type" is not an integer, so such pushes reach
        // the default case and are ignored.
        int behaviour = 0;
        try {
            behaviour = Integer.parseInt(JsonUtils.getString(extraNotify, "type"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (behaviour) {
            // For extras {"type":"1001","id":"42"} this opens the writings page with id=42
            // appended to the URL.
            case 1001:
                String id = JsonUtils.getString(extraNotify, "id");
                if (!TextUtils.isEmpty(id)) {
                    Uri uri = Uri.parse("tourists://galmerel.webactivity");
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.putExtra("url", "http://app.example/ctm/writings/index.html?id=" + id);
                    // A new-task flag is needed because a receiver's context is not an activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
                break;
            default:
                break;
        }
    }

}

/*
 * Connects the user to RongIM with the token held in the application's user entity. When the
 * server rejects the token, it fetches a new one through loadRongToken, which stores the token and
 * reconnects. The static retryCount limits this to a single refresh per chain and is reset on
 * success, on error, and when the refresh fails. setPushAlias separately sets the JPush alias to
 * the user's id.
 */
package com.galmerel.tourguide.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.RongImProviders;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.json.JsonUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class RongUtils {

    public static  int aliasSequence = 0;

    // 连接融云服务器
    private static int retryCount = 0;
    /**
     * getUserEntity must be non-null here, because its token is read before connecting.
     */
    public static void connectRongIM(final Activity activity){

        RongIM.connect(TourGuideApplication.getInstance().getUserEntity().getRongcloudToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.d("LoginHelper", "链接失败 token错误");
                // The first bad token triggers one refresh; a second bad token after that refresh
                // resets the counter and gives up.
                if(retryCount < 1){
                    loadRongToken(activity);
                    retryCount++;
                } else {
                    retryCount = 0;
                }
            }

            @Override
            public void onSuccess(String s) {
                Log.d("LoginHelper", "连接容云服务器成功");
                // The providers are registered only after a successful connection, using the
                // application context and application.
                RongIM.getInstance().setMessageAttachedUserInfo(false);
                RongImProviders.registerGroupInfoProvider(activity.getApplicationContext());
                RongImProviders.registerUserInfoProvider(activity.getApplicationContext());
                RongImProviders.registerLocationProvider(activity.getApplication());
                retryCount = 0;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d("LoginHelper", "链接失败 errorCode == " + errorCode);
                retryCount = 0;
            }
        });
    }

    // 设置极光推送别名
    public static void setPushAlias(Context context){
        // Push is resumed if it was stopped, before the alias is set.
        if(JPushInterface.isPushStopped(context.getApplicationContext())){
            JPushInterface.resumePush(context.getApplicationContext());
        }
        if(TourGuideApplication.getInstance().getUserEntity() != null)
        {
            // Each call uses a new sequence number, so every alias request is tagged distinctly.
            RongUtils.aliasSequence++;
            JPushInterface.setAlias(context.getApplicationContext(),RongUtils.aliasSequence,
                    TourGuideApplication.getInstance().getUserEntity().getId());
        }
    }

    // 重新获取融云token重新连接
    public static void loadRongToken(final Activity activity){
        TourGuideApi.refreshRongCloudToken(activity, new ActivityResponseListener<String>(activity) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // An empty or non-zero response ends the chain and resets the counter without
                // reconnecting.
                if(!TextUtils.isEmpty(response) && JsonUtils.getCode(response) == 0){
                    String rongcloudUid = JsonUtils.getString(JsonUtils.getData(response), "rongcloudUid");
                    String rongcloudToken = JsonUtils.getString(JsonUtils.getData(response),"rongcloudToken");
                    // The new uid and token replace the stored ones before reconnecting, so
                    // connectRongIM reads the refreshed token.
                    TourGuideApplication.getInstance().getUserEntity().setRongcloudToken(rongcloudToken);
                    TourGuideApplication.getInstance().getUserEntity().setRongcloudUid(rongcloudUid);
                    connectRongIM(activity);
                } else {
                    retryCount = 0;
                }
            }
        });
    }
}

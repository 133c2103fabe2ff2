package com.galmerel.tourguide.baseUi;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.entity.GroupEntity;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.json.JsonUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

/**
 * 融云的群组信息、用户信息和位置提供者，连接成功后注册。群组和用户信息先返回 null，
 * 后台返回后刷新融云缓存（同 GroupDetailsActivity / ChatActivity 的做法）。
 */
public class RongImProviders {

    public static void registerGroupInfoProvider(final Context context) {
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(final String groupId) {
                TourGuideApi.getTourByRongcloudGid(context, groupId, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response) && JsonUtils.getCode(response) == 0) {
                            GroupEntity group = JsonUtils.fromJson(JsonUtils.getData(response), GroupEntity.class);
                            if (group != null) {
                                Uri uri = TextUtils.isEmpty(group.getLogo()) ? null : Uri.parse(group.getLogo());
                                RongIM.getInstance().refreshGroupInfoCache(new Group(groupId, group.getTourName(), uri));
                            }
                        }
                    }
                });
                return null;
            }
        }, true);
    }

    public static void registerUserInfoProvider(final Context context) {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(final String userId) {
                TourGuideApi.getUserInfo(context, userId, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response) && JsonUtils.getCode(response) == 0) {
                            String data = JsonUtils.getData(response);
                            String headImg = JsonUtils.getString(data, "headImg");
                            Uri uri = TextUtils.isEmpty(headImg) ? null : Uri.parse(headImg);
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, JsonUtils.getString(data, "name"), uri));
                        }
                    }
                });
                return null;
            }
        }, true);
    }

    // 发送位置：用应用里最近一次定位
    public static void registerLocationProvider(final Application application) {
        RongIM.setLocationProvider(new RongIM.LocationProvider() {
            @Override
            public void onStartLocation(Context context, LocationCallback callback) {
                BDLocation location = ((TourGuideApplication) application).getLocation();
                if (location == null) {
                    callback.onFailure("暂时无法获取位置");
                } else {
                    callback.onSuccess(LocationMessage.obtain(location.getLatitude(), location.getLongitude()));
                }
            }
        });
    }
}

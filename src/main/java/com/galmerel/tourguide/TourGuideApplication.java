/*
 * Process-wide application object that starts the third-party SDKs and holds shared state: the
 * current user, the last known location and a lazily built Volley request queue. SDK start-up runs
 * only in the process named after the package, so other processes of the app don't repeat it.
 * LeakCanary is installed in every process except its own analyzer process. The user is cached in
 * memory and mirrored as JSON in preferences, so it survives restarts until logout clears both.
 * Activity lifecycle callbacks count started activities and save each foreground session to the
 * statistics database.
 */
package com.galmerel.tourguide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechUtility;
import com.galmerel.tourguide.database.StatisticsManager;
import com.galmerel.tourguide.entity.GuideUserEntity;
import com.galmerel.tourguide.utils.CacheManager2;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.utils.NetworkUtils;
import com.galmerel.tourguide.utils.PreferenceUtils;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.imkit.RongIM;

import org.lasque.tusdk.core.TuSdk;

public class TourGuideApplication extends MultiDexApplication {

    private GuideUserEntity userEntity;
    private BDLocation location;
    private RequestQueue requestQueue;
    /**
     * Set at the start of onCreate, so getInstance returns null before the application object
     * exists.
     */
    private static TourGuideApplication instance;

    /**
     * Activities started but not yet stopped; 0 means no activity is visible.
     */
    private int activityCount = 0;
    /**
     * Milliseconds when activityCount last rose from 0; reset to 0 once the session is saved.
     */
    private long foregroundStartTime;

    public static TourGuideApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if ("com.galmerel.tourguide".equals(NetworkUtils.getProcessName(this))) {
            RongIM.init(this);// IMKit
            SDKInitializer.initialize(getApplicationContext());// 地图
            SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_IFLYTEK_APPID");// 语音
            CacheManager2.getInstance(getApplicationContext()).start();// 缓存
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            JPushInterface.init(getApplicationContext());
            registerLifecycleCallbacks();// 注册观察者，主要为了统计应用前台
            TuSdk.init(this, "YOUR_TUSDK_APP_KEY");
        }
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load on devices without native multidex.
        MultiDex.install(this);
    }

    public RequestQueue getRequestQueue() {
        // Double-checked lazy creation: the outer test skips the lock once the queue exists, and
        // the inner test stops two threads that both saw null from building two queues.
        if (requestQueue == null) {
            synchronized (TourGuideApplication.class) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(getApplicationContext());
                }
            }
        }
        return requestQueue;
    }

    public void setLocation(BDLocation location) {
        // A null fix is ignored and the previous location kept; coordinates are stored as floats,
        // so only about seven significant digits survive.
        if (location != null) {
            this.location = location;
            PreferenceUtils.put(this, "CURRENT_LAT", (float) location.getLatitude());
            PreferenceUtils.put(this, "CURRENT_LON", (float) location.getLongitude());
            CacheManager2.getInstance(this).update();
        }
    }

    public BDLocation getLocation() {
        return location;
    }

    public GuideUserEntity getUserEntity() {
        // Restores a user from the saved JSON only when none is in memory; with nothing saved the
        // result stays null.
        if (userEntity == null) {
            String str = PreferenceUtils.getString(this, "GUIDE_USERINFO", null);
            if (!TextUtils.isEmpty(str)) {
                userEntity = JsonUtils.fromJson(str, GuideUserEntity.class);
                // Writes the parsed entity back to preferences; if parsing yields null,
                // setUserEntity ignores it and null is returned.
                setUserEntity(userEntity);
            }
        }
        return userEntity;
    }

    public void setUserEntity(GuideUserEntity userEntity) {
        // A null argument is ignored, so this cannot clear the user; logout does that.
        if (userEntity != null) {
            this.userEntity = userEntity;
            PreferenceUtils.putString(this, "GUIDE_USERINFO", new Gson().toJson(userEntity));
        }
    }

    /**
     * Clears both the memory copy and the saved JSON so getUserEntity returns null afterwards,
     * then logs out of RongIM.
     */
    public void logout() {
        userEntity = null;
        PreferenceUtils.remove(this, "GUIDE_USERINFO");
        RongIM.getInstance().logout();
    }

    /**
     * 注册观察者，统计应用的生命周期
     */
    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the first started activity opens a session; when switching screens the next
                // activity starts before the old one stops, so the count goes 1, 2, 1 and never
                // hits 0.
                if (activityCount == 0) {
                    foregroundStartTime = System.currentTimeMillis();
                }
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {//只有等于0的时候保存——应用处于后台的时候
                    if (foregroundStartTime != 0) {//保证可以取到进入前台的时间
                        StatisticsManager statisticsManager = StatisticsManager.getInstance(getApplicationContext());
                        if (statisticsManager != null) {
                            // Times are stored in whole seconds: a session from 1500000000500 ms
                            // to 1500000060900 ms is saved as start 1500000000 and end 1500000060.
                            long endTime = System.currentTimeMillis() / 1000;
                            long startTime = foregroundStartTime / 1000;
                            statisticsManager.insertRecord("" + startTime, "" + endTime, "A005");
                            // Closing and releasing drop the singleton, so the next session opens
                            // a fresh StatisticsManager and database.
                            statisticsManager.close();
                            statisticsManager.release();
                        }
                        // Reset so that a later stop without a matching start records nothing.
                        foregroundStartTime = 0;
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}

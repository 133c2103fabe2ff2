/*
 * Keeps the application's current position fresh using the platform LocationManager. start() asks
 * for a single fix, and onLocationChanged copies its latitude and longitude into a BDLocation and
 * passes it to the application object. Each update() call schedules the next start() one minute
 * later on the main thread. release() cancels the scheduled task and any pending request, and
 * drops the singleton.
 */
package com.galmerel.tourguide.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.galmerel.tourguide.TourGuideApplication;

/**
 * 当前位置缓存: 定位一次交给 TourGuideApplication.setLocation 保存, 保存后(update)隔一分钟再定位,
 * 主界面销毁时停止
 */
public class CacheManager2 implements LocationListener {

    private static final long INTERVAL = 60 * 1000;
    private static CacheManager2 instance;
    private LocationManager locationManager;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by update(); running it starts another one-shot request.
     */
    private Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    /**
     * The context is used only to look up the location service through the application context,
     * and it is not kept.
     */
    private CacheManager2(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static CacheManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager2(context);
        }
        return instance;
    }

    /**
     * 请求一次定位, 没有定位权限或可用定位方式时不定位
     */
    public void start() {
        try {
            // Chooses among enabled providers only; null means none is enabled, and then no
            // request is made.
            String provider = locationManager.getBestProvider(new Criteria(), true);
            if (provider != null) {
                // Delivers one fix to onLocationChanged on the main looper.
                locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新位置已保存, 稍后再次定位
     */
    public void update() {
        // Removing first keeps at most one task pending, so each call pushes the next fix to a
        // full 60000 ms after the latest call.
        handler.removeCallbacks(locateTask);
        handler.postDelayed(locateTask, INTERVAL);
    }

    public void release() {
        handler.removeCallbacks(locateTask);
        locationManager.removeUpdates(this);
        // The next getInstance builds a new manager with its own handler.
        instance = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only latitude and longitude are copied; other BDLocation fields keep their defaults.
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        TourGuideApplication.getInstance().setLocation(bdLocation);
    }

    /**
     * Provider status changes are ignored; each start() asks again for the best enabled provider.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

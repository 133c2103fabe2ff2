/*
 * Closes the given activity after five minutes without a call to onActivity; the constructor arms
 * the timer at once and shutdown cancels it.
 */
package com.galmerel.tourguide.utils.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页面长时间没有扫到结果时关闭页面, 省电
 */
public class InactivityTimer {

    /**
     * 5 × 60 × 1000 = 300000 ms, which is five minutes.
     */
    private static final long INACTIVITY_DELAY = 5 * 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(final Activity activity) {
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    /**
     * 有操作时重新计时
     */
    public void onActivity() {
        // Removing first keeps at most one pending finish, so each call restarts the countdown
        // instead of adding a second one.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}

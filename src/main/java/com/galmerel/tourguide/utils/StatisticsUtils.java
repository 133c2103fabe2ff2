package com.galmerel.tourguide.utils;

import android.content.Context;

import com.galmerel.tourguide.database.StatisticsManager;

/**
 * 页面停留时间统计, 记录存入数据库, 由 NavigationActivity 上传
 */
public class StatisticsUtils {

    /**
     * @param startTime 进入时间(毫秒), 为 0 时没有开始时间, 不记录
     * @param endTime   离开时间(毫秒)
     * @param page      页面编号
     */
    public static void recordPageTime(Context context, long startTime, long endTime, String page) {
        if (context == null || startTime == 0) {
            return;
        }
        // 以秒保存, 同 TourGuideApplication; 共用的数据库由 NavigationActivity 和应用退到后台时关闭
        StatisticsManager.getInstance(context.getApplicationContext())
                .insertRecord("" + startTime / 1000, "" + endTime / 1000, page);
    }
}

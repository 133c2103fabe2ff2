/*
 * Singleton over the statistics table. It opens a writable database when created, inserts usage
 * records, reads all rows back as entities filled with device details, and deletes given records
 * by id. release discards the helper, the database and the singleton, so the next getInstance
 * builds a new manager and reopens the database. TourGuideApplication calls close before release.
 */
package com.galmerel.tourguide.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.galmerel.tourguide.entity.StatisticsEntity;
import com.galmerel.tourguide.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库处理实现类
 */

public class StatisticsManager {
    /**
     * Shared by every caller until release sets it back to null.
     */
    private static StatisticsManager instance;
    private StatisticsDbHelper helper;
    private SQLiteDatabase database;

    private StatisticsManager(Context context) {
        if (helper == null) {
            helper = new StatisticsDbHelper(context);
        }
        openDatabase();
    }

    public static StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    private void openDatabase() {
        // Reopens when the database was never opened or has been closed.
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public void insertRecord(String startTime, String endTime, String btnType) {
        // Writes nothing once the database field is null, as it is after release on the same
        // object.
        if (database != null) {
            ContentValues values = new ContentValues();
            // startTime also fills createTime, and btnType also fills page, so a session row saved
            // with A005 gets page A005 and createTime equal to startTime; uid and dataType stay
            // null.
            values.put("createTime", startTime);
            values.put("startTime", startTime);
            values.put("endTime", endTime);
            values.put("btnType", btnType);
            values.put("page", btnType);
            database.insert(StatisticsDbHelper.tableName, null, values);
        }
    }

    public void deleteRecords(List<StatisticsEntity> entities) {
        // A null or empty list deletes nothing; otherwise one DELETE runs for each entity's id.
        if (entities != null && entities.size() > 0) {
            for (StatisticsEntity e : entities) {
                database.execSQL("delete from " + StatisticsDbHelper.tableName + " where _id = " + e.getId());
            }
        }
    }

    public List<StatisticsEntity> getAllRecords(Context context) {
        List<StatisticsEntity> list = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("select * from " + StatisticsDbHelper.tableName, null);
            while (cursor.moveToNext()) {
                StatisticsEntity entity = new StatisticsEntity();
                entity.setBtnType(cursor.getString(cursor.getColumnIndex("btnType")));
                entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                entity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                entity.setPage(cursor.getString(cursor.getColumnIndex("page")));
                entity.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                entity.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
                entity.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                // OS, device and app version are taken from the running device at read time, not
                // when the row was written.
                entity.setOs("android" + Build.VERSION.RELEASE);
                entity.setDevice(Build.MODEL);
                entity.setAppVersion(NetworkUtils.getVersionName(context));
                list.add(entity);
            }
            // The list is empty when the database field is null or the table has no rows.
            cursor.close();
        }
        return list;
    }

    public void release() {
        helper = null;
        database = null;
        instance = null;
    }
}

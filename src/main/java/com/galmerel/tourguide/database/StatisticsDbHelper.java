/*
 * Creates the statistics table in guide.db and upgrades it to schema version 2.
 */
package com.galmerel.tourguide.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatisticsDbHelper extends SQLiteOpenHelper {

    // 表名
    public static String tableName = "statistics";

    public StatisticsDbHelper(Context context) {
        super(context, "guide.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS statistics(_id INTEGER PRIMARY KEY AUTOINCREMENT,uid String,dataType String,btnType String,page String,endTime DATE,startTime DATE,createTime DATE)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 changes anything: it adds the page and startTime columns,
        // which fresh installs get from onCreate.
        if (oldVersion == 1) {
            db.execSQL("Alter table " + tableName + " add column page String ");
            db.execSQL("Alter table " + tableName + " add column startTime DATE ");
        }
    }

}

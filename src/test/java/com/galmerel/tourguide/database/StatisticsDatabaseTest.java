/*
 * Checks that an old statistics database survives the upgrade. The test writes a schema-version-1
 * "guide.db" by hand with one row in it. It then lets StatisticsManager open that file and insert
 * a record. Old rows must come back with a null page, and new rows must carry their start time and
 * page. tearDown closes and releases the shared manager, so each test opens the file afresh.
 */
package com.galmerel.tourguide.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmerel.tourguide.entity.StatisticsEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        StatisticsManager.getInstance(context).close();
        StatisticsManager.getInstance(context).release();
    }

    @Test
    public void upgradeFromVersionOneAddsPageAndStartTime() {
        // The file is created at the app's own database path, so the manager opens this copy
        // instead of creating a new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("guide.db"), null);
        old.execSQL("CREATE TABLE statistics(_id INTEGER PRIMARY KEY AUTOINCREMENT,uid String,dataType String,btnType String,endTime DATE,createTime DATE)");
        old.execSQL("INSERT INTO statistics(btnType,endTime,createTime) VALUES (?, ?, ?)", new Object[]{"A005", 50, 10});
        // Version 1 is what makes the manager's open step treat the file as old and upgrade it.
        old.setVersion(1);
        old.close();

        StatisticsManager manager = StatisticsManager.getInstance(context);
        // The assertions below fix the argument order: the first value is read back as the start
        // time and the third as the page.
        manager.insertRecord("300", "360", "31");

        List<StatisticsEntity> records = manager.getAllRecords(context);
        // Index 0 is the row written before the upgrade, and index 1 is the one just inserted.
        assertEquals(2, records.size());
        assertTrue(records.get(0).getPage() == null);
        assertEquals("300", records.get(1).getStartTime());
        assertEquals("31", records.get(1).getPage());
    }
}

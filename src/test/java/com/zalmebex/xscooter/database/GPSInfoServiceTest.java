/*
 * Exercises GPSInfoService against Robolectric's SQLite database. Two rides are inserted through
 * separate service instances and read back through a raw cursor. One is then deleted by its
 * generated id, and paging is checked with getScrollData and getCursorScrollData. Every ride field
 * is passed and read back as a string.
 */
package com.zalmebex.xscooter.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GPSInfoServiceTest {

    @Test
    public void savesSelectsAndDeletesRides() {
        Context context = RuntimeEnvironment.getApplication();
        new GPSInfoService(context).insert(new GPSInfo("[{\"latitude\":\"1.5\"}]", "1700000000000", "2.40", "600", "25.0", "14.4"));
        new GPSInfoService(context).insert(new GPSInfo("[]", "1700000900000", "5.10", "1200", "30.0", "15.3"));

        // The first row is expected to be the first ride inserted.
        Cursor cursor = new GPSInfoService(context).select();
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("[{\"latitude\":\"1.5\"}]", cursor.getString(cursor.getColumnIndex("location")));
        assertEquals("1700000000000", cursor.getString(cursor.getColumnIndex("timeInterval")));
        assertEquals("2.40", cursor.getString(cursor.getColumnIndex("distance")));
        assertEquals("600", cursor.getString(cursor.getColumnIndex("time")));
        assertEquals("25.0", cursor.getString(cursor.getColumnIndex("topspeed")));
        assertEquals("14.4", cursor.getString(cursor.getColumnIndex("avgspeed")));
        // The generated id from the gpsinfoid column is what delete takes.
        int firstId = cursor.getInt(cursor.getColumnIndex("gpsinfoid"));
        cursor.close();

        GPSInfoService service = new GPSInfoService(context);
        service.delete(firstId);
        // Offset 0 and limit 10 cover every row. After the delete only the second ride, distance
        // 5.10, remains.
        assertEquals(1, service.getScrollData(0, 10).size());
        assertEquals("5.10", service.getScrollData(0, 10).get(0).getDistance());

        // the same service stays usable after an insert closes its handle
        service.insert(new GPSInfo("[]", "1700001800000", "1.00", "300", "20.0", "12.0"));
        // Two rows: the ride left after the delete plus the one just inserted through the same
        // instance.
        Cursor page = service.getCursorScrollData(0, 10);
        assertEquals(2, page.getCount());
        page.close();
    }
}

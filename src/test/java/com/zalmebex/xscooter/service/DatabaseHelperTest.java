/*
 * Stores one location with DatabaseHelper and reads it back by day. The row must appear for today
 * with its coordinates and a creation time within a minute of now, and no row may appear for the
 * day of Date(0).
 */
package com.zalmebex.xscooter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void storesLocationsAndReadsTodaysBack() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.DB_NAME);
        LocationItem item = new LocationItem();
        item.setLatitude(22.5431);
        item.setLongitude(114.0579);
        helper.insertLocation(item);

        List<LocationItem> today = helper.queryLocationHistoryForDate(new Date());
        assertEquals(1, today.size());
        assertEquals(22.5431, today.get(0).getLatitude(), 1e-9);
        assertEquals(114.0579, today.get(0).getLongitude(), 1e-9);
        // The creation time is not set by the test, so it comes from the insert. 60_000 ms leaves
        // room for a slow run.
        assertTrue(Math.abs(today.get(0).getCreationTime().getTime() - System.currentTimeMillis()) < 60_000);
        // Date(0) falls on a day long before anything inserted here, so the result must be empty.
        assertEquals(0, helper.queryLocationHistoryForDate(new Date(0)).size());
    }
}

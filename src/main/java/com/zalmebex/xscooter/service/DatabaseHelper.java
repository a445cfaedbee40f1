/*
 * Stores location fixes in the LocationHistory table and reads back all fixes recorded on a given
 * day. The constructor hands the create statement to DatabaseService and opens the database at
 * once, so both methods can use the inherited database field straight away. Each insert is stamped
 * with the current time as text from DateUtility. The day query compares that text through
 * SQLite's datetime function.
 */
package com.zalmebex.xscooter.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.zalmebex.xscooter.util.DateUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DatabaseHelper extends DatabaseService {

	public static final String DB_NAME = "LANIX.db";
	private static final String LOCATION_TABLE_NAME = "LocationHistory";

	/**
	 * Run by DatabaseService when the file is first created; itemId is assigned by SQLite.
	 */
	private static final String CreateLocationTableStatement = "create table if not exists LocationHistory  (itemId INTEGER PRIMARY KEY AUTOINCREMENT, latitude REAL,longitude REALT, creationTime DATETIME);";

	public DatabaseHelper(Context context, String databaseName) {
		// Opening here means callers never call open themselves before inserting or querying.
		super(context, DB_NAME, 1, Arrays.asList(CreateLocationTableStatement));
		open();
	}

	public void insertLocation(LocationItem location) {
		ContentValues locationValues = new ContentValues();
		locationValues.put("creationTime",
				DateUtility.dateToLongString(new Date()));
		locationValues.put("latitude", location.getLatitude());
		locationValues.put("longitude", location.getLongitude());
		database.insert(LOCATION_TABLE_NAME, null, locationValues);
	}

	public List<LocationItem> queryLocationHistoryForDate(Date date) {
		Cursor cursor = null;
		List<LocationItem> locationList = new ArrayList<LocationItem>();
		try {
			String dateString = DateUtility.dateToShortString(date);
			// For a day string D, this keeps rows from D 00:00:00 to D 23:59:59 inclusive. It only
			// matches if dateToLongString writes text that datetime can parse.
			String filter = String.format(
					"datetime(creationTime)>=datetime('%s') "
							+ "and datetime(creationTime)<=datetime('%s') ",
					dateString + " 00:00:00", dateString + " 23:59:59");
			String[] columns = { "itemId", "latitude", "longitude",
					"creationTime" };
			cursor = database.query(LOCATION_TABLE_NAME, columns,
					filter.toString(), null, null, null, null, null);
			int count = cursor.getCount();
			// With zero rows the loop body never runs, so moving to first on an empty cursor is
			// harmless.
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				LocationItem item = new LocationItem();
				// Indices 0 to 3 follow the order of the columns array, not the table's column
				// order.
				item.setItemId(cursor.getInt(0));
				item.setLatitude(cursor.getDouble(1));
				item.setLongitude(cursor.getDouble(2));
				String creationTime = cursor.getString(3);
				item.setCreationTime(DateUtility
						.stringToLongDate(creationTime));
				locationList.add(item);
				cursor.moveToNext();
			}
		} catch (SQLException e) {
			// The error is only printed, so the caller gets the items read before the failure, or
			// an empty list.
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return locationList;
	}
}

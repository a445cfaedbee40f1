/*
 * Wraps an SQLiteOpenHelper so that a subclass supplies only a file name, a version and a list of
 * create statements. open must be called before the protected database field is usable. close
 * releases both the database and the helper and sets both to null.
 */
package com.zalmebex.xscooter.service;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DatabaseService {

	/**
	 * Read by the inner helper's onCreate, so it must be set before the helper first opens the
	 * file.
	 */
	private List<String> createTableStatement;

	protected SQLiteDatabase database;

	private DatabaseHelper databaseHelper;

	public DatabaseService(Context context, String databaseName, int version,
			List<String> createTableStatement) {
		this.createTableStatement = createTableStatement;
		this.databaseHelper = new DatabaseHelper(context, databaseName, null,
				version);
	}

	public void open() {
		database = databaseHelper.getWritableDatabase();
	}

	/**
	 * Opens the file directly without the helper, so the create statements are not run for it.
	 */
	public void open(String filePath) {
		database = SQLiteDatabase.openOrCreateDatabase(filePath, null);
	}

	public void close() {
		if (database != null) {
			database.close();
			database = null;

		}
		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;
		}
	}

	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				// Statements run in list order; an SQLException skips the rest and is only
				// printed.
				for (String element : createTableStatement) {
					db.execSQL(element);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}

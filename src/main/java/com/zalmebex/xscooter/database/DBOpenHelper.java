/*
 * Opens the SQLite file gps_smartgyro.db at schema version 1 and creates its single gpsinfo table,
 * whose columns all hold text except the auto-numbered key.
 */
package com.zalmebex.xscooter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	public DBOpenHelper(Context context) {
		// 第三个参数CursorFactory指定在执行查询时获得一个游标实例的工厂类,设置为null,代表使用系统默认的工厂类
		super(context, "gps_smartgyro.db", null, 1);
	}
	// 创建数据库
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate only when the file has no schema yet, so changing this
		// statement does not alter existing installs unless the version is raised.
		db.execSQL("CREATE TABLE IF NOT EXISTS gpsinfo (gpsinfoid integer primary key autoincrement, location varchar, timeInterval varchar,distance varchar,time varchar,topspeed varchar,avgspeed varchar)");
	}
	//升级数据库
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

/*
 * Reads and writes gpsinfo rows through DBOpenHelper, turning GPSInfo objects into column values
 * and cursor rows back into GPSInfo objects. Each method first asks the helper for a database
 * handle and stores it in the shared db field, so a handle closed by one method is reopened by the
 * next. insert and both object-based deletes close the handle afterwards. The id-based delete, the
 * queries and the cursor methods leave it open. The cursors from getCursorScrollData and select
 * stay live after return and are the caller's to close.
 */
package com.zalmebex.xscooter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GPSInfoService {
	private DBOpenHelper dbOpenHelper;
	/**
	 * Replaced by every method, so it only ever holds the handle from the latest call.
	 */
	private SQLiteDatabase db;

	public GPSInfoService(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
		// Opens at construction, so schema creation by DBOpenHelper happens here rather than on
		// first use.
		db=dbOpenHelper.getWritableDatabase();
	}
	
	public void insert(GPSInfo gpsinfo){
		db = dbOpenHelper.getWritableDatabase();// 上次关闭后重新打开
		ContentValues values = new ContentValues();
		// Each field is joined to an empty string, so a null field is stored as the four-letter
		// text null rather than SQL NULL.
		values.put("location", "" + gpsinfo.getLocation());
		values.put("timeInterval", "" + gpsinfo.getTimeInterval());
		values.put("distance", "" + gpsinfo.getDistance());
		values.put("time", "" + gpsinfo.getTime());
		
		values.put("topspeed", "" + gpsinfo.getTopspeed());
		values.put("avgspeed", "" +gpsinfo.getAvgspeed());
		
		//插入数据
		db.insert("gpsinfo", null, values);
		db.close();// 关闭数据库
	}
	
	public void delete(Integer id){
		db = dbOpenHelper.getWritableDatabase();
		db.execSQL("delete from gpsinfo where gpsinfoid=?", new Object[]{id});
	}
	
	public void delete(GPSInfo gpsinfo){
		db = dbOpenHelper.getWritableDatabase();
		// Matches on location text, so every row with the same location goes, not just the one the
		// object came from.
		db.delete("gpsinfo", "location=?", new String[]{""+gpsinfo.getLocation()});
		db.close();// 关闭数据库
	}

	public void deletea(GPSInfo gpsinfo){
		db = dbOpenHelper.getWritableDatabase();
		// Same as the location delete but keyed on the time text; duplicate times are all removed.
		db.delete("gpsinfo", "time=?", new String[]{""+gpsinfo.getTime()});
		db.close();// 关闭数据库
	}
	
	public GPSInfo find(Integer id){
		db = dbOpenHelper.getWritableDatabase();
        // The id is bound as text; a null id becomes the string null and matches no row.
        Cursor cursor =  db.rawQuery("select * from gpsinfo where gpsinfoid=?", new String[]{String.valueOf(id)});
        GPSInfo gpsinfo = null;
        // Returns null when no row has that key.
        if(cursor.moveToFirst()){
            int gpsinfoid = cursor.getInt(cursor.getColumnIndex("gpsinfoid"));
            String location = cursor.getString(cursor.getColumnIndex("location"));
            String timeInterval = cursor.getString(cursor.getColumnIndex("timeInterval"));
            String distance = cursor.getString(cursor.getColumnIndex("distance"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String topspeed = cursor.getString(cursor.getColumnIndex("topspeed"));
            String avgspeed = cursor.getString(cursor.getColumnIndex("avgspeed"));
            gpsinfo =new GPSInfo(gpsinfoid, location, timeInterval, distance, time, topspeed, avgspeed);
        }
        cursor.close();
        return gpsinfo;
	}
	
	 public List<GPSInfo> getScrollData(int start, int count) {
	        List<GPSInfo> gpsinfos = new ArrayList<GPSInfo>();
	        // 从数据库查询出从start开始的count个记录
	        db = dbOpenHelper.getWritableDatabase();
	        // SQLite reads LIMIT a,b as offset a and count b, so start 20 and count 10 yields the
	        // 21st to 30th rows. With no ORDER BY, the order is whatever SQLite returns.
	        Cursor cursor = db.rawQuery("select * from gpsinfo limit ?,?", new String[]{String.valueOf(start), String.valueOf(count)});
	        while (cursor.moveToNext()) {
	            int gpsinfoid = cursor.getInt(cursor.getColumnIndex("gpsinfoid"));
	            String location = cursor.getString(cursor.getColumnIndex("location"));
	            String timeInterval = cursor.getString(cursor.getColumnIndex("timeInterval"));
	            String distance = cursor.getString(cursor.getColumnIndex("distance"));
	            String time = cursor.getString(cursor.getColumnIndex("time"));
	            String topspeed = cursor.getString(cursor.getColumnIndex("topspeed"));
	            String avgspeed = cursor.getString(cursor.getColumnIndex("avgspeed"));
	            gpsinfos.add(new GPSInfo(gpsinfoid, location, timeInterval, distance, time, topspeed, avgspeed));
	        }
	        cursor.close();
	        return gpsinfos;
	    }

	 
	 	// 查询出从start开始的count个记录
	    public Cursor getCursorScrollData(int start, int count) {
	    	// CursorAdapter要求Cursor包含名为_id的列
	        db = dbOpenHelper.getWritableDatabase();
	        // The key is renamed _id and avgspeed is not selected, so readers of this cursor see
	        // six columns.
	        return db.rawQuery("select gpsinfoid as _id,location,timeInterval,distance,time,topspeed from gpsinfo limit ?,?", new String[]{String.valueOf(start), String.valueOf(count)});
	    }

	public Cursor select() {
		db = dbOpenHelper.getReadableDatabase();
		// Every column of every row, in SQLite's own order; the caller must close the returned
		// cursor.
		Cursor cursor = db.query("gpsinfo", null, null, null, null, null, null,
				null);
		return cursor;
	}
}

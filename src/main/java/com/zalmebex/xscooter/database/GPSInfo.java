/*
 * Holds one gpsinfo row in memory, with one field per table column and all values except the key
 * kept as strings. GPSInfoService reads each field through the getters when it inserts a row, and
 * builds instances with the id constructor when it reads rows back. An instance made with the
 * constructor without an id or the empty constructor has a null id until setId is called.
 */
package com.zalmebex.xscooter.database;

public class GPSInfo {
	/**
	 * Mirrors the autoincrement gpsinfoid key, which the database assigns; insert never writes it,
	 * so it is ignored on new rows.
	 */
	private Integer gpsinfoid;
	private String location;
	private String timeInterval;
	private String distance;
	private String time;//当前时间
	private String topspeed;//最高时速
	private String avgspeed;//平均时速
	
	/**
	 * Used for rows not yet stored, since the key comes from the database on insert.
	 */
	public GPSInfo(String location, String timeInterval, String distance,String time,String topspeed,String avgspeed) {
		this.location = location;
		this.timeInterval = timeInterval;
		this.distance = distance;
		this.time = time;
		this.topspeed = topspeed;
		this.avgspeed = avgspeed;
		
	}
	
	public GPSInfo() {
	}

	/**
	 * Used when rebuilding a row read from the table, where the key is already known.
	 */
	public GPSInfo(Integer gpsinfoid,String location, String timeInterval, String distance, String time,String topspeed,
			String avgspeed) {
		this.gpsinfoid = gpsinfoid;
		this.location = location;
		this.timeInterval = timeInterval;
		this.distance = distance;
		this.time = time;
		this.topspeed = topspeed;
		this.avgspeed = avgspeed;
		
	}

	/**
	 * Named getId rather than after the column, so callers use getId and setId for gpsinfoid.
	 */
	public Integer getId() {
		return gpsinfoid;
	}
	public void setId(Integer gpsinfoid) {
		this.gpsinfoid = gpsinfoid;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(String timeInterval) {
		this.timeInterval = timeInterval;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	
	public String getTopspeed() {
		return topspeed;
	}

	public String getAvgspeed() {
		return avgspeed;
	}

	public void setTopspeed(String topspeed) {
		this.topspeed = topspeed;
	}

	public void setAvgspeed(String avgspeed) {
		this.avgspeed = avgspeed;
	}

	/**
	 * @return time<br>
	 * 更新时间
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time<br>
	 * 更新时间
	 */
	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * Prints every field including the key, and shows null for any field never set.
	 */
	@Override
	public String toString() {
		return "GPSInfo [gpsinfoid=" + gpsinfoid + ", location=" + location + ", timeInterval=" + timeInterval + ", distance=" + distance
				+ ", time=" + time + ", topspeed=" + topspeed
				+ ", avgspeed=" + avgspeed + "]";
	}
}

/*
 * A mutable holder for one stored position: an integer id, a latitude, a longitude and a creation
 * time, each read and set through its getter and setter.
 */
package com.zalmebex.xscooter.service;

import java.util.Date;

public class LocationItem {
	private int itemId;
	private double latitude;
	private double longitude;
	/**
	 * Null until setCreationTime is called.
	 */
	private Date creationTime;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Date getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(Date creationTime) {
		this.creationTime = creationTime;
	}
}

/*
 * Holds one address search result as four strings: two lines of display text, a place identifier
 * and the address that was searched, all set through the constructor or the setters.
 */
package com.zalmebex.xscooter.bean;

public class MapSearchResultItem {

	private String address_title;// 显示地址的第一行
	private String address_detail;// 显示地址的第二行
	private String place_id;
	private String search_address;// 搜索的地址

	
	public String getSearch_address() {
		return search_address;
	}

	public void setSearch_address(String search_address) {
		this.search_address = search_address;
	}

	/**
	 * Takes the values in field order: title line, detail line, place id, then searched address;
	 * since all four are strings, callers must keep this order themselves.
	 */
	public MapSearchResultItem(String address_title, String address_detail,
							   String place_id, String search_address) {
		super();
		this.address_title = address_title;
		this.address_detail = address_detail;
		this.place_id = place_id;
		this.search_address = search_address;
	}

	public String getAddress_title() {
		return address_title;
	}

	public void setAddress_title(String address_title) {
		this.address_title = address_title;
	}

	public String getAddress_detail() {
		return address_detail;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public String getPlace_id() {
		return place_id;
	}

	public void setPlace_id(String place_id) {
		this.place_id = place_id;
	}

}

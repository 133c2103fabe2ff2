/*
 * Holds one timed entry of a route schedule, linked to its route by routeId and placed by sort, as
 * a plain bean with no checks.
 */
package com.galmerel.tourguide.entity;

/**
 * 描述：旅程路线时间表内的item子条目信息
 */

public class RouteItemEntity {
	private String descr;
	private int itemId;
	/**
	 * routeId is a long while itemId is an int, so the two identifiers have different ranges.
	 */
	private long routeId;
	/**
	 * The sort value is only stored here; ordering items by it is left to the code that holds
	 * them.
	 */
	private int sort;//排序
	private String tiem;//时间
	private String title;//标题
	
	public String getDescr() {
		return descr;
	}
	public int getItemId() {
		return itemId;
	}
	public long getRouteId() {
		return routeId;
	}
	public int getSort() {
		return sort;
	}
	public String getTiem() {
		return tiem;
	}
	public String getTitle() {
		return title;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public void setRouteId(long routeId) {
		this.routeId = routeId;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public void setTiem(String tiem) {
		this.tiem = tiem;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}

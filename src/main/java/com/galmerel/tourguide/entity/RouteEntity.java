/*
 * Describes one travel route as a plain bean: text for costs, tips, visa and booking notes,
 * counters for clicks and days, and a per-day list of TripDaysEntity. Setters store values as
 * given with no validation, and the getters hand back the stored objects, so a caller that changes
 * the returned list changes the route itself.
 */
package com.galmerel.tourguide.entity;

import java.util.List;

/**
 * 旅游路线实体类
 */
public class RouteEntity {

	private String cities;// 城市编号

	/**
	 * A long counter that starts at 0; nothing here increments it, so its value comes only from
	 * setClicks.
	 */
	private long clicks;// 分享数点击

	private String costsIncluded;// 包含费用

	private String costsNotIncluded;// 不含费用

	/**
	 * createTime and modifyTime are kept as Strings, so any comparison or sorting by time needs
	 * parsing by the caller.
	 */
	private String createTime;// 创建时间

	/**
	 * Independent of the size of tripDaysEntityList; nothing here keeps the two in step, so a
	 * route with days set to 3 may hold any number of day entries.
	 */
	private int days;// 天数
	
	private String descr;// 适用人群（是否需要分享）

	private String destination;// 目的地

	private String destinationCity;// 到达城市

	private String detail;// 其他说明
	
	private String friendlyTips;// 友情提示
	
	private String id;
	
	private String modifyTime;// 最近修改时间
	
	private String name;// 线路名称
	
	private String photoPath;// 封面
	
	private String reservationInstruction;// 预定说明
	
	private String routeFeature;// 行程特色
	
	/**
	 * Stored as a plain String; the ABC-type letter in it is neither checked nor parsed here.
	 */
	private String routeno;// 行程编号(ABC类型)
    
    /**
     * Stays null until setTripDaysEntityList is called; unlike the time-of-day lists inside
     * TripDaysEntity, it has no empty default.
     */
    private List<TripDaysEntity> tripDaysEntityList;
    private String visaInformation;//签证信息

	public String getCities() {
		return cities;
	}

	public long getClicks() {
		return clicks;
	}

	public String getCostsIncluded() {
		return costsIncluded;
	}

	public String getCostsNotIncluded() {
		return costsNotIncluded;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getDays() {
		return days;
	}

	public String getDescr() {
		return descr;
	}

	public String getDestination() {
		return destination;
	}

	public String getDestinationCity() {
		return destinationCity;
	}

	public String getDetail() {
		return detail;
	}

	public String getFriendlyTips() {
		return friendlyTips;
	}

	public String getId() {
		return id;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public String getName() {
		return name;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public String getReservationInstruction() {
		return reservationInstruction;
	}

	public String getRouteFeature() {
		return routeFeature;
	}

	public String getRouteno() {
		return routeno;
	}
    /**
     * Returns the stored reference, not a copy, so adding or removing days through it alters this
     * RouteEntity.
     */
    public List<TripDaysEntity> getTripDaysEntityList() {
        return tripDaysEntityList;
    }

    public String getVisaInformation() {
        return visaInformation;
    }

    public void setCities(String cities) {
		this.cities = cities;
	}

	public void setClicks(long clicks) {
		this.clicks = clicks;
	}

	public void setCostsIncluded(String costsIncluded) {
		this.costsIncluded = costsIncluded;
	}

	public void setCostsNotIncluded(String costsNotIncluded) {
		this.costsNotIncluded = costsNotIncluded;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setDestinationCity(String destinationCity) {
		this.destinationCity = destinationCity;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setFriendlyTips(String friendlyTips) {
		this.friendlyTips = friendlyTips;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public void setReservationInstruction(String reservationInstruction) {
		this.reservationInstruction = reservationInstruction;
	}

	public void setRouteFeature(String routeFeature) {
		this.routeFeature = routeFeature;
	}

	public void setRouteno(String routeno) {
		this.routeno = routeno;
	}
    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show
     * through getTripDaysEntityList.
     */
    public void setTripDaysEntityList(List<TripDaysEntity> tripDaysEntityList) {
        this.tripDaysEntityList = tripDaysEntityList;
    }

    public void setVisaInformation(String visaInformation) {
        this.visaInformation = visaInformation;
    }
}

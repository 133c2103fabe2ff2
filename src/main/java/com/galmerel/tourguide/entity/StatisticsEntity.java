/*
 * Holds one usage-statistics record: which page or button, on which device, OS and app version,
 * for which uid, between startTime and endTime. Every time is a String and every setter stores its
 * argument as is, so the time format and whether startTime precedes endTime are up to the caller.
 */
package com.galmerel.tourguide.entity;

public class StatisticsEntity {
	private String appVersion;
	/**
	 * btnType is a free String; nothing here limits it to a fixed set of values.
	 */
	private String btnType;
	private String createTime;
	private String device;
	private String endTime;
	/**
	 * id is a primitive long and reads 0 until setId is called.
	 */
	private long id;
	private String os;
	private String page;
	private String startTime;
	private String uid;
	
	public String getAppVersion() {
		return appVersion;
	}
	public String getBtnType() {
		return btnType;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDevice() {
		return device;
	}
	public String getEndTime() {
		return endTime;
	}
	public long getId() {
		return id;
	}
	public String getOs() {
		return os;
	}
	public String getPage() {
		return page;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getUid() {
		return uid;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public void setBtnType(String btnType) {
		this.btnType = btnType;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

}

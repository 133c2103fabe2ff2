/*
 * Holds one user's overseas WiFi record as a plain Serializable bean: each setter stores its
 * argument as given, with no checks, and each getter returns it unchanged.
 */
package com.galmerel.tourguide.entity;

import java.io.Serializable;

public class OverseasEntity implements Serializable {

	/**
	 * 使用开始时间
	 */
    private String activeTime;
	/**
	 * 海外WiFi有效区域名
	 */
	private String area;
	/**
	 * 购买时间
	 */
	private String createTime;
	/**
	 * 是否有效(1：有效，0：无效)
	 */
	private int del;
	/**
	 * 使用结束时间
	 */
	private String expireTime;
	/**
	 * WiFi序列号
	 */
	private String iccid;
	/**
	 * id and uid are Strings, so compare identifiers with equals rather than ==.
	 */
	private String id;
	/**
	 * 用户id
	 */
	private String uid;

	public String getActiveTime() {
		return activeTime;
	}

	public String getArea() {
		return area;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * del is a primitive int, so a record whose setDel was never called reads 0, which the field's
	 * own comment counts as invalid.
	 */
	public int getDel() {
		return del;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getIccid() {
		return iccid;
	}

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * The start time, purchase time and end time are free Strings, and nothing here parses them or
	 * ties expireTime to activeTime.
	 */
	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDel(int del) {
		this.del = del;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}

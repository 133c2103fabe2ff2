/*
 * Mutable holder for one message about a posted item, naming its sender and receiver, the item's
 * id and image, the message text, a numeric type, a creation time and a delete status. Plain
 * getters and setters move values in and out unchanged.
 */
package com.galmerel.tourguide.entity;

public class DynamicMessageEntity {

	private String id;
	private String createTime;
	private String msg;
	private int type;
	private String dynamicId;
	private String dynamicImg;
	private String toUid;
	private String toName;
	private String fromUid;
	private String fromName;
	private String fromHeadImg;
	/**
	 * del starts at 1 rather than the int default of 0, so a freshly built message carries 1
	 * unless setDel is called; type has no initializer and starts at 0.
	 */
	private int del = 1;

	public String getCreateTime() {
		return createTime;
	}

	public int getDel() {
		return del;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public String getDynamicImg() {
		return dynamicImg;
	}

	public String getFromHeadImg() {
		return fromHeadImg;
	}

	public String getFromName() {
		return fromName;
	}

	public String getFromUid() {
		return fromUid;
	}

	public String getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public String getToName() {
		return toName;
	}

	public String getToUid() {
		return toUid;
	}

	public int getType() {
		return type;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDel(int del) {
		this.del = del;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public void setDynamicImg(String dynamicImg) {
		this.dynamicImg = dynamicImg;
	}

	public void setFromHeadImg(String fromHeadImg) {
		this.fromHeadImg = fromHeadImg;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public void setType(int type) {
		this.type = type;
	}

}

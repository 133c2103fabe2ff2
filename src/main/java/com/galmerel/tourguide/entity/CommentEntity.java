/*
 * Mutable holder for one comment: its text plus the id, type and nickname of both the writer and
 * the user it is addressed to, moved through plain getters and setters with no checks.
 */
package com.galmerel.tourguide.entity;

/**
 * Every field, ids and types included, is a String with no default, so an unset field reads as
 * null rather than 0.
 */
public class CommentEntity {

	private String id;
	private String comment;
	private String toUserId;
	private String toUserType;
	private String toNickName;
	private String userId;
	private String userType;
	private String nickName;

	public String getComment() {
		return comment;
	}

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getToNickName() {
		return toNickName;
	}

	public String getToUserId() {
		return toUserId;
	}

	public String getToUserType() {
		return toUserType;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public void setToUserType(String toUserType) {
		this.toUserType = toUserType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}

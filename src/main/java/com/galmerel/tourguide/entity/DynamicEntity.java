/*
 * Mutable holder for one posted item: the author's id, type and display data, its text, images and
 * an attached file with a preview image, an upvote figure, delete status, creation time and its
 * list of comments. Values pass through plain getters and setters with no checks.
 */
package com.galmerel.tourguide.entity;

import java.util.List;

public class DynamicEntity {

	private String id;
	private String userId;
	private String userType;
	private String nickName;
	private String headImg;
	private String images;
	private String content;
	private String fileImage;
	private String fileUrl;
	/**
	 * upvote is a String while isUpvote is an int, so callers read the two differently: the first
	 * may be null, the second starts at 0.
	 */
	private String upvote;
	private int isUpvote = 0;
	private String del;
	private String createTime;
	/**
	 * comments stays null until set and then holds the caller's list reference as given.
	 */
	private List<CommentEntity> comments;

	/**
	 * type starts at 1 and isUpvote at 0, so an entity built without calling their setters still
	 * reports those values.
	 */
	private int type = 1;

	public List<CommentEntity> getComments() {
		return comments;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDel() {
		return del;
	}

	public String getFileImage() {
		return fileImage;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getId() {
		return id;
	}

	public String getImages() {
		return images;
	}

	public int getIsUpvote() {
		return isUpvote;
	}

	public String getNickName() {
		return nickName;
	}

	public int getType() {
		return type;
	}

	public String getUpvote() {
		return upvote;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setComments(List<CommentEntity> comments) {
		this.comments = comments;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDel(String del) {
		this.del = del;
	}

	public void setFileImage(String fileImage) {
		this.fileImage = fileImage;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setIsUpvote(int isUpvote) {
		this.isUpvote = isUpvote;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpvote(String upvote) {
		this.upvote = upvote;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}

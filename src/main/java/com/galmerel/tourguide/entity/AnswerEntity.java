/*
 * Mutable holder for one answer to a question: the ids that tie it to a question and a user, the
 * author's display data, the answer text and images, and acceptance, upvote and delete markers
 * with a creation time. Private fields are reached only through plain getters and setters that
 * store and return values unchanged, so callers may fill them in any order.
 */
package com.galmerel.tourguide.entity;

/**
 * The acceptance, upvote and delete markers are plain ints with no range check, so whatever int a
 * caller sets is what later readers see.
 */
public class AnswerEntity {

	// 答案ID
	private int id;
	// 问题ID
	private int questionId;
	// 回答人ID
	private int userId;
	// 用户类型
	private int userType;
	// 昵称
	private String nickName;
	// 头像
	private String headImg;
	// 回答
	private String answer;
	// 图片
	private String images;
	// 是否采纳
	private int isAccept;
	// 点赞数量
	private int upvoteNum;
	// 是否点赞
	private int isUpvote;
	// 创建时间
	private long createTime;
	// 删除状态
	private int del;

	public String getAnswer() {
		return answer;
	}

	/**
	 * createTime is a primitive long, so an answer never given a time reports 0 rather than null.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public int getDel() {
		return del;
	}

	public String getHeadImg() {
		return headImg;
	}

	public int getId() {
		return id;
	}

	public String getImages() {
		return images;
	}

	public int getIsAccept() {
		return isAccept;
	}

	public int getIsUpvote() {
		return isUpvote;
	}

	public String getNickName() {
		return nickName;
	}

	public int getQuestionId() {
		return questionId;
	}

	public int getUpvoteNum() {
		return upvoteNum;
	}

	public int getUserId() {
		return userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDel(int del) {
		this.del = del;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setIsAccept(int isAccept) {
		this.isAccept = isAccept;
	}

	public void setIsUpvote(int isUpvote) {
		this.isUpvote = isUpvote;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public void setUpvoteNum(int upvoteNum) {
		this.upvoteNum = upvoteNum;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

}

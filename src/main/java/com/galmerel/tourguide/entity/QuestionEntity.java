/*
 * Holds one question with its author's profile, counters and one attached AnswerEntity, as a plain
 * bean with no checks. Numeric fields read 0 and object fields read null until they are set, so
 * readers must allow for a missing answer, title or images.
 */
package com.galmerel.tourguide.entity;

public class QuestionEntity {
    private int answerNum;
    private String content;
    private String countryCode;
    /**
     * createTime is a long here, unlike the String times in the other entities, so its unit and
     * epoch come from whoever fills it.
     */
    private long createTime;
    private int del;
    private String headImg;
    private int id;
    /**
     * isFavorite is an int flag rather than a boolean; without a setter call it reads 0.
     */
    private int isFavorite;
    private String nickName;
    /**
     * Holds a single AnswerEntity, not a list, and stays null when no answer was set.
     */
    private AnswerEntity questionAnswer;
    private String title;
    private int upvoteNum;
    private int userId;
    private int userType;
    /**
     * images is one String rather than a list, so any splitting into several images is left to the
     * caller.
     */
    private String images;

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public AnswerEntity getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(AnswerEntity questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUpvoteNum() {
        return upvoteNum;
    }

    public void setUpvoteNum(int upvoteNum) {
        this.upvoteNum = upvoteNum;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}

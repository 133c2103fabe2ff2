/*
 * Describes one member of a tour group as a Serializable bean, covering user and chat identity,
 * profile, tour and role. Most fields are boxed and may be null, but del, online and sex start at
 * fixed values, so a freshly built member reads as del 1, online 0 and sex 0 until told otherwise.
 */
package com.galmerel.tourguide.entity;

import java.io.Serializable;

public class TourMemberEntity implements Serializable {

    /**
     * 用户Id
     */
    private String userId;

    /**
     * createTime and updateTime are boxed Longs and stay null until set, so unboxing them to long
     * throws NullPointerException.
     */
    private Long createTime;

    /**
     * Starts at 1 rather than null; setDel(null) still clears it.
     */
    private Integer del = 1;

    private String headImg;

    private String mobile;

    private String name;

    /**
     * 是否在线  0不在线
     */
    private Integer online = 0;
    /**
     * 融云ID
     */
    private String rongcloudUid;
    /**
     * 性别 0 男 1女
     */
    private Integer sex = 0;
    /**
     * 旅程ID
     */
    private Long tourId;

    /**
     * updateTime is not refreshed by any setter here; callers must set it themselves when they
     * change other fields.
     */
    private Long updateTime;

    /**
     * 点赞的群ID
     */
    private String upvote;

    /**
     * 用户类型(1：领队，2：随行助理)
     */
    private Integer userType;


    public Long getCreateTime() {
        return createTime;
    }

    public Integer getDel() {
        return del;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns 0 for a new member because of the field default; null appears only after
     * setOnline(null).
     */
    public Integer getOnline() {
        return online;
    }

    public String getRongcloudUid() {
        return rongcloudUid;
    }

    public Integer getSex() {
        return sex;
    }

    /**
     * tourId is a boxed Long and is null until setTourId, so compare tour ids with equals, not ==.
     */
    public Long getTourId() {
        return tourId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getUpvote() {
        return upvote;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns null when no type was set, since userType has no default, unlike del, online and
     * sex.
     */
    public Integer getUserType() {
        return userType;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRongcloudUid(String rongcloudUid) {
        this.rongcloudUid = rongcloudUid;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setTourId(Long tourId) {
        this.tourId = tourId;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpvote(String upvote) {
        this.upvote = upvote;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }
}

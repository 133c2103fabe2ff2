package com.galmerel.tourguide.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 游记或文章
 */
public class TravelDiaryEntity implements Serializable {

    private String id;
    private String title;
    /**简介*/
    private String brief;
    /**展示图片, 逗号分隔*/
    private String showImg;
    private List<String> imagesList;
    /**2、5 文章, 3 游记*/
    private int type;
    private String url;
    private String userId;
    private String userType;
    private String userName;
    private String userPhoto;
    private String createTime;
    private String modifyTime;
    private String tourId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getShowImg() {
        return showImg;
    }

    public List<String> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<String> imagesList) {
        this.imagesList = imagesList;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getTourId() {
        return tourId;
    }
}

package com.galmerel.tourguide.entity;

import java.io.Serializable;

/**
 * 游记中景点的一张图片
 */
public class ImageBodyEntity implements Serializable {
    /** 图片地址 */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Carries one picked image String for a picker list item; getItemType always returns 0, which sets
 * it apart from PickImageAddEntity's 1.
 */
package com.galmerel.tourguide.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PickImageEntity implements MultiItemEntity {
    /**
     * Leaves image null until setImage or the String constructor fills it.
     */
    public PickImageEntity(){

    }
    public PickImageEntity(String image){
        this.image = image;
    }
    private String image;

    @Override
    public int getItemType() {
        return 0;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

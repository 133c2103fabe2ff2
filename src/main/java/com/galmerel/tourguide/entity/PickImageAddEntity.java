/*
 * Marks an add-image slot in a picker list; getItemType always returns 1.
 */
package com.galmerel.tourguide.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PickImageAddEntity implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1;
    }
}

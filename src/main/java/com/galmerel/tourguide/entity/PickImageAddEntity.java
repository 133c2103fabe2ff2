/*
 * Marks an add-image slot in a picker list; getItemType always returns 1.
 */
package com.galmerel.tourguide.entity;

import com.a.a.a.a.b.a;

public class PickImageAddEntity implements a {
    @Override
    public int getItemType() {
        return 1;
    }
}

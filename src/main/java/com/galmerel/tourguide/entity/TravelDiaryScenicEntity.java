/*
 * Holds one named scenic entry of a travel diary with a description, a system int and a list of
 * ImageBodyEntity items.
 */
package com.galmerel.tourguide.entity;

import java.util.ArrayList;
import java.util.List;

public class TravelDiaryScenicEntity {
    /**
     * Starts as an empty ArrayList, so getBody is non-null until setBody(null); getBody returns
     * this list itself, so adding to it changes the entry.
     */
    private List<ImageBodyEntity> body = new ArrayList<>();
    private String desc;
    private String name;
    private int system;

    public List<ImageBodyEntity> getBody() {
        return body;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public int getSystem() {
        return system;
    }

    public void setBody(List<ImageBodyEntity> body) {
        this.body = body;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSystem(int system) {
        this.system = system;
    }
}

package com.galmerel.tourguide.entity;

import java.io.Serializable;

/**
 * 目的地 (国家或城市)
 */
public class AreaEntity implements Serializable {

    private String code;
    /**中文名*/
    private String cname;
    /**英文名*/
    private String ename;

    public String getCode() {
        return code;
    }

    public String getCname() {
        return cname;
    }

    public String getEname() {
        return ename;
    }
}

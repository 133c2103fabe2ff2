/*
 * Groups everything planned for one day of a trip: cities, sights, traffic, hotels, one meal entry
 * and three time-of-day lists, all built from ScenicSpotEntity. The morning, noon and night lists
 * start empty, while cityList, scenicList, traffics, hotels and foods stay null until set. Readers
 * must therefore null-check those fields but can append to the time-of-day lists directly.
 */
package com.galmerel.tourguide.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：旅程的天数
 */

public class TripDaysEntity implements Serializable{
    /**
     * 天数
     */
    private Integer day;
    private int entityType;
    private String memo;
    /**
     * Typed Object, so whatever a caller stores comes back uncast, and the reader must know the
     * real type and cast it.
     */
    private Object singhts;
    /**
     * 线路走向
     */
    private List<ScenicSpotEntity> cityList;
    private List<ScenicSpotEntity> scenicList;
    /**
     * 航班
     */
    private List<ScenicSpotEntity> traffics;
    /**
     * 酒店
     */
    private List<ScenicSpotEntity> hotels;

    /**
     * A single ScenicSpotEntity, not a list, and null until setFoods is called.
     */
    private ScenicSpotEntity foods;               //旅行当日（用餐）
    /**
     * Each time-of-day list is a new ArrayList per instance, so two days never share one unless a
     * setter passes the same list to both.
     */
    private List<ScenicSpotEntity> mroningScenicList = new ArrayList<ScenicSpotEntity>();//行程安排（旅行当日）早上
    private List<ScenicSpotEntity> noonScenicList = new ArrayList<ScenicSpotEntity>();     //行程安排（旅行当日）中午
    private List<ScenicSpotEntity> nightScenicList = new ArrayList<ScenicSpotEntity>();  //行程安排（旅行当日）晚上


    public List<ScenicSpotEntity> getCityList() {
        return cityList;
    }

    /**
     * Unboxes the Integer day, so it throws NullPointerException when day was never set.
     */
    public int getDay() {
        return day;
    }

    public int getEntityType() {
        return entityType;
    }

    public ScenicSpotEntity getFoods() {
        return foods;
    }

    public List<ScenicSpotEntity> getHotels() {
        return hotels;
    }

    public String getMemo() {
        return memo;
    }

    public List<ScenicSpotEntity> getMroningScenicList() {
        return mroningScenicList;
    }

    public List<ScenicSpotEntity> getNightScenicList() {
        return nightScenicList;
    }

    public List<ScenicSpotEntity> getNoonScenicList() {
        return noonScenicList;
    }

    public List<ScenicSpotEntity> getScenicList() {
        return scenicList;
    }

    public Object getSinghts() {
        return singhts;
    }

    public List<ScenicSpotEntity> getTraffics() {
        return traffics;
    }

    public void setCityList(List<ScenicSpotEntity> cityList) {
        this.cityList = cityList;
    }

    /**
     * With both overloads present, setDay(3) picks this int version and boxes the value, while
     * setDay(null) can only match the Integer overload.
     */
    public void setDay(int day) {
        this.day = day;
    }
    public void setDay(Integer day) {
        this.day = day;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public void setFoods(ScenicSpotEntity foods) {
        this.foods = foods;
    }

    public void setHotels(List<ScenicSpotEntity> hotels) {
        this.hotels = hotels;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Replaces the default empty list; passing null makes getMroningScenicList return null.
     */
    public void setMroningScenicList(List<ScenicSpotEntity> mroningScenicList) {
        this.mroningScenicList = mroningScenicList;
    }

    public void setNightScenicList(List<ScenicSpotEntity> nightScenicList) {
        this.nightScenicList = nightScenicList;
    }

    public void setNoonScenicList(List<ScenicSpotEntity> noonScenicList) {
        this.noonScenicList = noonScenicList;
    }

    public void setScenicList(List<ScenicSpotEntity> scenicList) {
        this.scenicList = scenicList;
    }

    public void setSinghts(Object singhts) {
        this.singhts = singhts;
    }

    public void setTraffics(List<ScenicSpotEntity> traffics) {
        this.traffics = traffics;
    }
}

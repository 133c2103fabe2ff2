/*
 * Describes one stop in a trip plan as a Serializable bean; TripDaysEntity files these under
 * cities, sights, traffic, hotels, meals and time-of-day lists. The kind of stop also shows in
 * entityType and scenicType. Each field is stored as given with no checks, and distance, latitude
 * and longitude are boxed Doubles that stay null until set. The nested Type enum marks which part
 * of the day a spot falls in, apart from the free-text type field.
 */
package com.galmerel.tourguide.entity;

import java.io.Serializable;

/**
 * 类描述：景点所有类
 */

public class ScenicSpotEntity implements Serializable{
    /**地址*/
    private String address ;
    /**城市名称*/
    private String cityName;
    /**中文名*/
    private String cname;
    /**唯一标识码*/
    private String code;
    /**
     * images is a single String, not a list, so several pictures share one value in whatever form
     * its source supplies.
     */
    private String images;
    /**第几天*/
    private int day;
    /**
     * detail and memo are free text and are never read or combined by anything here.
     */
    private String detail;
    /**距离，附近圈*/
    private Double distance;
    /**英文名*/
    private String ename;
    /**共用型英文名*/
    private String playname;
    /**行程安排结束地址*/
    private String end;
    /**行程安排结束时间*/
    private String endtime;
    /**实体类型，用于区分总景点区分与分组*/
    private int entityType;
    private String id;
    private String memo;
    /**区域名称*/
    private String name;
    /**
     * regionCode is stored beside name with nothing here linking the two, so both must be set to
     * stay consistent.
     */
    private String regionCode;
    /**景点类别中文名*/
    private String type;
    /**
     * Separate from the String type above: scenicType holds a Type constant and is null until
     * setScenicType is called.
     */
    private Type scenicType;

    /**行程安排开始地址*/
    private String start;
    /**行程安排开始时间*/
    private String starttime;
    /**
     * morning, noon and night are plain Strings with no link to scenicType, so setting one leaves
     * the others and the enum untouched.
     */
    private String morning;
    private String noon;
    private String night;
    /**
     * Boxed Doubles, so an unknown position is null rather than 0.0 and must be checked before
     * unboxing.
     */
    private Double latitude;//纬度
    private Double longitude;//经度



    /**
     * The order MORNING, NOON, NIGHT gives ordinals 0, 1 and 2, so reordering the constants
     * changes any value saved by ordinal.
     */
    public static enum Type {
        MORNING,    //行程安排（旅行当日）早上
        NOON,       //行程安排（旅行当日）中午
        NIGHT;      //行程安排（旅行当日）晚上
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCname() {
        return cname;
    }

    public String getCode() {
        return code;
    }

    public String getImages() {
        return images;
    }

    /**
     * day is a primitive int, so this returns 0 when setDay was never called.
     */
    public int getDay() {
        return day;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * May return null; unboxing the result to double throws NullPointerException when no distance
     * was set.
     */
    public Double getDistance() {
        return distance;
    }

    public String getEname() {
        return ename;
    }

    public String getEnd() {
        return end;
    }

    public String getEndtime() {
        return endtime;
    }

    /**
     * entityType is an int that defaults to 0; the values that tell a single spot from a group are
     * chosen by callers, not here.
     */
    public int getEntityType() {
        return entityType;
    }

    public String getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getType() {
        return type;
    }

    public String getStart() {
        return start;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getMorning() {
        return morning;
    }

    public String getNoon() {
        return noon;
    }

    public String getNight() {
        return night;
    }
    public String getPlayname() {
        return playname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImages(String images) {
        this.images = images;
    }
    public void setDay(int day) {
        this.day = day;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setMorning(String morning) {
        this.morning = morning;
    }

    public void setNoon(String noon) {
        this.noon = noon;
    }

    public void setNight(String night) {
        this.night = night;
    }

    public void setPlayname(String playname) {
        this.playname = playname;
    }

    /**
     * Returns null for a spot whose scenicType was never set, even if morning, noon or night hold
     * text.
     */
    public Type getScenicType() {
        return scenicType;
    }

    public void setScenicType(Type scenicType) {
        this.scenicType = scenicType;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}

/*
 * Holds one day's weather forecast for a region as plain fields with no checks: a weather code,
 * date, day and weekday text, a text description, and high and low temperatures.
 */
package com.galmerel.tourguide.entity;

public class WeatherEntity {
    private String code;//天气编码
    /**
     * dataText, date and weekText are separate Strings, and nothing here derives one from another,
     * so each must be set on its own.
     */
    private String dataText;//天数描述
    private String date;//日期
    /**
     * high and low are primitive ints, so an unset reading shows 0, the same as a real zero
     * temperature.
     */
    private int high;//最高温度
    private int low;//最低温度
    private String regionCname;//地区
    private String text;//天气的文字描述
    private String weekText;//星期几

    public String getCode() {
        return code;
    }

    public String getDataText() {
        return dataText;
    }

    public String getDate() {
        return date;
    }

    public int getHigh() {
        return high;
    }

    public int getLow() {
        return low;
    }

    public String getRegionCname() {
        return regionCname;
    }

    public String getText() {
        return text;
    }

    public String getWeekText() {
        return weekText;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDataText(String dataText) {
        this.dataText = dataText;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stores the value as given; nothing here keeps high at or above low.
     */
    public void setHigh(int high) {
        this.high = high;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public void setRegionCname(String regionCname) {
        this.regionCname = regionCname;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWeekText(String weekText) {
        this.weekText = weekText;
    }
}

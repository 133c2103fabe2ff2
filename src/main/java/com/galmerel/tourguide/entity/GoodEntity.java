/*
 * Mutable holder for one goods item and its meal: ids and names for both, area identifiers, flow
 * figures, an unlimited marker, effect and expiry times, meal state, days, detail text, a rate, a
 * priority and a type. Getters and setters store and return each value unchanged.
 */
package com.galmerel.tourguide.entity;

public class GoodEntity {

	private String id;
	private String goodsId;
	private String mealId;
	private String mealName;
	private String goodsName;
	private String areaCode;
	private String areaId;
	/**
	 * flow and usedFlow are separate ints with no derived remainder; a caller wanting the
	 * difference computes it itself, for example 1024 and 300 give 724, and nothing here keeps
	 * usedFlow at or below flow.
	 */
	private int flow;
	private int usedFlow;
	private int unlimited;
	/**
	 * effectTime and expireTime are Strings, so ordering or expiry checks need parsing by the
	 * caller.
	 */
	private String effectTime;
	private String expireTime;
	private int mealState;
	private int days;
	private String detail;
	private double rate;
	private int priority;
	/**
	 * type is the only field with an explicit initializer, 0, which matches the int default; the
	 * other ints and rate also start at 0 and 0.0.
	 */
	private int type = 0;

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaId() {
		return areaId;
	}

	public int getDays() {
		return days;
	}

	public String getDetail() {
		return detail;
	}

	public String getEffectTime() {
		return effectTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public int getFlow() {
		return flow;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getId() {
		return id;
	}

	public String getMealId() {
		return mealId;
	}

	public String getMealName() {
		return mealName;
	}

	public int getMealState() {
		return mealState;
	}

	public int getPriority() {
		return priority;
	}

	public double getRate() {
		return rate;
	}

	public int getType() {
		return type;
	}

	public int getUnlimited() {
		return unlimited;
	}

	public int getUsedFlow() {
		return usedFlow;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setFlow(int flow) {
		this.flow = flow;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMealId(String mealId) {
		this.mealId = mealId;
	}

	public void setMealName(String mealName) {
		this.mealName = mealName;
	}

	public void setMealState(int mealState) {
		this.mealState = mealState;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnlimited(int unlimited) {
		this.unlimited = unlimited;
	}

	public void setUsedFlow(int usedFlow) {
		this.usedFlow = usedFlow;
	}

}

/*
 * Mutable holder for one country's reference data: identity and name, practical notes such as
 * voltage, language, customs and climate, currency details, and a list of regions. Plain getters
 * and setters store and return each value unchanged, with no parsing or validation.
 */
package com.galmerel.tourguide.entity;

import java.util.List;

public class CountryEntity {

	private String code;
	private String countryName;
	private String voltage;
	private String language;
	private String custom;
	private String currency;
	private String climate;
	private String customs;

	private String currencyCode;
	/**
	 * The inverse rate is held as a String, so any arithmetic on it needs parsing by the caller,
	 * which then has to cope with text that is not a number.
	 */
	private String currencyInverseRate;
	private String voltageImage;

	/**
	 * Regions reuse ScenicSpotEntity; the setter keeps the caller's list reference and the getter
	 * hands back that same reference, so changes made through either are seen by both.
	 */
	private List<ScenicSpotEntity> regions;

	public String getClimate() {
		return climate;
	}

	public String getCode() {
		return code;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCurrency() {
		return currency;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getCurrencyInverseRate() {
		return currencyInverseRate;
	}

	public String getCustom() {
		return custom;
	}

	public String getCustoms() {
		return customs;
	}

	public String getLanguage() {
		return language;
	}

	public List<ScenicSpotEntity> getRegions() {
		return regions;
	}

	public String getVoltage() {
		return voltage;
	}

	public String getVoltageImage() {
		return voltageImage;
	}

	public void setClimate(String climate) {
		this.climate = climate;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setCurrencyInverseRate(String currencyInverseRate) {
		this.currencyInverseRate = currencyInverseRate;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public void setCustoms(String customs) {
		this.customs = customs;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setRegions(List<ScenicSpotEntity> regions) {
		this.regions = regions;
	}

	public void setVoltage(String voltage) {
		this.voltage = voltage;
	}

	public void setVoltageImage(String voltageImage) {
		this.voltageImage = voltageImage;
	}

}

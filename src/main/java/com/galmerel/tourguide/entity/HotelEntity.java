/*
 * Mutable holder for hotel arrival data: an arrival time, a hotel id, a position and a nested
 * HotelEntity.
 */
package com.galmerel.tourguide.entity;

public class HotelEntity {

	/**
	 * hotel is of this same class and stays null until set, so a chain of nested entities ends at
	 * the first null.
	 */
	private HotelEntity hotel;
	private String arrivedTime; 
	private int hotelId;
	private String position;

	public String getArrivedTime() {
		return arrivedTime;
	}

	public HotelEntity getHotel() {
		return hotel;
	}

	public int getHotelId() {
		return hotelId;
	}

	public String getPosition() {
		return position;
	}

	public void setArrivedTime(String arrivedTime) {
		this.arrivedTime = arrivedTime;
	}

	public void setHotel(HotelEntity hotel) {
		this.hotel = hotel;
	}

	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}

	public void setPosition(String position) {
		this.position = position;
	}

}

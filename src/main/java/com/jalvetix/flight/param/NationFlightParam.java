/*
 * Serializable bean for one flight leg in an order request, naming the flight and its cabin by id
 * and code, with orderNo giving the leg's sequence position. orderNo is an int, so it reads 0
 * until set.
 */
package com.jalvetix.flight.param;

import java.io.Serializable;

public class NationFlightParam implements Serializable {
	private String cabinCode;
	private String cabinId;
	private String flightId;
	/**
	 * 顺序号
	 */
	private int orderNo;

	public NationFlightParam() {
	}

	public void setCabinCode(String cabinCode) {
		this.cabinCode = cabinCode;
	}

	public void setCabinId(String cabinId) {
		this.cabinId = cabinId;
	}

	public void setFlightId(String flightId) {
		this.flightId = flightId;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public String getCabinCode() {
		return this.cabinCode;
	}

	public String getCabinId() {
		return this.cabinId;
	}

	public String getFlightId() {
		return this.flightId;
	}

	public int getOrderNo() {
		return this.orderNo;
	}
}

/*
 * Serializable bean linking one passenger to an insurance product and a purchase count. The
 * passenger is named by the same passengerId and passengerSourceType pair that
 * NationFlightPassengerParam uses.
 */
package com.jalvetix.flight.param;

import java.io.Serializable;

public class PassengerInsurance implements Serializable {
	/**乘机人id*/
	private String passengerId;
	/**乘机人类型*/
	private String passengerSourceType;
	/**保险产品ID*/
	private String insuranceProductId;
	/**购买份数*/
	private String buyCount;

	public PassengerInsurance() {
	}

	/**
	 * buyCount is a String, so any numeric check or parsing, such as turning "2" into 2, falls to
	 * the code that reads it; null stays null.
	 */
	public void setBuyCount(String buyCount) {
		this.buyCount = buyCount;
	}

	public void setInsuranceProductId(String insuranceProductId) {
		this.insuranceProductId = insuranceProductId;
	}

	public void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}

	public void setPassengerSourceType(String passengerSourceType) {
		this.passengerSourceType = passengerSourceType;
	}

	public String getPassengerId() {
		return this.passengerId;
	}

	public String getPassengerSourceType() {
		return this.passengerSourceType;
	}

	public String getInsuranceProductId() {
		return this.insuranceProductId;
	}

	public String getBuyCount() {
		return this.buyCount;
	}
}

/*
 * Serializable summary of one flight's cheapest adult fare: flight code, departure and arrival
 * times, carrier, stop count and three fare figures. Fields are public and have getters but no
 * setters, so callers assign them directly.
 */
package com.jalvetix.flight.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

public class LowerPriceFlight implements Serializable {

	/**
	 * Pinned so Java serialization does not derive a version number from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	public String code;
	/**
	 * Jackson writes this date as text in the given pattern in Asia/Shanghai time, whatever the
	 * JVM's default zone; arrDateTime below follows the same rule.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	public Date depDateTime;
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	public Date arrDateTime;
	public FlightAirlineCompany airlineCompany;

	// 经停
	public int stopNum;

	// 航班价
	public double lowestAdultTicketPrice;
	// 票面
	public double lowestAdultTicketParPrice;
	// 折扣
	public double lowestAdultTicketParPriceDiscount;
	
	public String getCode() {
		return  code;
	}

	public Date getDepDateTime() {
		return depDateTime;
	}

	public Date getArrDateTime() {
		return arrDateTime;
	}

	public FlightAirlineCompany getAirlineCompany() {
		return airlineCompany;
	}

	public int getStopNum() {
		return stopNum;
	}

	public double getLowestAdultTicketPrice() {
		return lowestAdultTicketPrice;
	}

	public double getLowestAdultTicketParPrice() {
		return lowestAdultTicketParPrice;
	}

	public double getLowestAdultTicketParPriceDiscount() {
		return lowestAdultTicketParPriceDiscount;
	}

}

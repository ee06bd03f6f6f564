/*
 * Holds an order summary as public fields: who placed it, passenger names, codes, status, prices,
 * and flight-specific details such as airline, seat class, route and times.
 */
package com.jalvetix.common.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.domain.FlightAirlineCompany;

import java.io.Serializable;
import java.util.Date;

public class Order implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String id;
	public boolean ordererIsInPassengers;
	public String assessorId;
	public String belongCompanyId;
	public String belongCompanyShortName;
	public String ordererId;
	public String ordererName;
	public String[] passengerNames;
	public String code;
	public String type;
	public String statusCode;
	public String statusName;
	public String createDateTime;
	/**
	 * Held apart from statusCode and statusName; nothing in this class keeps them in step.
	 */
	public boolean isComplete;
	public double discount;
	public double totalDealPrice;
	public double totalInsurancePrice;
	public double totalPayPrice;
	
	// 以下字段已适配flight订单，
	public FlightAirlineCompany vehicleBelongCompany;
	public String seatTypeName;
	/**
	 * Jackson writes and reads this as minute-precision text in the Asia/Shanghai zone, whatever
	 * the server's default zone is, so seconds are dropped.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	public Date beginDateTime;
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	public Date depDateTime;
	public String vehicleName;
	public String vehicleCode;
	public String depCityName;
	public String arrCityName;
}

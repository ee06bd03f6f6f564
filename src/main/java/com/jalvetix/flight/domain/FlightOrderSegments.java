/*
 * One itinerary leg of an order: flight and cabin, departure and arrival airport, terminal, city
 * and time, with optional child legs of the same type. All state is private, read through getters,
 * and has no setters. Both times go out as minute-precision text in Asia/Shanghai time.
 */
package com.jalvetix.flight.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 订单的航程信息
 *
 */
public class FlightOrderSegments  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String flightCode; // 航班号
	private String airlineCompanyName; // 航空公司名称
	private String airlineCompanyShortName; // 航空公司简称
	private String cabinCode; // 仓位代码
	private String cabinName; // 仓位名称
	
	private String depAirportShortName; // 出发航场简称
	/**
	 * Written as minute-precision Asia/Shanghai text, so seconds are lost; arrDateTime below uses
	 * the same format.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	private Date depDateTime;  // 出发时间
	private String depTerminal;  // 出发航站楼
	private String depCityName;  // 出发城市
	private String arrAirportShortName; // 到达机场简称
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	private Date arrDateTime;  // 到达时间
	private String arrTerminal;  // 到达航站楼
	private String arrCityName;  // 到达城市
	
	/**
	 * Makes the type recursive: each child is itself a FlightOrderSegments that may have children
	 * of its own. The list is null until it is set, so code walking the tree must check for null
	 * at every level, and this class puts no limit on depth.
	 */
	private List<FlightOrderSegments> childSegments; // 子航程

	public String getDepCityName() {
		return depCityName;
	}

	public String getDepAirportShortName() {
		return depAirportShortName;
	}

	public Date getDepDateTime() {
		return depDateTime;
	}

	public Date getArrDateTime() {
		return arrDateTime;
	}

	public String getDepTerminal() {
		return depTerminal;
	}

	public String getArrCityName() {
		return arrCityName;
	}

	public String getArrAirportShortName() {
		return arrAirportShortName;
	}

	public List<FlightOrderSegments> getChildSegments() {
		return childSegments;
	}

	public String getArrTerminal() {
		return arrTerminal;
	}

	public String getFlightCode() {
		return flightCode;
	}

	public String getAirlineCompanyName() {
		return airlineCompanyName;
	}

	public String getAirlineCompanyShortName() {
		return airlineCompanyShortName;
	}

	public String getCabinCode() {
		return cabinCode;
	}
	public String getCabinName() {
		return cabinName;
	}
	
}

/*
 * One domestic flight as the search returns it: times, terminals and stops, with the airline,
 * aircraft and airports as nested objects, plus its cabins. Fields are public and the getters read
 * those same fields, so code may use either, but not every field has a getter.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

///------------------------------------------------------------------------------
/// 描述:航班信息（国内航班查询结果）
///------------------------------------------------------------------------------
public class Flight implements Serializable {

	/**
	 * Fixed, so serialized flights stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String code;
	public int sortId;
	public Date depDateTime;
	public Date arrDateTime;
	public String depTerminal;
	public String arrTerminal;
	public String flightTime;
	public int stopNum;
	public String sharedFlightCode;
	public FlightAirlineCompany airlineCompany;
	public FlightAirplaneType airplaneType;
	public FlightAirport depAirport;
	public FlightAirport arrAirport;
	public String lowestAdultPriceCabinCode;
	public String lowestAdultPriceCabinName;
	public FlightCabinPrice lowestAdultCabinPrice;
	public List<FlightCabin> cabins;
	/**
	 * A single cabin kept apart from the cabins list; nothing here ties it to an entry of that
	 * list.
	 */
	public FlightCabin cabin;

	public String getCode() {
		return code;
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

	public String getArrTerminal() {
		return arrTerminal;
	}

	public int getStopNum() {
		return stopNum;
	}

	public FlightAirlineCompany getAirlineCompany() {
		return airlineCompany;
	}

	public FlightAirport getDepAirport() {
		return depAirport;
	}

	public FlightAirport getArrAirport() {
		return arrAirport;
	}

	public List<FlightCabin> getCabins() {
		return cabins;
	}

	public FlightCabin getCabin() {
		return cabin;
	}
}

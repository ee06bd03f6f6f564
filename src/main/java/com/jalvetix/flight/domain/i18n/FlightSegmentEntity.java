/*
 * Serializable record for one flight segment, holding carrier, airports, cities, terminals, times,
 * cabin, rule texts and fare figures. Times are kept as strings, not dates; InterFlight writes
 * departure and arrival as the source date, a T, the source clock time and ":00". Setters store
 * their argument unchanged and the class checks nothing, so any field the filler skips stays null,
 * or 0 for the numbers.
 */
package com.jalvetix.flight.domain.i18n;

import java.io.Serializable;

public class FlightSegmentEntity implements Serializable {

	/**
	 * InterFlight stores the raw carrier code here and puts the name found under that code in the
	 * A table in airlineCompanyName; airlineCompanyShortName is not set there.
	 */
	private String airlineCompanyCode;

	private String airlineCompanyName;

	private String airlineCompanyShortName;

	private String airplaneTypeDescription;

	/**
	 * The raw airport code from the segment; arrCityCode instead holds the city code found for
	 * this airport in the P table.
	 */
	private String arrAirportCode;

	/**
	 * InterFlight fills this from the same P-table entry and position as arrCityName, so both hold
	 * the same text.
	 */
	private String arrAirportShortName;

	private String arrCityCode;

	private String arrCityName;

	/**
	 * Built as date + "T" + time + ":00", so a clock time of 08:30 gives a string ending in
	 * "T08:30:00".
	 */
	private String arrDateTime;

	private String arrTerminal;

	/**
	 * InterFlight sets the same cabin code on every segment of a flight, taken from the first
	 * price entry's ADT list at position 5.
	 */
	private String cabinCode;

	/**
	 * Not filled by InterFlight, so it reads 0 for segments built there.
	 */
	private int cabinLeft;

	private String cabinName;

	/**
	 * changeRule, endorsementRule and refundRule are not set by InterFlight and stay null there.
	 */
	private String changeRule;

	private String depAirportCode;

	private String depAirportShortName;

	private String depCityCode;

	private String depCityName;
	
	/**
	 * InterFlight gives every segment the server time from C at position 1 with its space turned
	 * into T, not a per-segment value.
	 */
	private String depCityTime;

	private String depDateTime;

	private String depTerminal;

	private String endorsementRule;

	private String flightCode;

	private String flightTime;

	/**
	 * Not set by InterFlight; the flight's key goes into FlightDataEntity's mark instead.
	 */
	private String idx;

	private String refundRule;

	/**
	 * InterFlight sets this to the segment count minus one on every segment, so a three-segment
	 * itinerary records 2 stops on each of them.
	 */
	private int stop;

	/**
	 * Neither this nor ticketParPriceDiscount is set by InterFlight; the face price goes into
	 * FlightPriceEntity instead.
	 */
	private double ticketParPrice;

	private double ticketParPriceDiscount;

	/**
	 * Held as text, unlike the double fare fields above.
	 */
	private String yCabinPrice;

	public void setAirlineCompanyCode(String airlineCompanyCode) {
		this.airlineCompanyCode = airlineCompanyCode;
	}
	
	public void setAirlineCompanyName(String airlineCompanyName) {
		this.airlineCompanyName = airlineCompanyName;
	}

	public void setAirlineCompanyShortName(String airlineCompanyShortName) {
		this.airlineCompanyShortName = airlineCompanyShortName;
	}

	public void setAirplaneTypeDescription(String airplaneTypeDescription) {
		this.airplaneTypeDescription = airplaneTypeDescription;
	}

	public void setArrAirportCode(String arrAirportCode) {
		this.arrAirportCode = arrAirportCode;
	}

	public void setArrAirportShortName(String arrAirportShortName) {
		this.arrAirportShortName = arrAirportShortName;
	}

	public void setArrCityCode(String arrCityCode) {
		this.arrCityCode = arrCityCode;
	}

	public void setArrCityName(String arrCityName) {
		this.arrCityName = arrCityName;
	}

	public void setArrDateTime(String arrDateTime) {
		this.arrDateTime = arrDateTime;
	}

	public void setArrTerminal(String arrTerminal) {
		this.arrTerminal = arrTerminal;
	}

	public void setCabinCode(String cabinCode) {
		this.cabinCode = cabinCode;
	}

	public void setCabinLeft(int cabinLeft) {
		this.cabinLeft = cabinLeft;
	}

	public void setCabinName(String cabinName) {
		this.cabinName = cabinName;
	}

	public void setChangeRule(String changeRule) {
		this.changeRule = changeRule;
	}

	public void setDepAirportCode(String depAirportCode) {
		this.depAirportCode = depAirportCode;
	}

	public void setDepAirportShortName(String depAirportShortName) {
		this.depAirportShortName = depAirportShortName;
	}

	public void setDepCityCode(String depCityCode) {
		this.depCityCode = depCityCode;
	}

	public void setDepCityName(String depCityName) {
		this.depCityName = depCityName;
	}

	public void setDepCityTime(String depCityTime) {
		this.depCityTime = depCityTime;
	}
	
	public void setDepDateTime(String depDateTime) {
		this.depDateTime = depDateTime;
	}

	public void setDepTerminal(String depTerminal) {
		this.depTerminal = depTerminal;
	}

	public void setEndorsementRule(String endorsementRule) {
		this.endorsementRule = endorsementRule;
	}

	public void setFlightCode(String flightCode) {
		this.flightCode = flightCode;
	}

	public void setFlightTime(String flightTime) {
		this.flightTime = flightTime;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public void setRefundRule(String refundRule) {
		this.refundRule = refundRule;
	}

	public void setStop(int stop) {
		this.stop = stop;
	}

	public void setTicketParPrice(double ticketParPrice) {
		this.ticketParPrice = ticketParPrice;
	}

	public void setTicketParPriceDiscount(double ticketParPriceDiscount) {
		this.ticketParPriceDiscount = ticketParPriceDiscount;
	}

	public void setYCabinPrice(String yCabinPrice) {
		this.yCabinPrice = yCabinPrice;
	}

	public String getDepCityCode() {
		return depCityCode;
	}


	public String getArrCityCode() {
		return arrCityCode;
	}


	public String getFlightTime() {
		return flightTime;
	}

	public String getRefundRule() {
		return refundRule;
	}

	public String getEndorsementRule() {
		return endorsementRule;
	}

	public String getChangeRule() {
		return changeRule;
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
	public String getAirlineCompanyCode() {
		return airlineCompanyCode;
	}

	public String getCabinCode() {
		return cabinCode;
	}

	public String getCabinName() {
		return cabinName;
	}

	public String getDepDateTime() {
		return depDateTime;
	}

	public String getArrDateTime() {
		return arrDateTime;
	}

	public String getDepCityName() {
		return depCityName;
	}

	public String getArrCityName() {
		return arrCityName;
	}

	public String getDepAirportShortName() {
		return depAirportShortName;
	}

	public String getDepTerminal() {
		return depTerminal;
	}

	public String getArrAirportShortName() {
		return arrAirportShortName;
	}

	public String getArrTerminal() {
		return arrTerminal;
	}

	public String getAirplaneTypeDescription() {
		return airplaneTypeDescription;
	}

	public double getTicketParPrice() {
		return ticketParPrice;
	}

	public double getTicketParPriceDiscount() {
		return ticketParPriceDiscount;
	}

	public String getIdx() {
		return idx;
	}


	public String getDepAirportCode() {
		return depAirportCode;
	}


	public String getArrAirportCode() {
		return arrAirportCode;
	}


	public String getYCabinPrice() {
		return yCabinPrice;
	}


	public int getStop() {
		return stop;
	}


	public int getCabinLeft() {
		return cabinLeft;
	}

	public String getDepCityTime() {
		return depCityTime;
	}

}

/*
 * Keeps the flight screens' shared state in static fields with plain getters and setters and no
 * checks, so any screen in the process reads what another last wrote. Values last until they are
 * overwritten or until clearCaches resets them. The three calendars are never touched by
 * clearCaches, so after a reset they still hold the last dates set. Setters store the reference
 * they are given, so a Calendar or list that its caller changes later also changes here.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.response.NationFlightSearchResponse;
import com.jalvetix.smeclient.database.Place;

import java.util.Calendar;
import java.util.List;

/**
 * What the flight search screens hand on to the list, cabin and order screens: the cities, dates
 * and trip type of the current search, its last domestic result, and the order being changed
 * (endorse mode). clearCaches drops the search and the change but keeps the chosen dates, which
 * the search screens restore on their next start.
 */
public class FlightCache {

	/**
	 * The cities are null until a search screen sets them and again after clearCaches, so readers
	 * must handle null.
	 */
	private static Place fromCity;
	private static Place midCity;
	private static Place toCity;
	/**
	 * Null until set; clearCaches leaves these three alone, which is how the chosen dates outlive
	 * a reset.
	 */
	private static Calendar startC;
	private static Calendar returnC;
	private static Calendar tempC;
	/** 1 单程 2 往返 3 联程 */
	private static int returnType = 1;
	/** 1 国内 2 国际 */
	private static int flightType = 1;
	/**
	 * 0 is both the start value and the value clearCaches restores; callers decide what other
	 * values mean.
	 */
	private static int cabinFilterType;
	private static boolean civilServants;
	private static String flightsId;
	/**
	 * The last domestic search result, dropped by clearCaches together with the cities.
	 */
	private static NationFlightSearchResponse nationFlightResponse;

	/**
	 * endorse and the three resign fields describe one order change; clearCaches resets all four
	 * together, and FlightResignOrderActivity reads the order, tickets and passengers without null
	 * checks.
	 */
	private static boolean endorse;
	private static FlightDetail resignOrder;
	private static List<FlightDetail.FlightTicket> resignTickets;
	private static List<FlightDetail.FlightPassenger> resignPassengers;

	/**
	 * International trip and passenger data, both null after clearCaches.
	 */
	private static List<I18nFlightTripInfo> i18nFlightTripInfoList;
	private static I18nFlightPassengerInfo i18nFlightPassengerInfo;

	/**
	 * Restores the same values the fields start with (returnType 1, flightType 1, cabinFilterType
	 * 0, flags false, references null), so a cleared cache looks like a fresh process apart from
	 * startC, returnC and tempC.
	 */
	public static void clearCaches() {
		fromCity = null;
		midCity = null;
		toCity = null;
		returnType = 1;
		flightType = 1;
		cabinFilterType = 0;
		civilServants = false;
		flightsId = null;
		nationFlightResponse = null;
		endorse = false;
		resignOrder = null;
		resignTickets = null;
		resignPassengers = null;
		i18nFlightTripInfoList = null;
		i18nFlightPassengerInfo = null;
	}

	public static Place getFromCity() {
		return fromCity;
	}

	public static void setFromCity(Place city) {
		fromCity = city;
	}

	public static Place getMidCity() {
		return midCity;
	}

	public static void setMidCity(Place city) {
		midCity = city;
	}

	public static Place getToCity() {
		return toCity;
	}

	public static void setToCity(Place city) {
		toCity = city;
	}

	public static Calendar getStartC() {
		return startC;
	}

	public static void setStartC(Calendar c) {
		startC = c;
	}

	public static Calendar getReturnC() {
		return returnC;
	}

	public static void setReturnC(Calendar c) {
		returnC = c;
	}

	public static Calendar getTempC() {
		return tempC;
	}

	public static void setTempC(Calendar c) {
		tempC = c;
	}

	public static int getReturnType() {
		return returnType;
	}

	public static void setReturnType(int type) {
		returnType = type;
	}

	public static void setFlightType(int type) {
		flightType = type;
	}

	public static int getCabinFilterType() {
		return cabinFilterType;
	}

	public static void setCabinFilterType(int type) {
		cabinFilterType = type;
	}

	public static boolean isCivilServants() {
		return civilServants;
	}

	public static void setCivilServants(boolean civil) {
		civilServants = civil;
	}

	public static String getFlightsId() {
		return flightsId;
	}

	public static void setFlightsId(String id) {
		flightsId = id;
	}

	public static NationFlightSearchResponse getNationFlightResponse() {
		return nationFlightResponse;
	}

	public static void setNationFlightResponse(NationFlightSearchResponse response) {
		nationFlightResponse = response;
	}

	public static boolean isEndorse() {
		return endorse;
	}

	public static void setEndorse(boolean isEndorse) {
		endorse = isEndorse;
	}

	public static FlightDetail getResignOrder() {
		return resignOrder;
	}

	public static void setResignOrder(FlightDetail order) {
		resignOrder = order;
	}

	public static List<FlightDetail.FlightTicket> getResignTickets() {
		return resignTickets;
	}

	public static void setResignTickets(List<FlightDetail.FlightTicket> tickets) {
		resignTickets = tickets;
	}

	public static List<FlightDetail.FlightPassenger> getResignPassengers() {
		return resignPassengers;
	}

	public static void setResignPassengers(List<FlightDetail.FlightPassenger> passengers) {
		resignPassengers = passengers;
	}

	public static List<I18nFlightTripInfo> getI18nFlightTripInfoList() {
		return i18nFlightTripInfoList;
	}

	public static void setI18nFlightTripInfoList(List<I18nFlightTripInfo> list) {
		i18nFlightTripInfoList = list;
	}

	public static I18nFlightPassengerInfo getI18nFlightPassengerInfo() {
		return i18nFlightPassengerInfo;
	}

	public static void setI18nFlightPassengerInfo(I18nFlightPassengerInfo info) {
		i18nFlightPassengerInfo = info;
	}
}

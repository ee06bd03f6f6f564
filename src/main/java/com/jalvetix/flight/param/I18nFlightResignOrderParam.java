/*
 * Carries an order change request: the order and ticket ids, a flight and flightsId, the employee
 * and operator, and two reason texts. Like the create-order request, it is a plain Serializable
 * JavaBean whose fields hold only what was set, with no checks.
 */
package com.jalvetix.flight.param;

import java.io.Serializable;

public class I18nFlightResignOrderParam implements Serializable {


	/**
	 * changeReason and reason are separate fields; nothing here fills one from the other.
	 */
	private String changeReason;
	private String employeeId;
	private String flightId;
	private String flightsId;
	private String operator;
	private String orderId;
	private String reason;
	private String[] ticketIds;
	public void setChangeReason(String changeReason) {
		this.changeReason = changeReason;
	}
	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}
	public void setFlightId(String flightId) {
		this.flightId = flightId;
	}
	public void setFlightsId(String flightsId) {
		this.flightsId = flightsId;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	/**
	 * Stores the caller's array, not a copy, so later writes to it show in getTicketIds.
	 */
	public void setTicketIds(String[] ticketIds) {
		this.ticketIds = ticketIds;
	}
	public String getEmployeeId() {
		return employeeId;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getOperator() {
		return operator;
	}
	public String[] getTicketIds() {
		return ticketIds;
	}
	public String getFlightsId() {
		return flightsId;
	}
	public String getFlightId() {
		return flightId;
	}
	public String getChangeReason() {
		return changeReason;
	}
	public String getReason() {
		return reason;
	}



}

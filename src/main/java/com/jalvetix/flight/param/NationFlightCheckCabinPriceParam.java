/*
 * Mutable bean carrying the inputs for a cabin-price check: a cabin code, two cabin ids, an
 * employee id, a flight id, a flights id and a civil-servant flag. Every field is private and
 * reached only through the setter and getter pairs below. Nothing is validated, so unset strings
 * stay null and the flag stays false.
 */
package com.jalvetix.flight.param;

public class NationFlightCheckCabinPriceParam {
	private String cabinCode;
	private String cabinId;
	private String cabinId2;
	private String employeeId;
	private String flightId;
	private String flightsId;
	private boolean isCivilServants;

	public NationFlightCheckCabinPriceParam() {
	}

	public void setCabinCode(String cabinCode) {
		this.cabinCode = cabinCode;
	}

	public void setCabinId(String cabinId) {
		this.cabinId = cabinId;
	}

	public void setCabinId2(String cabinId2) {
		this.cabinId2 = cabinId2;
	}

	/**
	 * The field is named isCivilServants, but the pair setCivilServants/isCivilServants exposes it
	 * as the bean property civilServants, and bean-based binding uses that name.
	 */
	public void setCivilServants(boolean isCivilServants) {
		this.isCivilServants = isCivilServants;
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

	public String getFlightsId() {
		return this.flightsId;
	}

	public String getFlightId() {
		return this.flightId;
	}

	public String getCabinCode() {
		return this.cabinCode;
	}

	public String getEmployeeId() {
		return this.employeeId;
	}

	public String getCabinId() {
		return this.cabinId;
	}

	public String getCabinId2() {
		return this.cabinId2;
	}

	public boolean isCivilServants() {
		return this.isCivilServants;
	}
}

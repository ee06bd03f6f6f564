/*
 * Serializable bean identifying one passenger in an order request by id, source type, and
 * certificate type and code. The static factory from copies those four values out of a Passenger's
 * public fields.
 */
package com.jalvetix.flight.param;

import com.jalvetix.common.domain.Passenger;

import java.io.Serializable;

public class NationFlightPassengerParam implements Serializable {
	private String passengerId;
	private String passengerSourceType;
	private String certificateType;
	private String certificateCode;

	public NationFlightPassengerParam() {
	}

	public void setCertificateCode(String certificateCode) {
		this.certificateCode = certificateCode;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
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

	public String getCertificateType() {
		return this.certificateType;
	}

	public String getCertificateCode() {
		return this.certificateCode;
	}

	/**
	 * Reads rawPassenger.id, sourceType, certificateType and certificateCode directly, so a null
	 * argument throws NullPointerException; the strings are stored as the same references.
	 */
	public static NationFlightPassengerParam from(Passenger rawPassenger) {
		NationFlightPassengerParam passenger = new NationFlightPassengerParam();
		passenger.setPassengerId(rawPassenger.id);
		passenger.setPassengerSourceType(rawPassenger.sourceType);
		passenger.setCertificateType(rawPassenger.certificateType);
		passenger.setCertificateCode(rawPassenger.certificateCode);
		return passenger;
	}
}

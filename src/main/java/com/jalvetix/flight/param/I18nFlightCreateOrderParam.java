/*
 * Carries the inputs for creating an order: the flight and cabin chosen, the passengers, the
 * employee's mobile and trip details, and the total deal price. It is a plain JavaBean with no
 * validation or annotations, so binding relies on the setX and getX names and on isNeedInsurance.
 * Each field holds only what was set and otherwise defaults to null, false or 0.0.
 */
package com.jalvetix.flight.param;

import java.io.Serializable;

public class I18nFlightCreateOrderParam implements Serializable {


	private String businessTripNumber;
	private String cabinCode;
	private String cabinId;
	private String employeeMobile;
	private String flightId;
	/**
	 * flightsId and flightId appear together here, as they do in CheckCabinParam and
	 * I18nFlightResignOrderParam.
	 */
	private String flightsId;
	private String issueStyle;
	private boolean needInsurance;
	/**
	 * The four passenger arrays are separate fields. Nothing here checks that they have equal
	 * lengths or non-null entries.
	 */
	private String[] passengerCertificateCodes;
	private String[] passengerCertificateTypes;
	private String[] passengerIds;
	private String[] passengerTypes;
	private String pwd;
	private String remark;
	private String requestReason;
	private String[] tagIds;
	private String tmcId;
	/**
	 * A primitive double, so an unset total reads as 0.0, not null. It stays a binary
	 * floating-point amount, with no rounding done here.
	 */
	private double totalDealPrice;

	public void setBusinessTripNumber(String businessTripNumber) {
		this.businessTripNumber = businessTripNumber;
	}
	public void setCabinCode(String cabinCode) {
		this.cabinCode = cabinCode;
	}
	public void setCabinId(String cabinId) {
		this.cabinId = cabinId;
	}
	public void setEmployeeMobile(String employeeMobile) {
		this.employeeMobile = employeeMobile;
	}
	public void setFlightId(String flightId) {
		this.flightId = flightId;
	}
	public void setFlightsId(String flightsId) {
		this.flightsId = flightsId;
	}
	public void setIssueStyle(String issueStyle) {
		this.issueStyle = issueStyle;
	}
	public void setNeedInsurance(boolean needInsurance) {
		this.needInsurance = needInsurance;
	}
	/**
	 * Keeps the caller's array itself rather than a copy, as the other array setters do, so later
	 * writes to that array change this request.
	 */
	public void setPassengerCertificateCodes(String[] passengerCertificateCodes) {
		this.passengerCertificateCodes = passengerCertificateCodes;
	}
	public void setPassengerCertificateTypes(String[] passengerCertificateTypes) {
		this.passengerCertificateTypes = passengerCertificateTypes;
	}
	public void setPassengerIds(String[] passengerIds) {
		this.passengerIds = passengerIds;
	}
	public void setPassengerTypes(String[] passengerTypes) {
		this.passengerTypes = passengerTypes;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setRequestReason(String requestReason) {
		this.requestReason = requestReason;
	}
	public void setTagIds(String[] tagIds) {
		this.tagIds = tagIds;
	}
	public void setTmcId(String tmcId) {
		this.tmcId = tmcId;
	}
	public void setTotalDealPrice(double totalDealPrice) {
		this.totalDealPrice = totalDealPrice;
	}
	public String getEmployeeMobile() {
		return employeeMobile;
	}
	public String[] getPassengerIds() {
		return passengerIds;
	}
	public String[] getPassengerTypes() {
		return passengerTypes;
	}
	public String getPwd() {
		return pwd;
	}
	public String getFlightId() {
		return flightId;
	}
	public String getFlightsId() {
		return flightsId;
	}
	/**
	 * The boolean getter is named isNeedInsurance, so bean tools expose the property as
	 * needInsurance.
	 */
	public boolean isNeedInsurance() {
		return needInsurance;
	}
	public String getCabinCode() {
		return cabinCode;
	}
	public double getTotalDealPrice() {
		return totalDealPrice;
	}
	public String getRemark() {
		return remark;
	}
	public String getRequestReason() {
		return requestReason;
	}
	public String[] getTagIds() {
		return tagIds;
	}
	public String[] getPassengerCertificateTypes() {
		return passengerCertificateTypes;
	}
	public String[] getPassengerCertificateCodes() {
		return passengerCertificateCodes;
	}
	public String getTmcId() {
		return tmcId;
	}
	public String getCabinId() {
		return cabinId;
	}
	public String getIssueStyle() {
		return issueStyle;
	}
	public String getBusinessTripNumber() {
		return businessTripNumber;
	}

}

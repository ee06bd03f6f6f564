/*
 * Serializable bean holding everything an order-creation request carries: the payment total and
 * method, the orderer and reason, voyage and issue style, two ignore flags, tag ids, and three
 * lists that make up the order (the flights, the passengers and per-passenger insurance entries).
 * Setters and getters only store and return references, so no field is checked or copied here.
 */
package com.jalvetix.flight.param;

import java.io.Serializable;
import java.util.List;

public class NationFlightCreateOrderParam implements Serializable {
	// 总支付金额
	private double totalPayPrice;
	// 申请原因
	private String requestReason;
	private String pwd;
	private String ordererEmployeeId;
	private String voyageType;
	private boolean forBusiness;
	// 是否需要保险
	private boolean needInsurance;
	/**
	 * Held apart from the flights list; nothing in this class keeps it consistent with that list's
	 * entries.
	 */
	private String flightsId;
	/**标签id集合*/
	private String[] tagIds;
	/**
	 * Both ignore flags default to false, as do the other booleans here, until their setters are
	 * called.
	 */
	private boolean ignoreTripConflict;
	private boolean ignoreCheckCabinPrice;
	/**
	 * As in the cabin-price bean, the accessor pair setCivilServants/isCivilServants exposes this
	 * field as the bean property civilServants.
	 */
	private boolean isCivilServants;
	// 支付方式
	private String paymentMethod;
	private String paymentInfo;
	/**
	 * 航班列表
	 */
	private List<NationFlightParam> flights;
	/**
	 * 乘客信息
	 */
	private List<NationFlightPassengerParam> passengers;
	private String issueStyle;
	/**
	 * 保险信息
	 */
	private List<PassengerInsurance> passengerInsurances;
	// 备注
	private String remark;
	private String imgFileName;

	private String businessTripNumber;

	/**
	 * 行程计划ID
	 */
	private String planId;

	/**
	 * Leaves strings, lists and the tag array null, booleans false and the total 0.0; callers fill
	 * the fields through the setters.
	 */
	public NationFlightCreateOrderParam() {
	}

	public void setBusinessTripNumber(String businessTripNumber) {
		this.businessTripNumber = businessTripNumber;
	}

	public void setCivilServants(boolean isCivilServants) {
		this.isCivilServants = isCivilServants;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getFlights; a
	 * null argument stays null.
	 */
	public void setFlights(List<NationFlightParam> flights) {
		this.flights = flights;
	}

	public void setFlightsId(String flightsId) {
		this.flightsId = flightsId;
	}

	public void setForBusiness(boolean forBusiness) {
		this.forBusiness = forBusiness;
	}

	public void setIgnoreCheckCabinPrice(boolean ignoreCheckCabinPrice) {
		this.ignoreCheckCabinPrice = ignoreCheckCabinPrice;
	}

	public void setIgnoreTripConflict(boolean ignoreTripConflict) {
		this.ignoreTripConflict = ignoreTripConflict;
	}

	public void setImgFileName(String imgFileName) {
		this.imgFileName = imgFileName;
	}

	public void setIssueStyle(String issueStyle) {
		this.issueStyle = issueStyle;
	}

	public void setNeedInsurance(boolean needInsurance) {
		this.needInsurance = needInsurance;
	}

	public void setOrdererEmployeeId(String ordererEmployeeId) {
		this.ordererEmployeeId = ordererEmployeeId;
	}

	/**
	 * Each entry names its passenger by passengerId and passengerSourceType, the same pair a
	 * NationFlightPassengerParam carries; nothing here checks that a pair matches an entry in
	 * passengers.
	 */
	public void setPassengerInsurances(List<PassengerInsurance> passengerInsurances) {
		this.passengerInsurances = passengerInsurances;
	}

	public void setPassengers(List<NationFlightPassengerParam> passengers) {
		this.passengers = passengers;
	}

	public void setPaymentInfo(String paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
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

	/**
	 * The array is kept by reference, so writes to it after this call change the stored tag ids.
	 */
	public void setTagIds(String[] tagIds) {
		this.tagIds = tagIds;
	}

	/**
	 * The amount is a double, so sums of decimal amounts carry binary rounding: 0.1 + 0.2 gives
	 * 0.30000000000000004 rather than 0.3.
	 */
	public void setTotalPayPrice(double totalPayPrice) {
		this.totalPayPrice = totalPayPrice;
	}

	public void setVoyageType(String voyageType) {
		this.voyageType = voyageType;
	}

	public double getTotalPayPrice() {
		return this.totalPayPrice;
	}

	public String getRequestReason() {
		return this.requestReason;
	}

	public String getPwd() {
		return this.pwd;
	}

	public String getOrdererEmployeeId() {
		return this.ordererEmployeeId;
	}

	public String getVoyageType() {
		return this.voyageType;
	}

	public boolean isForBusiness() {
		return this.forBusiness;
	}

	public boolean isNeedInsurance() {
		return this.needInsurance;
	}

	public String getFlightsId() {
		return this.flightsId;
	}

	/**
	 * Returns the stored array itself, so a caller that edits it changes this object's tag ids.
	 */
	public String[] getTagIds() {
		return this.tagIds;
	}

	public boolean isIgnoreTripConflict() {
		return this.ignoreTripConflict;
	}

	public boolean isIgnoreCheckCabinPrice() {
		return this.ignoreCheckCabinPrice;
	}

	public boolean isCivilServants() {
		return this.isCivilServants;
	}

	public String getPaymentMethod() {
		return this.paymentMethod;
	}

	public String getPaymentInfo() {
		return this.paymentInfo;
	}

	public List<NationFlightParam> getFlights() {
		return this.flights;
	}

	public List<NationFlightPassengerParam> getPassengers() {
		return this.passengers;
	}

	public String getIssueStyle() {
		return this.issueStyle;
	}

	public List<PassengerInsurance> getPassengerInsurances() {
		return this.passengerInsurances;
	}

	public String getRemark() {
		return this.remark;
	}

	public String getImgFileName() {
		return this.imgFileName;
	}

	public String getBusinessTripNumber() {
		return this.businessTripNumber;
	}

	public String getPlanId() {
		return this.planId;
	}
}

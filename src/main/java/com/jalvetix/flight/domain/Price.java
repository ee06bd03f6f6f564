/*
 * Mutable holder for one ticket's price breakdown: ticket price, airport construction fee, fuel
 * surcharge, face price, refund amount and percent, insurance, a grand total and a refund type
 * label. Each setter stores its argument unchanged and the class computes nothing, so totalPrice
 * agrees with the parts only if callers set it that way.
 */
package com.jalvetix.flight.domain;

public class Price {
	
	private double ticketPrice;//总的Price
	private double airportConstructionFee;//机建费
	private double fuelSurcharge;//燃油费
	private double ticketParPrice;//票面价
	private double refund;//退款金额
	/**
	 * Stored as given; the class imposes no scale, so whether 50 means fifty percent or a fraction
	 * is decided by the code that fills it.
	 */
	private double refundPercent;//退款百分比
	private double insurancePrice;
	private double totalPrice;
	/**
	 * Free-form text; no values are checked here.
	 */
	private String refundType;

	public double getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public double getAirportConstructionFee() {
		return airportConstructionFee;
	}

	public void setAirportConstructionFee(double airportConstructionFee) {
		this.airportConstructionFee = airportConstructionFee;
	}

	public double getFuelSurcharge() {
		return fuelSurcharge;
	}

	public void setFuelSurcharge(double fuelSurcharge) {
		this.fuelSurcharge = fuelSurcharge;
	}

	public double getTicketParPrice() {
		return ticketParPrice;
	}

	public void setTicketParPrice(double ticketParPrice) {
		this.ticketParPrice = ticketParPrice;
	}

	public double getRefund() {
		return refund;
	}

	public void setRefund(double refund) {
		this.refund = refund;
	}

	public double getRefundPercent() {
		return refundPercent;
	}

	public void setRefundPercent(double refundPercent) {
		this.refundPercent = refundPercent;
	}

	public double getInsurancePrice() {
		return insurancePrice;
	}

	public void setInsurancePrice(double insurancePrice) {
		this.insurancePrice = insurancePrice;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getRefundType() {
		return refundType;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}
	
}

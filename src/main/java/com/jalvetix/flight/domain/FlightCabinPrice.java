/*
 * Serializable price record for one passenger type in a cabin: settlement, list and discount
 * prices, the total, airport and fuel fees, rebate and refund rates, the refund amount and type,
 * the vendor commission and the agreement discount. Every field has a plain getter and setter, so
 * no figure here is derived from another.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

///------------------------------------------------------------------------------
/// 描述:机票仓位对应具体价格类型实体
///------------------------------------------------------------------------------
public class FlightCabinPrice implements Serializable {

	/**
	 * Fixed at 1, so data serialized before a field was added still loads, with that field at its
	 * default.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 出票价格（合计舱位结算价）
     */
    private double ticketPrice;
    
    /**
     * The list price
     */
    private double ticketParPrice;
    
    /**
     * 舱位2价
     */
    private double ticketParPriceDiscount;
    
    /**
     * Set independently; nothing here sums ticketPrice, airportConstructionFee and fuelSurcharge
     * into it, so it is 0 unless a caller fills it.
     */
    private double totalPrice;
    
    
    /**
     * 春秋的舱位补贴（返点）
     */
    private double stayPercent;


    /**
     * 春秋的退票费率
     */
    private double refundPercent;
    
    /**
     * 退票换签费（不计退改折让跟返点的退款金额）
     */
    private double refund;
    
    /**
     * 退票换签费类型
     */
    private String refundType;
    
    /**
     * 儿童标记：1、婴儿；2、儿童；0、成人
     */
    private String passengerType;
    
    
    /**
     * 机建基础价
     */
    private double airportConstructionFee;
    
  
    /**
     * 燃油附加费
     */
    private double fuelSurcharge;
    
    /**
     * 舱位佣金
     */
    private double commissionChargeFromVendor;
    
    /**
     * Triple agreement discount
     */
    private double tripleAgreementDiscount;
    
	
	/**
	 * Used by mappers to build an empty price; every double starts at 0.0 and each string at null,
	 * so an unset fee reads as 0, not as missing.
	 */
	public FlightCabinPrice() { }
	
	public double getTripleAgreementDiscount() {
		return tripleAgreementDiscount;
	}

	public void setTripleAgreementDiscount(double tripleAgreementDiscount) {
		this.tripleAgreementDiscount = tripleAgreementDiscount;
	}

	public double getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public double getTicketParPrice() {
		return ticketParPrice;
	}

	public void setTicketParPrice(double ticketParPrice) {
		this.ticketParPrice = ticketParPrice;
	}

	public double getTicketParPriceDiscount() {
		return ticketParPriceDiscount;
	}

	public void setTicketParPriceDiscount(double ticketParPriceDiscount) {
		this.ticketParPriceDiscount = ticketParPriceDiscount;
	}

	public double getStayPercent() {
		return stayPercent;
	}

	public void setStayPercent(double stayPercent) {
		this.stayPercent = stayPercent;
	}

	public double getRefundPercent() {
		return refundPercent;
	}

	public void setRefundPercent(double refundPercent) {
		this.refundPercent = refundPercent;
	}

	public double getRefund() {
		return refund;
	}

	public void setRefund(double refund) {
		this.refund = refund;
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

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * The code is a string, so compare with equals, for example "0".equals(getPassengerType()) for
	 * an adult; setPassengerType accepts any value.
	 */
	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getRefundType() {
		return refundType;
	}

	/**
	 * Stored without checks against any list of types.
	 */
	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	public double getCommissionChargeFromVendor() {
		return commissionChargeFromVendor;
	}

	/**
	 * Stored as given, with no rounding or sign check, so a negative commission is kept.
	 */
	public void setCommissionChargeFromVendor(double commissionChargeFromVendor) {
		this.commissionChargeFromVendor = commissionChargeFromVendor;
	}
}

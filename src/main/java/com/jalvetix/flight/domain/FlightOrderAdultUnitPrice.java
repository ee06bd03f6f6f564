/*
 * Per-adult price breakdown for an order, pairing sale prices with cost prices for the ticket and
 * for insurance, plus the airport and fuel charges. Every field is a double with a plain getter
 * and setter, so unset values read as 0.0 and no range is checked. No method derives totalPrice or
 * totalCostPrice from the parts. Whoever fills the object must set the totals themselves, and
 * changing one component leaves the totals stale.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

/**
 * 订单的成人价格信息
 * 未考虑儿童价格问题
 *
 */
public class FlightOrderAdultUnitPrice  implements Serializable {
	
	/**
	 * Fixed at 1L so serialized forms stay compatible while the fields do.
	 */
	private static final long serialVersionUID = 1L;
	private double ticketPrice; // 机票费用价格
	private double airportConstructionFee; // 机场建设费用
	private double fuelSurcharge; // 燃油附加费费用
	/**
	 * ticketPrice and ticketParPrice are independent fields; nothing here relates one to the
	 * other.
	 */
	private double ticketParPrice; // 机票销售价（标准，不包含：机建、燃油）
	private double ticketParPriceDiscount; //机票折扣
	private double refundPercent; //退票比例
	private double insurancePrice; // 保险销售价
	/**
	 * The margin between a sale price and a cost price is not stored and has to be worked out by
	 * the caller; for example, insurancePrice 30.0 and insuranceCostPrice 20.0 leave 10.0.
	 */
	private double insuranceCostPrice; // 保险供货价
	
	private double totalPrice; //总价
	private double ticketCostPrice; // 机票供货价（标准，不包含：机建、燃油）
	private double totalCostPrice; //总供货价
	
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
	public double getTicketParPriceDiscount() {
		return ticketParPriceDiscount;
	}
	public void setTicketParPriceDiscount(double ticketParPriceDiscount) {
		this.ticketParPriceDiscount = ticketParPriceDiscount;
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
	public double getInsuranceCostPrice() {
		return insuranceCostPrice;
	}
	public void setInsuranceCostPrice(double insuranceCostPrice) {
		this.insuranceCostPrice = insuranceCostPrice;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public double getTicketCostPrice() {
		return ticketCostPrice;
	}
	public void setTicketCostPrice(double ticketCostPrice) {
		this.ticketCostPrice = ticketCostPrice;
	}
	public double getTotalCostPrice() {
		return totalCostPrice;
	}
	public void setTotalCostPrice(double totalCostPrice) {
		this.totalCostPrice = totalCostPrice;
	}

	
}

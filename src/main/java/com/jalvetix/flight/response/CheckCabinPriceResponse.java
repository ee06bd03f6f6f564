/*
 * Holds cabin price data for each passenger type. Data maps the upper-case JSON keys ADULT, BABY
 * and CHILD to one PriceInfo each, and PriceInfo holds that type's ticket prices, refund figures
 * and fees as plain doubles. The outer data property is found through the bean-style getData and
 * setData, with no annotation. Callers reach a figure by chaining getters, for example
 * getData().getChild().getFuelSurcharge().
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;

public class CheckCabinPriceResponse extends Response {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Only these three keys are mapped. A passenger type missing from the JSON leaves its
	 * PriceInfo null, so check for null before reading its fields.
	 */
	public static class Data {
		@JsonProperty("ADULT")
		private PriceInfo adult;
		@JsonProperty("BABY")
		private PriceInfo baby;
		@JsonProperty("CHILD")
		private PriceInfo child;

		public PriceInfo getAdult() {
			return adult;
		}

		/**
		 * The setter repeats the field's upper-case name, so Jackson binds the key ADULT rather
		 * than a name taken from setAdult.
		 */
		@JsonProperty("ADULT")
		public void setAdult(PriceInfo adult) {
			this.adult = adult;
		}

		public PriceInfo getBaby() {
			return baby;
		}

		@JsonProperty("BABY")
		public void setBaby(PriceInfo baby) {
			this.baby = baby;
		}

		public PriceInfo getChild() {
			return child;
		}

		@JsonProperty("CHILD")
		public void setChild(PriceInfo child) {
			this.child = child;
		}
	}

	/**
	 * Every figure is a primitive double. A key missing from the JSON therefore reads as 0.0, and
	 * that cannot be told apart from an explicit zero.
	 */
	public static class PriceInfo {
		private double ticketParPrice;
		private double ticketPrice;
		private double ticketParPriceDiscount;
		private double refundPercent;
		private double refund;
		private double airportConstructionFee;
		private double fuelSurcharge;
		private double commissionChargeFromVendor;

		public double getTicketParPrice() {
			return ticketParPrice;
		}

		public void setTicketParPrice(double ticketParPrice) {
			this.ticketParPrice = ticketParPrice;
		}

		public double getTicketPrice() {
			return ticketPrice;
		}

		public void setTicketPrice(double ticketPrice) {
			this.ticketPrice = ticketPrice;
		}

		public void setTicketParPriceDiscount(double ticketParPriceDiscount) {
			this.ticketParPriceDiscount = ticketParPriceDiscount;
		}

		public double getTicketParPriceDiscount() {
			return ticketParPriceDiscount;
		}

		public double getRefundPercent() {
			return refundPercent;
		}

		public void setRefundPercent(double refundPercent) {
			this.refundPercent = refundPercent;
		}

		public void setRefund(double refund) {
			this.refund = refund;
		}

		public double getRefund() {
			return refund;
		}

		public void setAirportConstructionFee(double airportConstructionFee) {
			this.airportConstructionFee = airportConstructionFee;
		}

		public double getAirportConstructionFee() {
			return airportConstructionFee;
		}

		public double getFuelSurcharge() {
			return fuelSurcharge;
		}

		public void setFuelSurcharge(double fuelSurcharge) {
			this.fuelSurcharge = fuelSurcharge;
		}

		public double getCommissionChargeFromVendor() {
			return commissionChargeFromVendor;
		}

		public void setCommissionChargeFromVendor(double commissionChargeFromVendor) {
			this.commissionChargeFromVendor = commissionChargeFromVendor;
		}
	}
}

/*
 * Holds one price breakdown for a cabin as bound by Jackson: ticket, par, cost and total prices,
 * airport construction fee, fuel surcharge, refund amount, rebateToCustomer and rebateToTmc, a
 * vendor commission, a refund percentage and two discounts, plus the cabin's code and id. Money
 * amounts are ints and rates are doubles. It only stores values; no total or discount is computed
 * here, so any relation between the amounts rests on the sender.
 */
package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightCabinPriceEntity {
    /**
     * The int amounts drop any fraction under Jackson's default coercion, so 1280.5 in the JSON is
     * stored as 1280, and an absent key stores 0.
     */
    @JsonProperty("airportConstructionFee") public int airportConstructionFee;
    @JsonProperty("cabinCode") public String cabinCode;
    @JsonProperty("cabinId") public String cabinId;
    /**
     * commissionChargeFromVendor, refundPercentToCustomer and ticketParPriceDiscount are doubles;
     * nothing here fixes whether they are fractions or percentages, so 0.85 and 85 are both stored
     * as given.
     */
    @JsonProperty("commissionChargeFromVendor") public double commissionChargeFromVendor;
    @JsonProperty("fuelSurcharge") public int fuelSurcharge;
    @JsonProperty("rebateToCustomer") public int rebateToCustomer;
    @JsonProperty("rebateToTmc") public int rebateToTmc;
    /**
     * refund is an int amount while refundPercentToCustomer is a separate double rate; the two are
     * stored side by side without being checked against each other.
     */
    @JsonProperty("refund") public int refund;
    @JsonProperty("refundPercentToCustomer") public double refundPercentToCustomer;
    /**
     * ticketCostPrice, ticketParPrice, ticketPrice and totalPrice are each set on their own;
     * totalPrice is not derived from the others in this class.
     */
    @JsonProperty("ticketCostPrice") public int ticketCostPrice;
    @JsonProperty("ticketParPrice") public int ticketParPrice;
    @JsonProperty("ticketParPriceDiscount") public double ticketParPriceDiscount;
    @JsonProperty("ticketPrice") public int ticketPrice;
    @JsonProperty("totalPrice") public int totalPrice;
    /**
     * Unlike the other fields, tripleAgreementDiscount is private, so outside code reaches it only
     * through its setter and getter; Jackson binds it through the annotated setter or field under
     * the same key.
     */
    @JsonProperty("tripleAgreementDiscount") private double tripleAgreementDiscount;

    @JsonProperty("airportConstructionFee") public void setAirportConstructionFee(
            int airportConstructionFee) {
        this.airportConstructionFee = airportConstructionFee;
    }

    @JsonProperty("cabinCode") public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    @JsonProperty("cabinId") public void setCabinId(String cabinId) {
        this.cabinId = cabinId;
    }

    @JsonProperty("commissionChargeFromVendor") public void setCommissionChargeFromVendor(
            double commissionChargeFromVendor) {
        this.commissionChargeFromVendor = commissionChargeFromVendor;
    }

    @JsonProperty("fuelSurcharge") public void setFuelSurcharge(int fuelSurcharge) {
        this.fuelSurcharge = fuelSurcharge;
    }

    @JsonProperty("rebateToCustomer") public void setRebateToCustomer(int rebateToCustomer) {
        this.rebateToCustomer = rebateToCustomer;
    }

    @JsonProperty("rebateToTmc") public void setRebateToTmc(int rebateToTmc) {
        this.rebateToTmc = rebateToTmc;
    }

    @JsonProperty("refund") public void setRefund(int refund) {
        this.refund = refund;
    }

    @JsonProperty("refundPercentToCustomer") public void setRefundPercentToCustomer(
            double refundPercentToCustomer) {
        this.refundPercentToCustomer = refundPercentToCustomer;
    }

    @JsonProperty("ticketCostPrice") public void setTicketCostPrice(int ticketCostPrice) {
        this.ticketCostPrice = ticketCostPrice;
    }

    @JsonProperty("ticketParPrice") public void setTicketParPrice(int ticketParPrice) {
        this.ticketParPrice = ticketParPrice;
    }

    @JsonProperty("ticketParPriceDiscount") public void setTicketParPriceDiscount(
            double ticketParPriceDiscount) {
        this.ticketParPriceDiscount = ticketParPriceDiscount;
    }

    @JsonProperty("ticketPrice") public void setTicketPrice(int ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    @JsonProperty("totalPrice") public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    @JsonProperty("tripleAgreementDiscount") public void setTripleAgreementDiscount(
            double tripleAgreementDiscount) {
        this.tripleAgreementDiscount = tripleAgreementDiscount;
    }

    public int getAirportConstructionFee() {
        return airportConstructionFee;
    }

    public String getCabinId() {
        return cabinId;
    }

    public int getTicketParPrice() {
        return ticketParPrice;
    }

    public int getTicketCostPrice() {
        return ticketCostPrice;
    }

    public int getRebateToCustomer() {
        return rebateToCustomer;
    }

    public int getFuelSurcharge() {
        return fuelSurcharge;
    }

    public double getRefundPercentToCustomer() {
        return refundPercentToCustomer;
    }

    public int getRebateToTmc() {
        return rebateToTmc;
    }

    public int getRefund() {
        return refund;
    }

    public double getTicketParPriceDiscount() {
        return ticketParPriceDiscount;
    }

    public int getTicketPrice() {
        return ticketPrice;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public double getCommissionChargeFromVendor() {
        return commissionChargeFromVendor;
    }

    public double getTripleAgreementDiscount() {
        return tripleAgreementDiscount;
    }
}

/*
 * Holds one fare quote for a cabin as Jackson reads it from JSON: taxes, fees, rebates, refund
 * terms and several ticket prices. There are no setters, so Jackson fills the fields directly.
 * That includes the private priceId and ticketOffice, which their @JsonProperty annotations
 * expose; outside code reads those two only through their getters.
 */
package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightPriceEntity {

    /**
     * Fees, rebates, refund and discount are ints, while prices and percentages are doubles. Any
     * of them absent from the payload reads as 0.
     */
    @JsonProperty("airportConstructionFee")
    public int airportConstructionFee;
    @JsonProperty("cabinCode")
    public String cabinCode;
    @JsonProperty("cabinId")
    public String cabinId;
    @JsonProperty("commissionChargeFromVendor")
    public double commissionChargeFromVendor;
    @JsonProperty("fuelSurcharge")
    public int fuelSurcharge;
    @JsonProperty("priceId")
    private String priceId;
    @JsonProperty("rebateToCustomer")
    public int rebateToCustomer;
    @JsonProperty("rebateToTmc")
    public int rebateToTmc;
    @JsonProperty("refund")
    public int refund;
    @JsonProperty("refundPercentToCustomer")
    public double refundPercentToCustomer;
    @JsonProperty("ticketCostPrice")
    public double ticketCostPrice;
    @JsonProperty("ticketOffice")
    private String ticketOffice;
    @JsonProperty("ticketParPrice")
    public double ticketParPrice;
    @JsonProperty("ticketParPriceDiscount")
    public int ticketParPriceDiscount;
    @JsonProperty("ticketPrice")
    public double ticketPrice;
    /**
     * Taken as received. This class never sums ticketPrice, fees and surcharge to check or rebuild
     * it.
     */
    @JsonProperty("totalPrice")
    public double totalPrice;
    public int getAirportConstructionFee() {
        return airportConstructionFee;
    }
    public String getCabinId() {
        return cabinId;
    }
    public double getTicketParPrice() {
        return ticketParPrice;
    }
    public double getTicketCostPrice() {
        return ticketCostPrice;
    }
    public String getPriceId() {
        return priceId;
    }
    public int getRebateToCustomer() {
        return rebateToCustomer;
    }
    public String getTicketOffice() {
        return ticketOffice;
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
    public int getTicketParPriceDiscount() {
        return ticketParPriceDiscount;
    }
    public double getTicketPrice() {
        return ticketPrice;
    }
    public String getCabinCode() {
        return cabinCode;
    }
    public double getTotalPrice() {
        return totalPrice;
    }
    public double getCommissionChargeFromVendor() {
        return commissionChargeFromVendor;
    }
}

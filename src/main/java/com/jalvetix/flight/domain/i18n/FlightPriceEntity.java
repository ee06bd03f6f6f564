/*
 * Jackson-bound fare entry for one cabin: cabin code and combined code, cabin name, flight id,
 * passenger type, face price and total tax. InterFlight fills flightId, cabinName,
 * cabinCombinedCode, ticketParPrice and totalTax, and leaves cabinCode and passengerType null.
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightPriceEntity {
    /**
     * The bare annotations on the two capitalized fields and their setters let Jackson take the
     * JSON name from the member itself rather than from a fixed string.
     */
    @JsonProperty
    String CabinCode;
    @JsonProperty
    String CabinCombinedCode;

    @JsonProperty("cabinName")
    private String cabinName;

    @JsonProperty("flightId")
    private String flightId;

    @JsonProperty("passengerType")
    private String passengerType;

    /**
     * Doubles default to 0 when the JSON omits them, so an absent price or tax reads as 0 rather
     * than raising an error.
     */
    @JsonProperty("ticketParPrice")
    private double ticketParPrice;

    @JsonProperty("totalTax")
    private double totalTax;

    @JsonProperty
    public void setCabinCode(String CabinCode) {
        this.CabinCode = CabinCode;
    }
    @JsonProperty
    public void setCabinCombinedCode(String CabinCombinedCode) {
        this.CabinCombinedCode = CabinCombinedCode;
    }

    @JsonProperty("cabinName")
    public void setCabinName(String cabinName) {
        this.cabinName = cabinName;
    }

    @JsonProperty("flightId")
    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    @JsonProperty("passengerType")
    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    @JsonProperty("ticketParPrice")
    public void setTicketParPrice(double ticketParPrice) {
        this.ticketParPrice = ticketParPrice;
    }

    @JsonProperty("totalTax")
    public void setTotalTax(double totalTax) {
        this.totalTax = totalTax;
    }

    public String getFlightId() {
        return flightId;
    }

    public String getCabinName() {
        return cabinName;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public double getTicketParPrice() {
        return ticketParPrice;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public String getCabinCombinedCode() {
        return CabinCombinedCode;
    }

    public String getCabinCode() {
        return CabinCode;
    }

}

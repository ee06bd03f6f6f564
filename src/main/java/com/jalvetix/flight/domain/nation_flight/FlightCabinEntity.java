/*
 * Holds one cabin of a flight as bound by Jackson: its codes and ids, seat count, the change,
 * refund and endorsement rule texts, a triple flag, and prices as FlightCabinPriceEntity objects.
 * Prices come both as three single objects for adult, child and baby and as a list, each bound
 * separately, so they need not agree. Every value is a public field with a matching annotated
 * setter and a getter that returns it.
 */
package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FlightCabinEntity {
    /**
     * Each per-passenger price is null when its key is missing or null in the JSON, so callers
     * reading its fields must expect that.
     */
    @JsonProperty("adultCabinPrice") public FlightCabinPriceEntity adultCabinPrice;
    /**
     * avaiTicketNum is an int, so a missing key reads as 0, the same as a cabin with no seats
     * left.
     */
    @JsonProperty("avaiTicketNum") public int avaiTicketNum;
    @JsonProperty("babyCabinPrice") public FlightCabinPriceEntity babyCabinPrice;
    /**
     * cabinCode, cabinId and code are three distinct keys; FlightCabinPriceEntity carries its own
     * cabinCode and cabinId as well, and nothing here checks that they match.
     */
    @JsonProperty("cabinCode") public String cabinCode;
    @JsonProperty("cabinId") public String cabinId;
    /**
     * The rule fields are free text stored as received; none is parsed here.
     */
    @JsonProperty("changeRule") public String changeRule;
    @JsonProperty("childCabinPrice") public FlightCabinPriceEntity childCabinPrice;
    @JsonProperty("code") public String code;
    @JsonProperty("endorsementRule") public String endorsementRule;
    @JsonProperty("flightId") public String flightId;
    @JsonProperty("isTriple") public boolean isTriple;
    @JsonProperty("name") public String name;
    /**
     * getPrices returns this list reference itself, so changes made through it are seen by this
     * object.
     */
    @JsonProperty("prices") public List<FlightCabinPriceEntity> prices;
    @JsonProperty("refundRule") public String refundRule;

    @JsonProperty("adultCabinPrice") public void setAdultCabinPrice(
            FlightCabinPriceEntity adultCabinPrice) {
        this.adultCabinPrice = adultCabinPrice;
    }

    @JsonProperty("avaiTicketNum") public void setAvaiTicketNum(int avaiTicketNum) {
        this.avaiTicketNum = avaiTicketNum;
    }

    @JsonProperty("babyCabinPrice") public void setBabyCabinPrice(
            FlightCabinPriceEntity babyCabinPrice) {
        this.babyCabinPrice = babyCabinPrice;
    }

    @JsonProperty("cabinCode") public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    @JsonProperty("cabinId") public void setCabinId(String cabinId) {
        this.cabinId = cabinId;
    }

    @JsonProperty("changeRule") public void setChangeRule(String changeRule) {
        this.changeRule = changeRule;
    }

    @JsonProperty("childCabinPrice") public void setChildCabinPrice(
            FlightCabinPriceEntity childCabinPrice) {
        this.childCabinPrice = childCabinPrice;
    }

    @JsonProperty("code") public void setCode(String code) {
        this.code = code;
    }

    @JsonProperty("endorsementRule") public void setEndorsementRule(String endorsementRule) {
        this.endorsementRule = endorsementRule;
    }

    @JsonProperty("flightId") public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    @JsonProperty("name") public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("prices") public void setPrices(List<FlightCabinPriceEntity> prices) {
        this.prices = prices;
    }

    @JsonProperty("refundRule") public void setRefundRule(String refundRule) {
        this.refundRule = refundRule;
    }

    /**
     * The explicit isTriple key is needed because the setter name setTriple alone would map to
     * triple.
     */
    @JsonProperty("isTriple") public void setTriple(boolean triple) {
        isTriple = triple;
    }

    public FlightCabinPriceEntity getChildCabinPrice() {
        return childCabinPrice;
    }

    public String getCabinId() {
        return cabinId;
    }

    public FlightCabinPriceEntity getBabyCabinPrice() {
        return babyCabinPrice;
    }

    public String getCode() {
        return code;
    }

    public String getRefundRule() {
        return refundRule;
    }

    public String getChangeRule() {
        return changeRule;
    }

    public String getFlightId() {
        return flightId;
    }

    public String getEndorsementRule() {
        return endorsementRule;
    }

    public String getName() {
        return name;
    }

    public FlightCabinPriceEntity getAdultCabinPrice() {
        return adultCabinPrice;
    }

    public int getAvaiTicketNum() {
        return avaiTicketNum;
    }

    public List<FlightCabinPriceEntity> getPrices() {
        return prices;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public boolean isTriple() {
        return isTriple;
    }
}

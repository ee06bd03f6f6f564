/*
 * Models one flight as Jackson reads it from JSON. It covers the carrier, the aircraft, the
 * departure and arrival airports, terminals and times, the cabins on sale, and the lowest adult
 * fare. Each property has a public field and a setter that carry the same @JsonProperty name, so
 * Jackson joins them into one property and fills it through the setter. The getters share those
 * names and serve reads. No value is derived from another, so every field holds just what the
 * payload or a caller set.
 */
package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class FlightEntity {


    @JsonProperty("airlineCompany")
    public AirlineCompanyEntity airlineCompany;
    @JsonProperty("airplaneType")
    public AirplaneTypeEntity airplaneType;
    @JsonProperty("arrAirport")
    public AirportEntity arrAirport;
    /**
     * The pattern and the fixed Asia/Shanghai zone make arrival times parse from, and write to,
     * zone-less yyyy-MM-dd HH:mm:ss strings read as Shanghai wall-clock time, whatever the JVM's
     * default zone. The annotation sits on the field, but Jackson applies it to the same-named
     * setter and getter too.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    @JsonProperty("arrDateTime")
    public Date arrDateTime;
    @JsonProperty("arrTerminal")
    public String arrTerminal;
    /**
     * This is a primitive int, so a payload without cabinYPrice leaves it at 0 rather than null,
     * and a missing price cannot be told from a zero one.
     */
    @JsonProperty("cabinYPrice")
    public int cabinYPrice;
    @JsonProperty("cabins")
    public List<FlightCabinEntity> cabins;
    @JsonProperty("code")
    public String code;
    @JsonProperty("depAirport")
    public AirportEntity depAirport;
    /**
     * Uses the same format and zone as arrDateTime, so both times of a flight are read on one
     * clock and can be compared directly.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    @JsonProperty("depDateTime")
    public Date depDateTime;
    @JsonProperty("depTerminal")
    public String depTerminal;
    /**
     * Kept as the string received. It is not computed from depDateTime and arrDateTime and can
     * disagree with them.
     */
    @JsonProperty("flyTime")
    public String flyTime;
    @JsonProperty("id")
    public String id;
    /**
     * This price and the cabin code and id below are set independently. Nothing here checks that
     * they name the same cabin or that the cabin appears in cabins.
     */
    @JsonProperty("lowestAdultCabinPrice")
    public FlightCabinPriceEntity lowestAdultCabinPrice;
    @JsonProperty("lowestAdultPriceCabinCode")
    public String lowestAdultPriceCabinCode;
    @JsonProperty("lowestAdultPriceCabinId")
    public String lowestAdultPriceCabinId;
    @JsonProperty("airlineCompany")
    public void setAirlineCompany(AirlineCompanyEntity value) {
        this.airlineCompany = value;
    }
    @JsonProperty("airplaneType")
    public void setAirplaneType(AirplaneTypeEntity value) {
        this.airplaneType = value;
    }
    @JsonProperty("arrAirport")
    public void setArrAirport(AirportEntity value) {
        this.arrAirport = value;
    }
    @JsonProperty("arrDateTime")
    public void setArrDateTime(Date value) {
        this.arrDateTime = value;
    }
    @JsonProperty("arrTerminal")
    public void setArrTerminal(String value) {
        this.arrTerminal = value;
    }
    @JsonProperty("cabinYPrice")
    public void setCabinYPrice(int value) {
        this.cabinYPrice = value;
    }
    @JsonProperty("cabins")
    public void setCabins(List<FlightCabinEntity> value) {
        this.cabins = value;
    }
    @JsonProperty("code")
    public void setCode(String value) {
        this.code = value;
    }
    @JsonProperty("depAirport")
    public void setDepAirport(AirportEntity value) {
        this.depAirport = value;
    }
    @JsonProperty("depDateTime")
    public void setDepDateTime(Date value) {
        this.depDateTime = value;
    }
    @JsonProperty("depTerminal")
    public void setDepTerminal(String value) {
        this.depTerminal = value;
    }
    @JsonProperty("flyTime")
    public void setFlyTime(String value) {
        this.flyTime = value;
    }
    @JsonProperty("id")
    public void setId(String value) {
        this.id = value;
    }
    @JsonProperty("lowestAdultCabinPrice")
    public void setLowestAdultCabinPrice(FlightCabinPriceEntity value) {
        this.lowestAdultCabinPrice = value;
    }
    @JsonProperty("lowestAdultPriceCabinCode")
    public void setLowestAdultPriceCabinCode(String value) {
        this.lowestAdultPriceCabinCode = value;
    }
    @JsonProperty("lowestAdultPriceCabinId")
    public void setLowestAdultPriceCabinId(String value) {
        this.lowestAdultPriceCabinId = value;
    }
    public AirportEntity getArrAirport() {
        return arrAirport;
    }
    public String getLowestAdultPriceCabinCode() {
        return lowestAdultPriceCabinCode;
    }
    public AirportEntity getDepAirport() {
        return depAirport;
    }
    public FlightCabinPriceEntity getLowestAdultCabinPrice() {
        return lowestAdultCabinPrice;
    }
    public String getDepTerminal() {
        return depTerminal;
    }
    public Date getDepDateTime() {
        return depDateTime;
    }
    public String getLowestAdultPriceCabinId() {
        return lowestAdultPriceCabinId;
    }
    public Date getArrDateTime() {
        return arrDateTime;
    }
    public String getFlyTime() {
        return flyTime;
    }
    public String getCode() {
        return code;
    }
    public AirlineCompanyEntity getAirlineCompany() {
        return airlineCompany;
    }
    public String getId() {
        return id;
    }
    public AirplaneTypeEntity getAirplaneType() {
        return airplaneType;
    }
    public String getArrTerminal() {
        return arrTerminal;
    }
    public List<FlightCabinEntity> getCabins() {
        return cabins;
    }
    public int getCabinYPrice() {
        return cabinYPrice;
    }
}

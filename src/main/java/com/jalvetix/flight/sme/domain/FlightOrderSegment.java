/*
 * Holds the details of one flight leg of an order: carrier, cabin, departure and arrival cities,
 * airports, terminals and times, the change, refund and endorsement rule texts, and a pnr value.
 * It has getters only, with no setters or custom constructor, so code outside the class can't
 * assign its fields through its public API. Onward legs nest in childSegments as further instances
 * of this same class, so one leg can head a tree of legs.
 */
package com.jalvetix.flight.sme.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlightOrderSegment implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String pnr;
    private String changeRule; // 变更规定
    private String refundRule;
    /**
     * flightTime is a String kept apart from the Date fields depDateTime and arrDateTime, and
     * nothing here derives one from the others.
     */
    private String flightTime;
    private String endorsementRule;// 誊签规定
    private String flightCode; // 航班号
    private String airlineCompanyName; // 航空公司名称
    private String airlineCompanyShortName; // 航空公司简称
    private String cabinCode; // 舱位编码
    private String cabinName; // 舱位名称

    /**
     * When Jackson writes this field it emits a minute-precision string in Asia/Shanghai time,
     * whatever the JVM's default zone. Seconds are dropped, so 08:05:59 there comes out as
     * "yyyy-MM-dd 08:05", and reading expects the same pattern.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    private Date depDateTime; // 起飞时间
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    private Date arrDateTime; // 到达时间
    private String depCityName; // 起飞城市名称
    private String arrCityName; // 到达城市名称
    private String depCityCode; // 起飞城市三字码
    private String arrCityCode; // 到达城市三字码
    private String depAirportShortName; // 起飞机场简称
    private String arrAirportShortName; // 到达机场简称
    /**
     * Only the arrival side has an airport-code field. The departure airport is known here only
     * through depAirportShortName and depCityCode.
     */
    private String arrAirportCode; // 到达机场三字码
    private String depTerminal; // 起飞航站楼
    private String arrTerminal; // 到达航站楼
    private String airplaneTypeDescription; // 机型描述

    /**
     * May be null. The getter hands back the stored list itself, so code walking the tree of legs
     * should check for null at each level.
     */
    private List<FlightOrderSegment> childSegments; // 后续航班信息

    public String getDepCityCode() {
        return depCityCode;
    }

    public String getArrCityCode() {
        return arrCityCode;
    }

    public String getFlightTime() {
        return flightTime;
    }

    public String getRefundRule() {
        return refundRule;
    }

    public String getEndorsementRule() {
        return endorsementRule;
    }

    public String getChangeRule() {
        return changeRule;
    }

    public String getFlightCode() {
        return flightCode;
    }

    public String getAirlineCompanyName() {
        return airlineCompanyName;
    }

    public String getAirlineCompanyShortName() {
        return airlineCompanyShortName;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public String getCabinName() {
        return cabinName;
    }

    public String getPnr() {
        return pnr;
    }

    public Date getDepDateTime() {
        return depDateTime;
    }

    public Date getArrDateTime() {
        return arrDateTime;
    }

    public String getDepCityName() {
        return depCityName;
    }

    public String getArrCityName() {
        return arrCityName;
    }

    public String getDepAirportShortName() {
        return depAirportShortName;
    }

    public String getArrAirportShortName() {
        return arrAirportShortName;
    }

    public String getArrAirportCode() {
        return arrAirportCode;
    }

    public String getDepTerminal() {
        return depTerminal;
    }

    public String getArrTerminal() {
        return arrTerminal;
    }

    public String getAirplaneTypeDescription() {
        return airplaneTypeDescription;
    }

    public List<FlightOrderSegment> getChildSegments() {
        return childSegments;
    }

    public String getId() {
        return id;
    }

}

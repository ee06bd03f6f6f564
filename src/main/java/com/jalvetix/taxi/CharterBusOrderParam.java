/*
 * Holds the input for a charter bus order: trip timing, contact details, depart and arrive places
 * with coordinates, price amounts, extra services and tags, as a Lombok data object with no logic
 * of its own.
 */
package com.jalvetix.taxi;

import java.util.List;

import lombok.Data;

@Data
public class CharterBusOrderParam {

    /**
     * Each extra-service entry has a name, unit, amount and count. The class is private, so
     * outside code reaches these entries only through the generated accessors of
     * accessorialService.
     */
    @Data
    private static class AppendService {
        private String name;
        private String unit;
        private long amount;
        private int number;
    }

    private String ordererId;
    private String VendorVehicleType;
    private long UseTime;
    private int UseDuration;
    private int UseType;
    private int Route;
    private int OutsideStay;
    private String ContactName;
    private String ContactPhone;
    private String OverSeasContactPhone;
    private String Email;
    private String DepartCity;
    private String DepartAddress;
    private String DepartDetailAddress;
    private double DepartLatitude;
    private double DepartLongitude;
    private String ArriveCity;
    private String ArriveAddress;
    private String ArriveDetailAddress;
    private double ArriveLatitude;
    private double ArriveLongitude;
    private String CouponeName;
    private double CouponeAmount;
    /**
     * Product amounts are strings while the coupon and service totals are doubles, so callers must
     * parse these before doing arithmetic with them.
     */
    private String ProductAmount;
    private String ProductTotalAmount;
    private String Remark;
    private String FligntNo;
    private String PriceMark;
    private double accessorialServiceTotalAmount;
    private List<AppendService> accessorialService;
    private String businessTripNumber;
    private String planId;
    private int CharteredType;
    private int CharteredCount;
    private String forBusiness;
    private List<Integer> tagIds;
}

/*
 * Serializable bean carrying a use type, pattern type, city code, vehicle type list, two
 * address-and-coordinate groups with coordinates as strings, a use time and two codes.
 */
package com.jalvetix.taxi;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field.
 */
@Data
public class ZhuanchePriceParam implements Serializable {

    private int UseType;
    private int PatternType;
    private String cityCode;
    private List<Integer> VehicleTypeList;
    private String DuseLocationDetailAddress;
    private String DuseLocationAddress;
    private String DuseLocationLongitude;
    private String DuseLocationLatitude;

    private String AuseLocationDetailAddress;
    private String AuseLocationAddress;
    private String AuseLocationLongitude;
    private String AuseLocationLatitude;

    private String UseTime;
    private String FixedCode;
    private String FlightNum;

}

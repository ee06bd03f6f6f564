/*
 * Unlike most replies, version and cities sit at the top level beside code rather than under data;
 * callSuper = false keeps the envelope out of equals.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelCity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The city list and its version, at the top level next to code.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GetHotelCityListResponse extends Response {
    private int version;
    private List<HotelCity> cities;
}

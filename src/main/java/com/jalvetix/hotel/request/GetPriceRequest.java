/*
 * Builds the GET request that prices one room rate for a stay, copying the hotel, room, rate and
 * occupancy fields from a GetPriceParam.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.param.GetPriceParam;

import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class GetPriceRequest {

    public static Request sme(GetPriceParam param) {
        PairSet paramMap = new PairSet();
        paramMap.put("hotelSourceId", param.getHotelSourceId());
        paramMap.put("intHotel", param.getIntHotel());
        paramMap.put("sourceRoomId", param.getSourceRoomId());
        // Unlike the other builders, this one formats both dates without a null check, so it
        // always sends both keys as yyyy-MM-dd strings and has no path for a missing date.
        String checkInDateStr = DateFormatUtils.format(param.getCheckInDate(), "yyyy-MM-dd", Locale.CHINA);
        paramMap.put("dateCheckIn", checkInDateStr);
        String checkOutDateStr = DateFormatUtils.format(param.getCheckOutDate(), "yyyy-MM-dd", Locale.CHINA);
        paramMap.put("dateCheckOut", checkOutDateStr);
        paramMap.put("sourceRateId", param.getSourceRateId());
        // intHotel is copied as a ready-made string, while roomNum and adultNum are converted from
        // numbers.
        paramMap.put("roomNum", String.valueOf(param.getRoomNum()));
        paramMap.put("hotelSource", param.getHotelSource());
        paramMap.put("adultNum", String.valueOf(param.getAdultNum()));

        return new Request("GET", "/hotel/v2/room/price.json", paramMap);
    }

}

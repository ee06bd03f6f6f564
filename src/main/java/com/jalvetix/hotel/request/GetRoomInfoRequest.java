/*
 * Builds a GET request for a hotel's room information on the /hotel/detail.json path, keyed by
 * hotel source and source id, with optional stay dates.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.param.GetRoomInfoParam;

import org.apache.commons.lang3.time.DateFormatUtils;

public class GetRoomInfoRequest {

    public static Request sme(GetRoomInfoParam param) {
        PairSet paramMap = new PairSet();
        paramMap.put("hotelSource", param.getHotelSource());
        paramMap.put("hotelSourceId", param.getHotelSourceId());
        if (param.getCheckInDate() != null) {
            // No locale is passed here, unlike in the other builders; the yyyy-MM-dd pattern has
            // only numeric fields, so the output text is the same.
            String checkInDateStr = DateFormatUtils.format(param.getCheckInDate(), "yyyy-MM-dd");
            paramMap.put("dateCheckIn", checkInDateStr);
        }
        if (param.getCheckOutDate() != null) {
            String checkOutDateStr = DateFormatUtils.format(param.getCheckOutDate(), "yyyy-MM-dd");
            paramMap.put("dateCheckOut", checkOutDateStr);
        }
        return new Request("GET", "/hotel/detail.json", paramMap);
    }

}

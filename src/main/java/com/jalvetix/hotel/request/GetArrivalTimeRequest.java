/*
 * Builds the GET request that asks for arrival-time options for a guaranteed hotel order. It
 * copies hotel, source, rate, room and payment type from the parameter object into query pairs.
 * The check-in and check-out dates are optional and are sent as yyyy-MM-dd strings only when
 * present.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.param.GetArrivalTimeParam;

import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class GetArrivalTimeRequest {

    public static Request sme(GetArrivalTimeParam param) {
        PairSet paramMap = new PairSet();
        paramMap.put("hotelId", param.getHotelId());
        paramMap.put("source", param.getSource());
        paramMap.put("rateCode", param.getRateCode());
        paramMap.put("roomCode", param.getRoomCode());
        paramMap.put("paymentType", param.getPaymentType());
        // A null date leaves its key out entirely rather than sending an empty value.
        if (param.getCheckInDate() != null) {
            String checkInDateStr = DateFormatUtils.format(param.getCheckInDate(), "yyyy-MM-dd", Locale.CHINA);
            paramMap.put("dateCheckIn", checkInDateStr);
        }
        if (param.getCheckOutDate() != null) {
            String checkOutDateStr = DateFormatUtils.format(param.getCheckOutDate(), "yyyy-MM-dd", Locale.CHINA);
            paramMap.put("dateCheckOut", checkOutDateStr);
        }
        return new Request("GET", "/sme/hotel/order/guarantee/arrivalTime.json", paramMap);
    }
}

/*
 * Builds the GET request for one hotel's detail from the city, hotel source and source id, with
 * optional stay dates. International hotels add an intHotel flag and the adult count. Domestic
 * hotels send neither, so adultNum is ignored for them.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class GetHotelDetailRequest {

    public static Request sme(String cityCode, String sourceId, String hotelSource, Calendar checkInDate,
            Calendar checkOutDate, boolean isInternatiaon, int adultNum, String forBuz) {
        PairSet paramPair = new PairSet();
        paramPair.put("cityCode", cityCode);
        paramPair.put("hotelSourceId", sourceId);
        paramPair.put("hotelSource", hotelSource);
        // Each date is formatted as yyyy-MM-dd and sent only when it is non-null, so a detail
        // lookup without dates omits both keys.
        if (checkInDate != null) {
            String checkInDateStr = DateFormatUtils.format(checkInDate, "yyyy-MM-dd", Locale.CHINA);
            paramPair.put("dateCheckIn", checkInDateStr);
        }
        if (checkOutDate != null) {
            String checkOutDateStr = DateFormatUtils.format(checkOutDate, "yyyy-MM-dd", Locale.CHINA);
            paramPair.put("dateCheckOut", checkOutDateStr);
        }
        if (isInternatiaon) {
            paramPair.put("intHotel", "Y");
            paramPair.put("adultNum", String.valueOf(adultNum));
        }
        paramPair.put("forBusiness", forBuz);
        // useCache is always sent as the string "false".
        paramPair.put("useCache", String.valueOf(false));
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/hotel/v2/detail.json");
        String url = urlBuilder.toString();

        return new Request("GET", url, paramPair);
    }

}

/*
 * Translates a GetHotelListParam into the query pairs of a paged hotel search. Some fields are
 * always sent; others are sent only when they differ from an unset or default value. Location
 * comes from either region points or a target coordinate, never both: the coordinates are dropped
 * whenever region points exist. List-valued filters are added with one put call per element under
 * a shared key.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.param.GetHotelListParam;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class GetHotelListRequest {

    public static Request sme(GetHotelListParam param) {
        PairSet paramMap = new PairSet();
        paramMap.put("cityId", param.getCityId());
        if (param.getCheckInDate() != null) {
            String checkInDateStr = DateFormatUtils.format(param.getCheckInDate(), "yyyy-MM-dd", Locale.CHINA);
            paramMap.put("dateCheckIn", checkInDateStr);
        }
        if (param.getCheckOutDate() != null) {
            String checkOutDateStr = DateFormatUtils.format(param.getCheckOutDate(), "yyyy-MM-dd", Locale.CHINA);
            paramMap.put("dateCheckOut", checkOutDateStr);
        }
        paramMap.put("pageIndex", Integer.toString(param.getPageIndex()));
        paramMap.put("pageSize", Integer.toString(param.getPageSize()));
        List<String> regionPoints = param.getRegionPoints();
        // A coordinate of exactly 0 counts as unset, and the point is sent if either axis is
        // non-zero. For example, latitude 0 with longitude 121.5 sends both values, while 0 and 0
        // sends neither.
        if ((regionPoints == null || regionPoints.isEmpty()) && (param.getTargetLatitude() != 0 || param.getTargetLongitude() != 0)) {
            paramMap.put("targetLatitude", Double.toString(param.getTargetLatitude()));
            paramMap.put("targetLongitude", Double.toString(param.getTargetLongitude()));
        }
        // The default range of 0 to 5 sends no star filter; any other range, such as 3 to 5, sends
        // both starFrom=3 and starTo=5.
        if (param.getFromStar() != 0 || param.getToStar() != 5) {// 5是最大星级数
            paramMap.put("starFrom", Integer.toString(param.getFromStar()));
            paramMap.put("starTo", Integer.toString(param.getToStar()));
        }
        // Price bounds are sent unconditionally, including zero.
        paramMap.put("priceFrom", Integer.toString(param.getFromPrice()));
        paramMap.put("priceTo", Integer.toString(param.getToPrice()));
        // isNotEmpty skips both null and "" keywords.
        if (StringUtils.isNotEmpty(param.getKeyword())) {
            paramMap.put("keyword", param.getKeyword());
        }

        List<String> brandIds = param.getBrandIds();
        if (brandIds != null && !brandIds.isEmpty()) {
            for (String brandId: brandIds) {
                paramMap.put("brandIds[]", brandId);
            }
        }
        if (regionPoints != null && !regionPoints.isEmpty()) {
            for (String regionPoint: regionPoints) {
                paramMap.put("regionPoints[]", regionPoint);
            }
        }
        if (StringUtils.isNotEmpty(param.getSort())) {
            paramMap.put("sort", param.getSort());
        }
        // isSimpleSearch is always present, as either Y or N.
        if (param.isSimpleSearch()) {
            paramMap.put("isSimpleSearch", "Y");
        } else {
            paramMap.put("isSimpleSearch", "N");
        }
        if (param.isInternational()) {
            paramMap.put("intHotel", "Y");
            paramMap.put("adultNum", String.valueOf(param.getAdultNum()));
        }
        // The zone type is sent only together with a zone id.
        if (param.getTargetZoneId() != null) {
            paramMap.put("targetZoneId", param.getTargetZoneId());
            paramMap.put("tagetZoneType", String.valueOf(param.getTagetZoneType()));
        }
        paramMap.put("roomStatus", String.valueOf(param.getRoomStatus()));
        paramMap.put("source", param.getSource());
        List<String> starRatings = param.getStarRatings();
        if (starRatings != null && !starRatings.isEmpty()) {
            // Unlike brandIds[] and regionPoints[], each star rating is put under the plain key
            // starRatings.
            for(String starRating : starRatings){
                paramMap.put("starRatings", starRating);
            }
        }
        paramMap.put("forBusiness", param.isForBusiness()?"Y":"N");

        return new Request("GET", "/hotel/v2/query.json", paramMap);
    }

}

/*
 * Holds one rule category's limits for flights, trains and hotels; the hotel limits are a list of
 * city-level and credit pairs.
 */
package com.jalvetix.common.domain;

import lombok.Data;

import java.util.List;

@Data
public class TravelRuleDetailDTO {
    private int categoryId;
    private String categoryName;
    private double flightDiscount;
    private String flightCabinType;
    private boolean flightI18nBooking;
    private String trainType;
    private String trainSeatType;
    private List<TravelRuleHotelDTO> hotelModifyParams;
    private String tripleAgreementPriceRule;
}

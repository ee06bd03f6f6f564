/*
 * Pairs a city level with a credit; both default to 0.
 */
package com.jalvetix.common.domain;

import lombok.Data;

@Data
public class TravelRuleHotelDTO {
    private int cityLevel;
    private int credit;
}

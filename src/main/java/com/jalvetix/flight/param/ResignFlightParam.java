/*
 * Holds the inputs for changing booked flight tickets, which EndorseFlightRequest.sme reads
 * through the getters that Lombok's @Data generates, including isBusiness() for the boolean field.
 */
package com.jalvetix.flight.param;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ResignFlightParam implements Serializable {
    private List<String> flightOrderIds;
    private List<String> ticketCodes;
    private String flightsId;
    private String flightId;
    private String cabinId;
    private String cabinCode;
    private String payPrice;
    private String changeReason;//改签
    private String requestReason;//改签原因
    /**
     * 是否是因公订单
     */
    private boolean isBusiness;

    private String imgFileName;

    /**
     * Leaves changeReason, requestReason and imgFileName null, and EndorseFlightRequest omits each
     * one while it is null; set them through the setters when they are needed.
     */
    public ResignFlightParam(List<String> flightOrderIds, List<String> ticketCodes, String flightsId, String flightId,
            String cabinId, String cabinCode, String payPrice, boolean isBusiness) {
        this.flightOrderIds = flightOrderIds;
        this.ticketCodes = ticketCodes;
        this.flightsId = flightsId;
        this.flightId = flightId;
        this.cabinId = cabinId;
        this.cabinCode = cabinCode;
        this.payPrice = payPrice;
        this.isBusiness = isBusiness;
    }
}

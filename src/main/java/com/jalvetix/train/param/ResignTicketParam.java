/*
 * Carries a request to move tickets of one order to a new train, date and seat grade, with
 * reasons, and Lombok's @Data generates its accessors, equals, hashCode and toString.
 */
package com.jalvetix.train.param;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ResignTicketParam implements Serializable {

    private String orderCode;
    private List<String> ticketCodes;
    private String newTrainNumber;
    private String newDate;
    private String newSeatGrade;
    private String newSeatGradeName;
    private String password;
    private String fromStationName;
    private String toStationName;
    private String requestReason;
    private String changeReason;
}

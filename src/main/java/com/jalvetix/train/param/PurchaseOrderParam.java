/*
 * Carries everything needed to buy a train ticket: the passengers, the selected order tags, the
 * train, date, stations and seat, plus account, insurance and trip details. Lombok's @Data
 * generates its getters, setters, equals, hashCode and toString.
 */
package com.jalvetix.train.param;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.flight.param.PassengerInsurance;
import com.jalvetix.train.domain.TrainPassenger;
import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PurchaseOrderParam implements Serializable {

    private List<TrainPassenger> passengers;
    private List<OrderTag> selectTags;
    private String password;
    private String trainNumber;
    private String date;
    private String fromStationName;
    private String toStationName;
    private String trainFromStationName;
    private String trainToStationName;
    private GetLeftTicketResponse.Seat seat;
    private String forBusiness;
    private String accountName;
    private String accountPwd;
    private List<PassengerInsurance> passengerInsurances;
    private String remark;
    private String requestReason;
    private String chooseSeats;
    private String businessTripNumber;
    private String planId;
    private String isQiangPiao;
    private String grabDueTime;
    private String ordererId;
    private String trainInfoJson;
}

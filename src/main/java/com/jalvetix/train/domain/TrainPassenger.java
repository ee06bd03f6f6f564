/*
 * Wraps a common passenger together with a seat type for train booking.
 */
package com.jalvetix.train.domain;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;

import lombok.Data;

@Data
public class TrainPassenger implements Serializable {

    public Passenger passenger;
    private GetLeftTicketResponse.Seat seatType;

    /**
     * The seat type stays null until it is set through the Lombok-generated setter.
     */
    public TrainPassenger(Passenger passenger) {
        this.passenger = passenger;
    }
}

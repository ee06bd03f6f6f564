package com.jalvetix.train.domain;

import com.jalvetix.train.response.GetLeftTicketResponse;

/**
 * A seat grade of a train (code, name, price, tickets left): the prepare-order answer lists the
 * same seats the ticket query does.
 */
public class SeatType extends GetLeftTicketResponse.Seat {

    private static final long serialVersionUID = 1L;
}

/*
 * One ticket of an order: its id, passenger name and ticket number, with Lombok accessors.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class OrderTicket implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String passengerName;
    private String ticketNo;
}

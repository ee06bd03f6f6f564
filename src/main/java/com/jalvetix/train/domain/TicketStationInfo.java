package com.jalvetix.train.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * A train's departure or arrival station in a ticket query result: its name, the time there
 * ("HH:mm"), and whether it is the train's first ("1") or last station.
 */
@Data
public class TicketStationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String name;

    private String time;

    private String first;

    private boolean last;
}

/*
 * Plain serializable bean for one end of a ticket, with hand-written accessors.
 */
package com.jalvetix.train.domain;

import java.io.Serializable;

/**
 * One end of a train ticket: the station, its time and whether it is the train's first or last
 * station.
 */
public class TicketStationInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String time;
    /**
     * Boxed, so it is null until set, and unboxing getFirst() in a condition then throws
     * NullPointerException. last is primitive and defaults to false.
     */
    private Boolean first;
    private boolean last;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Boolean getFirst() {
        return first;
    }

    public void setFirst(Boolean first) {
        this.first = first;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}

/*
 * Holds one train with its available-ticket info and an extra text note, and answers whether seats
 * can be booked from the ticket status alone.
 */
package com.jalvetix.train.domain;

import java.io.Serializable;

public class TrainSheet implements Serializable {

    private static final long serialVersionUID = 1L;

    private Train train;

    private AvailableTicketInfo tickets;

    private String addition;

    public Train getTrain() {
        return train;
    }

    public void setTrain(Train train) {
        this.train = train;
    }

    public AvailableTicketInfo getTickets() {
        return tickets;
    }

    public void setTickets(AvailableTicketInfo tickets) {
        this.tickets = tickets;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    /**
     * Returns true only when ticket info is present and its status is SEAT_AVAILABLE; a null
     * tickets field yields false instead of failing.
     */
    public boolean isHaveAvailableTickets() {
        AvailableTicketInfo.TicketStatusType ticketStatusType;
        if (tickets != null) {
            ticketStatusType = tickets.getTicketStatus();
            return ticketStatusType == AvailableTicketInfo.TicketStatusType.SEAT_AVAILABLE;
        }
        return false;
    }
}

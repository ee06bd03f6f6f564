/*
 * Holds one order as bound by Jackson: the adult ticket price, the order id and a repeat flag,
 * each read from its annotated JSON key and returned by plain getters.
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OrderEntity {
    @JsonProperty("adultTicketPrice") private int adultTicketPrice;
    @JsonProperty("orderId") private int orderId;
    @JsonProperty("isRepeat") private boolean isRepeat;

    @JsonProperty("adultTicketPrice") public void setAdultTicketPrice(int adultTicketPrice) {
        this.adultTicketPrice = adultTicketPrice;
    }

    @JsonProperty("orderId") public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * The key is pinned to isRepeat here because the bean name taken from setRepeat alone would be
     * repeat.
     */
    @JsonProperty("isRepeat") public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public int getAdultTicketPrice() {
        return adultTicketPrice;
    }

    public int getOrderId() {
        return orderId;
    }
}

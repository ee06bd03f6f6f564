/*
 * Holds one guest on a hotel order, read-only through getters; Jackson maps the JSON keys name and
 * mobile onto guestName and guestMobile.
 */
package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * <p>Title: HotelOrderGuestItem</p>
 * <p>Description: 酒店订单预定人信息</p>
 */
public class HotelOrderGuestItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    /**
     * The field annotation renames the whole property, so getGuestName is also written under name.
     */
    @JsonProperty("name")
    private String guestName;

    @JsonProperty("mobile")
    private String guestMobile;

    private boolean ifChang;

    public int getId() {
        return id;
    }

    public String getGuestName() {
        return guestName;
    }

    public String getGuestMobile() {
        return guestMobile;
    }

    public boolean isIfChang() {
        return ifChang;
    }

}

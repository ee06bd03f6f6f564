/*
 * Holds flight id, cabin id, cabin code and order number.
 */
package com.jalvetix.smeclient.common.entity;

public class NationFlight {
    private String flightId;

    private String cabinId;

    private String cabinCode;

    private String orderNo;
}

/*
 * Groups flight, cabin, employee and civil-servant values for a flight price check.
 */
package com.jalvetix.smeclient.common.entity;

public class NationFlightCheckPriceParams {
    private String flightId;

    private String cabinId;

    private String cabinCode;

    private String employeeId;

    private String isCivilServants;

    private String flightsId;
}

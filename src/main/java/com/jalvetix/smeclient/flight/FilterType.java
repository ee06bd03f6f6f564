/*
 * Six plain constants with no fields or methods; their ordinal() follows this declaration order.
 */
package com.jalvetix.smeclient.flight;

/** The option groups of the flight filter screens. */
public enum FilterType {
    START_TIME, START_AIRPORT, ARR_AIRPORT, AIRPLANE_TYPE, AIR_COMPANY, FLIGHT_TYPE
}

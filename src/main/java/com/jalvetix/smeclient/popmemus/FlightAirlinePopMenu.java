/*
 * Keeps the airline menu's checked row in a static field, shared by all instances, which
 * setCheckId changes without an instance.
 */
package com.jalvetix.smeclient.popmemus;

/**
 * The airline menu of the older flight lists; its checked row is shared by every list, which resets it
 * on a new search.
 */
public class FlightAirlinePopMenu extends PopMenuBase {
    private static int sCheckId;

    public static void setCheckId(int checkId) {
        sCheckId = checkId;
    }
}

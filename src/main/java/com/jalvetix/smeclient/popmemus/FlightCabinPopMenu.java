/*
 * Stores the cabin menu's checked row in a static field, so setCheckId from any list changes what
 * every cabin menu instance holds.
 */
package com.jalvetix.smeclient.popmemus;

/**
 * The cabin class menu of the flight lists. Its checked row is shared by every list, so a list
 * that switches the cabin filter itself (FlightList2Activity: first/business) moves the check too.
 */
public class FlightCabinPopMenu extends PopMenuBase {
    /** 0 all cabins, 1 first/business, 2 economy */
    private static int sCheckId;

    public static void setCheckId(int checkId) {
        sCheckId = checkId;
    }
}

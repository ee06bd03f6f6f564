/*
 * Holds the sort menu's checked row statically, so setCheckId can change it for every instance
 * without one.
 */
package com.jalvetix.smeclient.popmemus;

/**
 * The sort menu of the older flight lists; its checked row is shared by every list, which resets it
 * on a new search.
 */
public class FlightSortPopMenu extends PopMenuBase {
    private static int sCheckId;

    public static void setCheckId(int checkId) {
        sCheckId = checkId;
    }
}

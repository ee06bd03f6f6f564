/*
 * Gives each property name a distinct int id, counted from 0 in alphabetical order, so code can
 * name a property by a fixed integer.
 */
package com.jalvetix.sme.dongfeng;

public class BR {
    /**
     * The underscore sorts first, so _all takes 0 ahead of every named property.
     */
    public static final int _all = 0;
    public static final int actionShown = 1;
    public static final int applicant = 2;
    public static final int available = 3;
    public static final int checked = 4;
    public static final int detail = 5;
    public static final int df = 6;
    public static final int handle = 7;
    public static final int handler = 8;
    public static final int item = 9;
    public static final int menuHandle = 10;
    public static final int model = 11;
    public static final int order = 12;
    public static final int orderDetail = 13;
    public static final int share = 14;
    public static final int summary = 15;
}

/*
 * Lists three booking categories: flight, train and hotel.
 */
package com.jalvetix.smeclient.misc;

public enum BusinessType {
    FLIGHT,TRAIN,HOTEL
}

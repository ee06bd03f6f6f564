/*
 * Contract that maps an integer menu type to a popup activity class.
 */
package com.jalvetix.smeclient.popmemus;

public interface PopMenuFactory {

    public Class<? extends PopMenuBase> createPopMenu(int type);
}

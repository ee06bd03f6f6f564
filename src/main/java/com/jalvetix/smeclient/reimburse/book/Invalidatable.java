/*
 * Gives changed data one method to make an implementing screen refresh.
 */
package com.jalvetix.smeclient.reimburse.book;

/**
 * A screen that redraws (or reloads) what it shows after its data changed.
 */
public interface Invalidatable {
    void invalidate();
}

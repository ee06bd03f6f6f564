/*
 * Holds a string and parses it as an int on each value() call, returning 0 when it is null or not
 * an integer.
 */
package com.jalvetix.smeclient.util;

public class SecuredInteger {
    
    private final String raw;
    
    public SecuredInteger(String raw) {
        this.raw = raw;
    }

    public int value() {
        int result = 0;
        try {
            result = Integer.valueOf(raw);
        } catch (NumberFormatException e) {
            // keep the default value
        }
        return result;
    }
}

/*
 * Holds a string and parses it as a double on each value() call, returning 0.0 when it is null or
 * not a number.
 */
package com.jalvetix.smeclient.util;

public class SecuredDouble {
    
    private final String raw;
    
    public SecuredDouble(String raw) {
        this.raw = raw;
    }
    
    public double value() {
        double result = 0.0;
        try {
            result = Double.valueOf(raw);
        } catch (NumberFormatException | NullPointerException e) {
            // keep the default value
        }
        return result;
    }

}

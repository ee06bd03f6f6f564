/*
 * Holds a string and parses it again on each call, either as a double or as an int. doubleValue
 * and intValue fall back to 0, while asDouble and asInteger return null, so callers can tell a bad
 * string from a real zero. For example, "1.5" gives 1.5 from asDouble, but intValue gives 0 and
 * asInteger gives null.
 */
package com.jalvetix.smeclient.util;

public class SecuredNumber {
    
    private final String raw;
    
    public SecuredNumber(String raw) {
        this.raw = raw;
    }

    public double doubleValue() {
        double result = 0.0;
        try {
            result = Double.valueOf(raw);
        } catch (NumberFormatException | NullPointerException e) {
            // keep the default value
        }
        return result;
    }
    
    public Double asDouble() {
        Double result = null;
        try {
            result = Double.valueOf(raw);
        } catch (NumberFormatException | NullPointerException e) {
            // keep the default value
        }
        return result;
    }

    public int intValue() {
        int result = 0;
        try {
            result = Integer.valueOf(raw);
        } catch (NumberFormatException e) {
            // keep the default value
        }
        return result;
    }
    
    public Integer asInteger() {
        Integer result = null;
        try {
            result = Integer.valueOf(raw);
        } catch (NumberFormatException e) {
            // keep the default value
        }
        return result;
    }
}

/*
 * Holds a raw numeric string and parses it on each call; the int and double getters return 0 when
 * it is null or unparsable, while asDouble and asInteger return null so callers can tell missing
 * from zero.
 */
package com.jalvetix.core;

public class SecuredNumber
{
    private final String raw;

    public SecuredNumber(String raw) {
        this.raw = raw;
    }

    public double doubleValue() {
        double result = 0;
        if (raw != null) {
            try {
                // Accepts exponent forms such as 1e3.
                result = Double.valueOf(raw);
            } catch (NumberFormatException exception) {
                // Ignore
            }
        }
        return result;
    }

    public Double asDouble() {
        Double result = null;
        if (raw != null) {
            try {
                result = Double.valueOf(raw);
            } catch (NumberFormatException exception) {
                // Ignore
            }
        }
        return result;
    }

    public int intValue() {
        int result = 0;
        if (raw != null) {
            // Integer.valueOf rejects decimals, so a raw value of 3.5 gives 0 here while
            // doubleValue gives 3.5.
            try {
                result = Integer.valueOf(raw);
            } catch (NumberFormatException exception) {
                // Ignore
            }
        }
        return result;
    }


    public Integer asInteger() {
        Integer result = null;
        if (raw != null) {
            try {
                result = Integer.valueOf(raw);
            } catch (NumberFormatException exception) {
                // Ignore
            }
        }
        return result;
    }
}

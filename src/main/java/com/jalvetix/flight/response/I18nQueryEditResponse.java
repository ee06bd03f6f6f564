/*
 * Envelope whose data wraps a message and an Edit holding the two mark-up values as floats; the
 * nested Data hides lombok.Data, so the nested types name the annotation in full.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The TMC's mark-ups on international fares and taxes, under data.data.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class I18nQueryEditResponse extends Response {

    private Data data;

    @lombok.Data
    public static class Data {
        private String message;
        private Edit data;
    }

    @lombok.Data
    public static class Edit {
        private float i18nAmountFluctuation;
        private float i18nTaxFluctuation;
    }
}

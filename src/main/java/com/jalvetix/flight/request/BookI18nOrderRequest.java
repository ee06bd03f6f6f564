/*
 * Builds the international order-creation POST, filling its parameters through
 * NationFlightParamConverter.convertToNationParams with the name "createParam". An
 * IllegalAccessException from that conversion propagates to the caller.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.I18nFlightCreateOrderParam;

public class BookI18nOrderRequest {

    public static Request sme(I18nFlightCreateOrderParam rawParam) throws IllegalAccessException {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(rawParam, params, "createParam");
        return new Request("POST", "/detail/i18nFlightOrderCreate.json", params);
    }
}

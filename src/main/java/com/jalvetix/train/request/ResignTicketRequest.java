/*
 * Builds the POST that changes a ticket. The method hands the ResignTicketParam, an empty PairSet
 * and the prefix "param" to NationFlightParamConverter, which fills the map. The filled map is
 * then posted to the change-order endpoint. An IllegalAccessException from the conversion reaches
 * the caller.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;
import com.jalvetix.train.param.ResignTicketParam;

public class ResignTicketRequest {

    public static Request sme(ResignTicketParam params) throws IllegalAccessException {
        PairSet paramMap = new PairSet();
        NationFlightParamConverter.convertToNationParams(params, paramMap, "param");
        Request request = new Request("POST", "/detail/obtChangeOrder.json", paramMap);
        return request;
    }
}

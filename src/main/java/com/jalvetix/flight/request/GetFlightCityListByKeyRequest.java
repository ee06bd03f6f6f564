/*
 * Builds a GET that looks up flight cities matching the given key, sent as the single "key"
 * parameter.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetFlightCityListByKeyRequest {

    public static final Request sme(String key) {
        PairSet map = new PairSet();
        map.put("key", key);
        Request request = new Request("GET", "/detail/getFlightCityListByKey.json", map);
        return request;
    }
}

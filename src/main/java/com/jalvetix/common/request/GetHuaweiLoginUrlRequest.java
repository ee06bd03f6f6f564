/*
 * Builds a GET request for one employee's login URL. The webOrH5 value is fixed to "h5" for every
 * call.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHuaweiLoginUrlRequest {
    public static Request sme(String employeeId) throws IllegalAccessException {
        PairSet map = new PairSet();

        map.put("employeeId", employeeId);
        map.put("webOrH5", "h5");

        return new Request("GET", "/detail/getHuaweiLoginUrl.json", map);
    }
}

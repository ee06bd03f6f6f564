/*
 * Builds a GET request for the switch endpoint with a null parameter map, after calling
 * ParamUtils.getCommonParams(null).
 */
package com.jalvetix.train.request;

import com.jalvetix.core.Request;
import com.jalvetix.matrix.train.param.ParamUtils;

public class SwitchRequest {

    public final static Request matrix() {
        ParamUtils.getCommonParams(null);
        Request request = new Request("GET", "/pur/common/switch.json", null);
        return request;
    }
}

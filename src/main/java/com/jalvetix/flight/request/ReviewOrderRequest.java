/*
 * Builds the approve and reject POSTs for an sme flight order. Both put the order id into the path
 * and send isPass as Y or N.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.utils.TxtUtils;

/**
 * 审批机票订单
 *
 */
public class ReviewOrderRequest extends Request {

    public static Request smeApprove(String orderId, String assessorFlowsId) {
        PairSet map = new PairSet();
        map.put("isPass", "Y");
        // When TxtUtils reports assessorFlowsId empty, the string 0 is sent instead, so the key is
        // present either way.
        map.put("assessorFlowsId", TxtUtils.isEmpty(assessorFlowsId) ? "0" : assessorFlowsId);
        return new Request("POST", "/sme/flight/order/" + orderId + "/assess.json", map);
    }

    /**
     * Same as approval, plus a reason, with isPass set to N.
     */
    public static Request smeReject(String orderId, String assessorFlowsId, String reason) {
        PairSet map = new PairSet();
        map.put("isPass", "N");
        map.put("assessorFlowsId", TxtUtils.isEmpty(assessorFlowsId) ? "0" : assessorFlowsId);
        map.put("reason", reason);
        return new Request("POST", "/sme/flight/order/" + orderId + "/assess.json", map);
    }
}

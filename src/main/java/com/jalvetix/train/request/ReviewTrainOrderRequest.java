/*
 * Builds the approve and reject POSTs for a train order under review. Both go to the same audit
 * path with the order id embedded in it and also sent as the orderId field. They differ only in
 * the isPass text and, for a reject, the added reason.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ReviewTrainOrderRequest extends Request {

    public static Request smeApprove(String orderId, String checkedBy) {

        PairSet map = new PairSet();
        map.put("isPass", "true");
        map.put("operatorId", checkedBy);
        map.put("orderId", orderId);
        Request request = new Request("POST", "/sme/train/" + orderId + "/audit.json", map);

        return request;
    }

    public static Request smeReject(String orderId, String checkedBy, String reason) {

        PairSet map = new PairSet();
        map.put("isPass", "false");
        map.put("operatorId", checkedBy);
        map.put("orderId", orderId);
        map.put("reason", reason);
        Request request = new Request("POST", "/sme/train/" + orderId + "/audit.json", map);

        return request;
    }
}

/*
 * Builds the GET request that fetches the refund captcha for one order code, with returnASBase64
 * set to "1".
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class RefundVerifycodeRequest {

    public static Request sme(String orderCode) {
        PairSet paramMap = new PairSet();
        paramMap.put("orderCode", orderCode);
        paramMap.put("returnASBase64", "1");

        Request request = new Request("GET", "/sme/train_opt/order/captcha.json", paramMap);
        return request;
    }
}

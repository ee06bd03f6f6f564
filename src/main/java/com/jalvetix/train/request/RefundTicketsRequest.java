/*
 * Builds refund requests for two back ends. sme posts the chosen tickets of an order with a
 * captcha and a reason, and matrix sends a sequence number, ticket key and captcha to a confirm
 * endpoint. Each call fills its own PairSet.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class RefundTicketsRequest {

    public final static Request sme(List<String> orderCodes,
                                    List<String> ticketCodes,
                                    String captchaCode,
                                    String refundReason) {
        PairSet paramMap = new PairSet();
        // Each ticket gets an indexed bracket key, so codes ["A","B"] become
        // param[ticketCodes][0]=A and param[ticketCodes][1]=B. A null list throws
        // NullPointerException.
        for (int i = 0; i < ticketCodes.size(); i++) {
            paramMap.put("param[ticketCodes][" + i + "]", ticketCodes.get(i));
        }
        // Only the first order code is sent; an empty list throws IndexOutOfBoundsException.
        paramMap.put("param[orderCode]", orderCodes.get(0));
        paramMap.put("param[captchaCode]", captchaCode);
        paramMap.put("param[refundReason]", refundReason);
        Request request = new Request("POST", "/detail/obtRefund.json", paramMap);
        return request;
    }

    public final static Request matrix(String sequenceNumber,
                                       String ticketKey,
                                       String captchaCode) {
        PairSet paramMap = new PairSet();
        paramMap.put("seq_no", sequenceNumber);
        paramMap.put("ticket_key", ticketKey);
        paramMap.put("captcha_code", captchaCode);
        Request request = new Request("GET", "/pur/order/refundconfirm.json", paramMap);
        return request;
    }
}

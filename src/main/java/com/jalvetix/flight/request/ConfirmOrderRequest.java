/*
 * Builds two kinds of order-confirmation POST: a deprecated SME confirm and an issue confirmation
 * carrying a remark and an operator.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import org.apache.commons.lang3.StringUtils;

public class ConfirmOrderRequest {
    
    /**
     * Sends paymentTypeCode only when it is non-empty, while forBusiness is sent on every call as
     * Y or N; orderId goes only into the path.
     */
    @Deprecated
    public static final Request sme(String orderId, String paymentTypeCode, boolean isBusiness){
        PairSet paramMap = new PairSet();
        if (StringUtils.isNotEmpty(paymentTypeCode)) {
            paramMap.put("paymentTypeCode", paymentTypeCode);
        }
        if (isBusiness){
            paramMap.put("forBusiness","Y");
        }else{
            paramMap.put("forBusiness","N");
        }
        return new Request("POST", "/sme/flight/order/"+orderId+"/confirm.json", paramMap);
    }

    /**
     * Here orderId is a body parameter rather than part of the path, and the business flag is not
     * sent.
     */
    public static final Request sme(String orderId, String remark, String operator){
        PairSet paramMap = new PairSet();
        paramMap.put("orderId", orderId);
        paramMap.put("remark", remark);
        paramMap.put("operator", operator);
        return new Request("POST", "/detail/confirmFlightOrderIssue.json", paramMap);
    }
}

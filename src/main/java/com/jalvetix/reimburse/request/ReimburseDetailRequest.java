/*
 * Builds a GET request for one reimbursement's detail, sending the order id under the key code and
 * the operating employee id with no prefix.
 */
package com.jalvetix.reimburse.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ReimburseDetailRequest {
    public static Request sme(String orderId, String optEmpId)
    {
        PairSet pairSet = new PairSet();
        pairSet.put("code", orderId);
        pairSet.put("optEmpId", optEmpId);
        return new Request("GET", "/detail/reimburseDetail.json", pairSet);
    }
}

/*
 * Builds a GET request for one page of reimbursable orders, putting each argument under a
 * param[...] key in a PairSet with the page size fixed at twenty.
 */
package com.jalvetix.reimburse.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ChooseReimburseOrderRequest {
    public static Request sme(Integer applyId, Integer employeeId, String businessNumber, String orderType, int pageIndex)
    {
        PairSet pairSet = new PairSet();
        // String.valueOf on a null Integer produces the text "null" rather than leaving the value
        // out.
        pairSet.put("param[applyId]", String.valueOf(applyId));
        pairSet.put("param[employeesId]", String.valueOf(employeeId));
        pairSet.put("param[businessNumber]", businessNumber);
        pairSet.put("param[orderType]", orderType);
        pairSet.put("param[pageSize]", "20");
        pairSet.put("param[pageIndex]", pageIndex + "");
        return new Request("GET", "/detail/chooseReimburseRpOrder.json", pairSet);
    }
}

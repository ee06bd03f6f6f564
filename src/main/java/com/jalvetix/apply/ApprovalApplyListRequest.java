/*
 * Builds the GET request for an approver's business-trip order list by filling a PairSet with
 * query parameters.
 */
package com.jalvetix.apply;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ApprovalApplyListRequest {

    /**
     * 企业版获取待审批列表
     *
     * @param employeeId 审批人
     * @param pageIndex 页码
     * @param forBusiness 是否商旅获取模式，值Y商旅模式，值N个人模式
     * @param complete 显示是否需要审核的申请单，值N为待审批列表值Y为审批后的申请单
     */
    public static Request sme(String employeeId,int pageIndex,boolean forBusiness,boolean complete){
        PairSet pairSet = new PairSet();
        pairSet.put("param[employeeId]", employeeId);
        pairSet.put("param[pageIndex]", String.valueOf(pageIndex));
        // Unlike the other keys, this one is not wrapped in param[...].
        pairSet.put("forBusiness", forBusiness ? "Y" : "N");
        // Fixed at 10000 whatever the caller passes.
        pairSet.put("param[pageSize]", "10000");
        // Both status values go under the same array-style key; when complete is false, no status
        // filter is added.
        if (complete) {
            pairSet.put("param[status][]", "3");
            pairSet.put("param[status][]", "4");
        }
        return new Request("GET", "/detail/getWaitAssessorBusinessTripOrderList.json", pairSet);
    }

}

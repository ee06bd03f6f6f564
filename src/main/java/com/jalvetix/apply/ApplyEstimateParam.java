/*
 * Carries traveler employee IDs and trip legs to price in an estimate.
 */
package com.jalvetix.apply;

import java.util.List;

import lombok.Data;

/**
 * 申请单估价
 */
@Data
public class ApplyEstimateParam {

    private List<String> employeeIds; // 出差人
    private List<AddApplyParam.ApplyRoute> estimateRoute; // 费用估算行程
}

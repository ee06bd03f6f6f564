/*
 * Serializable record for one existing order offered for choosing in a reimbursement, carrying its
 * id, code, type, charged department and project, fee amount, cost sharing and trip.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ReimburseChooseOrderDetail implements Serializable {
    private int orderId;//单据ID
    private String orderCode;//单号
    private String orderType;//类型
    private String feeDepName; //公司/部门名称
    private int feeDepId;
    private String feeProjectName;//项目名称
    private int feeProjectId;
    private String createDate; //创建时间
    private String feeType;//费用类型
    private double feeTotal;//费用金额
    private int payType;
    private boolean invailRule;
    private int status;

    /**
     * These reference fields start null until set, while the scalar fields above default to zero
     * or false.
     */
    private ReimburseFeeDetail feeDetail;
    private List<ReimburseFeeShareInfo> shareInfo;
    private ReimburseTrip trip;
}

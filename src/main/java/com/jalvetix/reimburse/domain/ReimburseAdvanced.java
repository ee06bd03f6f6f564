/*
 * Serializable data holder for one advanced reimbursement fee entry: its type, amount, status,
 * invoice images, fee detail, cost-sharing entries and the department and project charged.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString, though the public fields can also be
 * set directly.
 */
@Data
public class ReimburseAdvanced implements Serializable {
    public String feeType;//费用类型
    public double feeTotal;//费用金额
    public String remark;
    public int status; //状态

    public List<ImgDetail> invoiceImg;//图片
    public ReimburseFeeDetail feeDetail;
    public List<ReimburseFeeShareInfo> shareInfo;

    public String feeDepName; //公司/部门名称
    public int feeDepId;
    public int feeProjectId;
    public String feeProjectName; //项目名称
}

/*
 * Holds one reimbursement order and keeps its fee total, fee detail and per-person share rows
 * consistent; Lombok's @Data supplies the accessors, equals, hashCode and toString. A new fee
 * detail recomputes the total, and a new total reprices every share from its percent. New share
 * rows re-derive the order's department and project from the current employee's share. Switching
 * pay method keeps payStatus in step with payToTmc. The update and lookup methods iterate
 * shareInfo, so it must be non-null before they run.
 */
package com.jalvetix.reimburse.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

@Data
public class ReimburseOrder implements Serializable {
    private int orderId;
    private String orderCode;
    private String applyCode;
    private int employeeId;
    private String employeeName;
    private String feeDepName;
    private int feeDepId;
    private int feeProjectId;
    private String feeProjectName;
    private String createDate;
    private String feeType;
    private double feeTotal;
    private String feeTotalStr;
    private String payType;
    private boolean invailRule;
    private int status;
    private ReimburseFeeDetail feeDetail;
    /**
     * In JSON this field is read and written under the key "originalFeeDetail" rather than its
     * field name.
     */
    @JsonProperty("originalFeeDetail")
    private ReimburseFeeDetail origFeeDetail;
    private ReimburseTrip trip;
    private List<ReimburseFeeShareInfo> shareInfo;
    private ReimburseOrderType orderType;
    private List<ImgDetail> invoiceImg;
    private String remark;
    private int ticketId;
    private int id;

    // 目前使用的支付方式
    private boolean payToTmc;
    private PayStatus payStatus;
    private String feeCity;
    private String feeDate;
    private boolean deletable;
    private boolean freshed;
    // 订单的乘客来源类型
    private String passengerSourceType;
    // 订单的乘客ID
    private String passengerId;
    // 订单的乘客姓名
    private String passengerName;

    /**
     * 修改支付方式
     */
    public void changePayMethod() {
        this.payToTmc = !this.payToTmc;
        // Paying to TMC means the order waits for payment (WAIT_PAY); otherwise nothing is payable
        // (NO_PAY).
        this.payStatus = this.payToTmc ? PayStatus.WAIT_PAY : PayStatus.NO_PAY;
    }

    /**
     * 修改费用，更新分摊信息
     *
     * @param newFeeTotal
     */
    public void updateFeeTotal(double newFeeTotal) {
        this.feeTotal = newFeeTotal;
        for (ReimburseFeeShareInfo info : shareInfo) {
            // Percent is out of 100: a total of 300 with a 40 percent share gives a price of 120.
            info.setPrice(this.feeTotal * info.getPercent() / 100);
        }
    }

    /**
     * 修改费用明细，更新费用总计和分摊信息
     *
     * @param newFeeDetail
     */
    public void updateFeeDetail(ReimburseFeeDetail newFeeDetail) {
        this.feeDetail = newFeeDetail;
        // The total is computed from the new detail before the shares are repriced, so share
        // prices follow the detail rather than the old total.
        this.feeTotal = this.feeDetail.computeTotalFee();
        for (ReimburseFeeShareInfo info : shareInfo) {
            info.setPrice(info.getPercent() * this.feeTotal / 100);
        }
    }

    /**
     * 修改分摊信息，同步更新费用归属
     *
     * @param newShareInfo
     */
    public void updateShareInfo(List<ReimburseFeeShareInfo> newShareInfo) {
        this.shareInfo = newShareInfo;
        ReimburseFeeShareInfo myShare = this.findMyShare();
        // With no share found (a hotel order with no match, or an empty list), the previous
        // department and project are kept.
        if (myShare != null) {
            this.feeDepId = myShare.getFeeDepId();
            this.feeDepName = myShare.getFeeDepName();
            this.feeProjectId = myShare.getFeeProjectId();
            this.feeProjectName = myShare.getFeeProjectName();
        }
    }

    /**
     * 查找当前用户的分摊
     */
    public ReimburseFeeShareInfo findMyShare() {
        for (ReimburseFeeShareInfo share : shareInfo) {
            // The first row matching the employee wins if several share the same traveller id.
            if (share.getTravellerId() == employeeId) {
                return share;
            }
        }

        // 找不到个人时，酒店返回为空，其它取第一条分摊
        return (this.orderType == ReimburseOrderType.HOTEL ? null :
                (this.shareInfo.size() > 0 ? this.shareInfo.get(0) : null));
    }

    /**
     * 设置单张发票
     *
     * @param invoiceUrl
     */
    public void setSingleInvoice(String invoiceUrl) {
        ImgDetail imgDetail = new ImgDetail();
        imgDetail.setImgUrl(invoiceUrl);
        // This replaces any earlier invoices with an immutable one-element list, so adding to it
        // later throws UnsupportedOperationException.
        this.invoiceImg = Collections.singletonList(imgDetail);
    }

    public boolean isBelongToEmployee() {
        return "EMPLOYEE".equals(this.passengerSourceType);
    }

    public String getIdentityFlag() {
        // An orderId of 12 and passengerId "P7" give "12-P7"; a null passengerId gives "12-null".
        return String.format("%d-%s", this.orderId, this.passengerId);
    }
}

/*
 * Holds one reimbursement claim (applicant, trip, amounts, orders, log) with Lombok generating
 * accessors; normalize fills null lists and recomputes each order's fee total, and two extra
 * getters format claimant and trip text.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ReimburseDetail implements Serializable {
    private int id;

    private String employeeName;

    private String applyName;

    private String applyCode;

    private String code;

    private String fromCity;

    private String endCity;

    private String applyCity;

    private String fileUrl;

    private int employeeId;

    private String startDate;

    private String endTime;

    private String employeeDepName;

    private int employeeDepId;

    private ReimburseStatus status;

    private  int applyId;
    private  int applyDepId;
    private  String applyDepName;
    private int tripDays;
    private double allowanceTotal;
    private int factTripDays;
    private double estimatePrice;
    private  double reimburseTotalPrice;
    private  double cashPrice;
    private  double waitReimbursePrice;
    private  double companyAdvancePrice;
    private  double advancePrice;

    private List<ReimburseOrder> orders;

    private List<ReimburseOrder> advancedList ;

    private List<OperationLogDTO> logList;;// 报销单流程日志

    private  String applyRemark; // 申请备注
    private String remark;
    private  String submitDate;
    private boolean invailRule;
    private String applyMobile;

    private boolean showAutoSynBtn;

    private boolean update;

    private boolean lockStatus;

    /**
     * Null lists become empty so the loop and later readers can iterate; rerunning is harmless
     * since totals are recomputed and the original is set only once.
     */
    public void normalize() {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        if (advancedList == null) {
            advancedList = new ArrayList<>();
        }
        if (logList == null) {
            logList = new ArrayList<>();
        }
        for (ReimburseOrder order : orders) {
            // Fee total is the sum of share prices, e.g. shares 120.5 and 79.5 give 200.0,
            // overwriting any earlier total.
            double sum = 0d;
            for(ReimburseFeeShareInfo shareInfo : order.getShareInfo()){
                sum += shareInfo.getPrice();
            }
            order.setFeeTotal(sum);

            // Only the first call stores a clone; later calls keep it.
            if (order.getOrigFeeDetail() == null) {
                order.setOrigFeeDetail(order.getFeeDetail().clone());
            }
        }
    }

    /**
     * A null name or department prints as "null".
     */
    public String getClaimer() {
        return String.format("%s\t%s", employeeName, employeeDepName);
    }

    /**
     * With fromCity A, endCity B and factTripDays 3, the second line reads "A-B\t3".
     */
    public String getTripDetail() {
        return String.format("%s至%s\n%s-%s\t%s", startDate, endTime, fromCity, endCity, factTripDays);
    }
}

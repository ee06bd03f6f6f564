/*
 * Builds an editable ReimburseInfoParam from a ReimburseDetail. transfer() copies the header,
 * employee and trip fields one by one, hands over the detail's order list and advanced list, and
 * starts an empty deleted-order list. It then walks both lists, in place, so every order carries
 * the detail's employee id and has at least one cost-share entry.
 */
package com.jalvetix.smeclient.reimburse.book;

import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.param.ReimburseInfoParam;

import java.util.ArrayList;

public class ReimburseDetailToParamTransfer {

    private final ReimburseDetail detail;

    public ReimburseDetailToParamTransfer(ReimburseDetail detail) {
        this.detail = detail;
    }

    public ReimburseInfoParam transfer() {

        ReimburseInfoParam param = new ReimburseInfoParam();
        param.setId(detail.getId());
        param.setCode(detail.getCode());
        param.setStartDate(detail.getStartDate());
        param.setEndTime(detail.getEndTime());
        param.setApplyCity(detail.getApplyCity());
        param.setApplyId(detail.getApplyId());
        param.setApplyCode(detail.getApplyCode());
        param.setFileUrl(detail.getFileUrl());
        param.setUpdate(detail.isUpdate());
        param.setEstimatePrice(detail.getEstimatePrice());
        param.setLocked(detail.isLockStatus());

        param.setEmployeeId(detail.getEmployeeId());
        param.setEmployeeName(detail.getEmployeeName());
        param.setEmployeeDepId(detail.getEmployeeDepId());
        param.setEmployeeDepName(detail.getEmployeeDepName());
        // The mobile number comes from the applicant field rather than an employee field, and the
        // trip remark two lines below likewise comes from the apply remark.
        param.setEmployeeMobile(detail.getApplyMobile());

        param.setFactTripDays(detail.getFactTripDays());
        param.setTripRemark(detail.getApplyRemark());
        param.setRemark(detail.getRemark());

        param.setOrders(detail.getOrders());
        // Starts with no deleted orders; items removed while editing are added to this list later
        // by the fragment's deleteOrder.
        param.setDeletedOrders(new ArrayList<ReimburseOrder>());
        param.setAdvancedList(detail.getAdvancedList());

        // param.getOrders() and param.getAdvancedList() must both be non-null, since the loops
        // iterate them directly. An order whose share list is null or empty gets one default share
        // that charges the whole cost to the employee. A non-empty share list is left as it is.
        for (ReimburseOrder order : param.getOrders()) {
            order.setEmployeeId(detail.getEmployeeId());
            if (order.getShareInfo() == null) {
                order.setShareInfo(new ArrayList<ReimburseFeeShareInfo>());
            }
            if (order.getShareInfo().isEmpty()) {
                ReimburseFeeShareInfo shareInfo = new ReimburseFeeShareInfo();
                shareInfo.setTravellerId(param.getEmployeeId());
                shareInfo.setTravellerName(param.getEmployeeName());
                shareInfo.setTravellerDepId(param.getEmployeeDepId());
                shareInfo.setTravellerDepName(param.getEmployeeDepName());
                // Example: an order with feeTotal 350 and no shares ends up with one share at 100
                // percent and price 350, in the employee's name and department.
                shareInfo.setPercent(100d);
                shareInfo.setPrice(order.getFeeTotal());
                order.getShareInfo().add(shareInfo);
            }
        }

        // Same defaulting for the personal advance items, so the share rows drawn for each item
        // have at least one entry.
        for (ReimburseOrder order : param.getAdvancedList()) {
            order.setEmployeeId(detail.getEmployeeId());
            if (order.getShareInfo() == null) {
                order.setShareInfo(new ArrayList<ReimburseFeeShareInfo>());
            }
            if (order.getShareInfo().isEmpty()) {
                ReimburseFeeShareInfo shareInfo = new ReimburseFeeShareInfo();
                shareInfo.setTravellerId(param.getEmployeeId());
                shareInfo.setTravellerName(param.getEmployeeName());
                shareInfo.setTravellerDepId(param.getEmployeeDepId());
                shareInfo.setTravellerDepName(param.getEmployeeDepName());
                shareInfo.setPercent(100d);
                shareInfo.setPrice(order.getFeeTotal());
                order.getShareInfo().add(shareInfo);
            }
        }
        return param;
    }

}

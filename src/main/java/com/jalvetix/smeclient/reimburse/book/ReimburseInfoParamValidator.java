/*
 * Checks a ReimburseInfoParam and returns the first problem as a user-facing message, or null when
 * nothing fails. validate() checks, in order: the employee; the trip section, whose required
 * fields depend on whether the company config has trip applications turned on; the ordinary
 * orders; the personal advance items; and finally that at least one of the two lists has entries.
 * The nested validators report only on the lists they are given, and they pass each order's share
 * list to ReimburseShareValidator. Only the outer method treats empty lists as an error.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.text.TextUtils;

import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.List;

public class ReimburseInfoParamValidator {

    private final ReimburseInfoParam param;

    public ReimburseInfoParamValidator(ReimburseInfoParam param) {
        this.param = param;
    }

    /**
     * 判断参数的有效性
     * @return 错误消息, 没有错误则返回 null
     */
    public String validate() {

        // An employee id of 0 means no claimant has been imported yet.
        if (param.getEmployeeId() == 0) {
            return "请导入报销人";
        }

        // With trip applications on, only the apply code and the trip days are checked; the city,
        // dates and estimate are not checked in this branch. Otherwise each of those fields must
        // be filled in by hand, is checked in the order shown, and the estimate must be above 0.
        if (SmeCache.getCompany().getCompanyConfig().isOpenTripApply()) {
            if (TextUtils.isEmpty(param.getApplyCode())) {
                return "请导入出差申请单";
            } else if (param.getFactTripDays() == 0) {
                return "出差天数必须大于0";
            }
        } else {
            if (TextUtils.isEmpty(param.getApplyCode())) {
                return "请填写出差申请单";
            } else if (TextUtils.isEmpty(param.getApplyCity())) {
                return "请填写出差城市";
            } else if (TextUtils.isEmpty(param.getStartDate())) {
                return "请选择开始时间";
            } else if (TextUtils.isEmpty(param.getEndTime())) {
                return "请选择结束时间";
            } else if (param.getFactTripDays() == 0) {
                return "出差天数必须大于0";
            } else if (param.getEstimatePrice() <= 0) {
                return "请填写预估费用";
            }
        }

        List<ReimburseOrder> orders = param.getOrders();

        // Order errors win: the advance items are validated only when every ordinary order passes.
        String errorOrder = new ReimburseOrderValidator(orders).validate();
        List<ReimburseOrder> advancedLists = param.getAdvancedList();
        if (errorOrder == null) {
            errorOrder = new ReimburseAdvancedValidator(advancedLists).validate();
        } else {
            return errorOrder;
        }
        if (errorOrder == null) {
            // Example: with both lists null or empty, both validators return null, so this message
            // is returned. One non-empty list is enough to pass this check.
            if ((orders == null || orders.isEmpty()) && (advancedLists == null || advancedLists.isEmpty())) {
                errorOrder = "请导入需要报销的订单或自费项目";
            }
        }

        return errorOrder;
    }

    static class ReimburseOrderValidator {
        private final List<ReimburseOrder> orders;

        ReimburseOrderValidator(List<ReimburseOrder> orders) {
            this.orders = orders;
        }

        public String validate() {
            // A null or empty list is not an error here; the caller decides whether empty lists
            // are allowed.
            if (orders == null || orders.isEmpty()) {
                return null;
            }
            // Stops at the first order whose shares fail and returns that message.
            for (ReimburseOrder order : orders) {
                String error = new ReimburseShareValidator(order.getShareInfo()).validate();
                if (error != null) {
                    return error;
                }
            }
            return null;
        }
    }
    /**
     * 判断个人垫资
     * */
    static class ReimburseAdvancedValidator{
        private final List<ReimburseOrder> orders;
        ReimburseAdvancedValidator(List<ReimburseOrder> orders){
            this.orders = orders;
        }
        public String validate(){
            // Null or empty is accepted here for the same reason as in ReimburseOrderValidator.
            if (orders == null || orders.isEmpty()){
                return null;
            }
            // Each item needs a city, a date, a fee type, a total above 0 and a reason, checked in
            // that order, before its shares are checked. The first failure across the list is
            // returned.
            for(ReimburseOrder order : orders){
                // 判空
                if(TextUtils.isEmpty(order.getFeeCity())) {
                    return "请填写费用发生城市";
                } else if (TextUtils.isEmpty(order.getFeeDate())) {
                    return "请选择费用发生时间";
                } else if (TextUtils.isEmpty(order.getFeeType())) {
                    return "请填写费用类型";
                } else if (order.getFeeTotal() <= 0) {
                    return "请填写费用合计";
                } else if (TextUtils.isEmpty(order.getRemark())) {
                    return "请填写费用发生原因";
                }
                String error = new ReimburseShareValidator(order.getShareInfo()).validate();
                if (error != null) {
                    return error;
                }
            }
            return null;
        }
    }
}

/*
 * Data-binding view model for one order row, deriving its title, route, date range, formatted cost
 * and pay state from a ReimburseOrder. The row's position in the shared list gives the title
 * number. The pay flags look at the status only when isPayToTmc is true, so an order with
 * isPayToTmc false is never paid and always removable.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.jalvetix.reimburse.domain.PayStatus;
import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

public class OrderViewModel extends BaseObservable {
    private static final String TITLE_ORDER = "系统费用";
    private final ReimburseOrder order;
    private final List<ReimburseOrder> orders;

    public OrderViewModel(ReimburseOrder order, List<ReimburseOrder> orders) {
        this.order = order;
        this.orders = orders;
    }

    public String getTitle() {
        for (int i = 0; i < orders.size(); i++) {
            // Compares by identity, not equals, so the number is the 1-based index of this exact
            // instance: the third entry gets suffix 3, and an instance not in the list gets the
            // bare title.
            if (orders.get(i) == order) {
                return TITLE_ORDER + (i + 1);
            }
        }
        return TITLE_ORDER;
    }

    public String getOrderId() {
        return order.getOrderCode();
    }

    public String getOrderStatus() {
        // Returns null for orders not paid to the TMC or lacking a status.
        return (order.isPayToTmc() && order.getPayStatus() != null) ? order.getPayStatus().desc : null;
    }

    public String getTravel() {
        ReimburseFeeDetail detail = order.getFeeDetail();
        if (detail == null) return "";
        String feeType = order.getFeeType();
        String startCity = detail.getFromCity();
        String arriveCity = detail.getEndCity();
        // The 酒店 type shows only the arrival city; other types show start - arrive, falling back
        // to whichever city is present (an empty start city yields the arrival city even if that
        // is empty too).
        if ("酒店".equals(feeType)) {
            return String.format("%s   %s", feeType, arriveCity);
        } else {
            if (TextUtils.isEmpty(startCity)) {
                return String.format("%s   %s", feeType, arriveCity);
            } else if (TextUtils.isEmpty(arriveCity)) {
                return String.format("%s   %s", feeType, startCity);
            } else {
                return String.format("%s   %s - %s", feeType, startCity, arriveCity);
            }
        }
    }

    public String getDate() {
        ReimburseFeeDetail detail = order.getFeeDetail();
        if (detail == null) return "";
        String startDate = detail.getStartDate();
        String endDate = detail.getEndDate();
        // Both dates give "start 至 end"; with only one the lone date is returned, and with neither
        // the result is null.
        if (startDate != null) {
            if (endDate == null) {
                return startDate;
            } else {
                return String.format("%s 至 %s", startDate, endDate);
            }
        }
        return endDate;
    }

    public boolean isOutRule() {
        return order.isInvailRule();
    }

    public String getTotalCost() {
        return PriceDiscountFormat.getPrice(order.getFeeTotal());
    }

    public List<ReimburseFeeShareInfo> getShareInfo() {
        return order.getShareInfo();
    }

    public boolean hasShare() {
        return order.getShareInfo() != null && !order.getShareInfo().isEmpty();
    }

    public boolean paid() {
        return order.isPayToTmc() && order.getPayStatus() == PayStatus.PAID;
    }

    public boolean needPay() {
        return order.isPayToTmc();
    }

    public boolean removable() {
        return !paid();
    }
}

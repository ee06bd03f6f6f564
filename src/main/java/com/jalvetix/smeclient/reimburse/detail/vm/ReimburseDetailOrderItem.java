/*
 * Display model for one entry of the detail's orders list, as opposed to the personally advanced
 * entries. Its getters build the title, status, date range and trip text from the ReimburseOrder
 * and its fee detail. The nested Handler opens the price breakdown dialog or the cost-sharing
 * screen for the same order.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.domain.ReimburseOrderType;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.reimburse.book.ReimburseShareActivity;
import com.jalvetix.smeclient.reimburse.detail.PriceDetailDialog;
import com.jalvetix.util.PriceDiscountFormat;

import java.lang.ref.WeakReference;

public class ReimburseDetailOrderItem {

    private final ReimburseDetail detail;
    private final ReimburseOrder order;

    public ReimburseDetailOrderItem(ReimburseDetail detail, ReimburseOrder order) {
        this.detail = detail;
        this.order = order;
    }

    public String getTitle() {
        // The number is the order's position in the detail's orders list plus one. An order that
        // is not found there shows 0.
        return "系统费用 " + (detail.getOrders().indexOf(order) + 1);
    }

    public String getOrderId() {
        return order.getOrderCode();
    }

    public String getEmployeeName() {
        return detail.getEmployeeName();
    }

    /**
     * A status is shown only when isPayToTmc is true and a pay status exists; otherwise null is
     * returned, which leaves nothing to show.
     */
    public String getStatus() {
        return order.isPayToTmc() && order.getPayStatus() != null ? order.getPayStatus().desc : null;
    }

    /**
     * A null type or TRIPAPPLY uses the single fee date. Otherwise the date comes from the fee
     * detail: start "S" and end "E" gives "S 至 E", a null start gives the end (possibly null), and
     * a null end gives the start. These are null checks, so an empty string still counts as
     * present.
     */
    public String getTripDate() {
        ReimburseOrderType type = order.getOrderType();
        if (type == null || ReimburseOrderType.TRIPAPPLY == type) {
            return order.getFeeDate();
        }
        ReimburseFeeDetail feeDetail = order.getFeeDetail();
        if (feeDetail == null) return null;
        String start = feeDetail.getStartDate();
        String end = feeDetail.getEndDate();
        String date = end;
        if (start != null) {
            if (end == null) {
                date = start;
            } else {
                date = start + " 至 " + end;
            }
        }
        return date;
    }

    /**
     * Same rule as the advanced item. A hotel fee shows only the end city; any other fee shows
     * "from - to", or whichever side is non-empty.
     */
    public String getTrip() {
        ReimburseOrderType type = order.getOrderType();
        if (type == null || ReimburseOrderType.TRIPAPPLY == type) {
            return order.getFeeCity();
        }
        ReimburseFeeDetail feeDetail = order.getFeeDetail();
        if (feeDetail == null) return null;
        String trip = null;
        String type_ = getTripType();
        if ("酒店".equals(type_)) {
            trip = feeDetail.getEndCity();
        } else {
            String from = feeDetail.getFromCity();
            String to = feeDetail.getEndCity();
            trip = to;
            if (!TextUtils.isEmpty(from)) {
                if (TextUtils.isEmpty(to)) {
                    trip = from;
                } else {
                    trip = from + " - " + to;
                }
            }
        }
        return trip;
    }

    public String getTripType() {
        return order.getFeeType();
    }

    public String getTotalCost() {
        return PriceDiscountFormat.getPrice(order.getFeeTotal());
    }

    public boolean hasShare() {
        return order.getShareInfo() != null && !order.getShareInfo().isEmpty();
    }

    /**
     * Maps the order's isInvailRule flag, so the view can mark an order that is out of the rules.
     */
    public boolean isOutRule() {
        return order.isInvailRule();
    }

    /**
     * Click handlers for one order. The activity is held weakly and checked before each use.
     */
    public static class Handler {

        private final ReimburseOrder order;
        private final WeakReference<BaseActivity> activity;

        public Handler(ReimburseOrder order, BaseActivity activity) {
            this.order = order;
            this.activity = new WeakReference<>(activity);
        }

        private boolean checkContext() {
            return activity.get() != null;
        }

        public void viewCostDetail(View view) {
            if (!checkContext()) return;
            // This dialog is shown through the support fragment manager.
            PriceDetailDialog.view(order, activity.get().getSupportFragmentManager());
        }

        public void shareCost(View view) {
            if (!checkContext()) return;
            BaseActivity that = activity.get();
            Intent intent = new Intent(that, ReimburseShareActivity.class);
            intent.putExtra("param.order", order);
            // The share screen is opened for a result, and Android delivers that result to this
            // activity's onActivityResult under request code 0x1001.
            that.startActivityForResult(intent, 0x1001);
        }
    }
}

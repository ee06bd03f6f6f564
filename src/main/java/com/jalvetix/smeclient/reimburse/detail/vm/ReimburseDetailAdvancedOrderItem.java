/*
 * Read-only display model for one personally advanced expense of a reimbursement detail. Each
 * getter maps a field of the ReimburseOrder, or of its parent detail, to display text. The trip
 * text is built from the order's fee detail according to the order type and fee type, and
 * viewInvoice opens the first invoice image.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.domain.ReimburseOrderType;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.jalvetix.util.PriceDiscountFormat;

public class ReimburseDetailAdvancedOrderItem {

    private final ReimburseDetail detail;
    private final ReimburseOrder order;

    public ReimburseDetailAdvancedOrderItem(ReimburseDetail detail, ReimburseOrder order) {
        this.detail = detail;
        this.order = order;
    }


    /**
     * The number is the order's position in the detail's advanced list plus one, so the first
     * entry reads 1. It relies on equals finding this order; an order not in the list gives
     * indexOf -1 and shows 0.
     */
    public String getTitle() {
        return "个人垫付 " + (detail.getAdvancedList().indexOf(order) + 1);
    }

    public String getOrderId() {
        return order.getOrderCode();
    }

    public String getEmployeeName() {
        return detail.getEmployeeName();
    }

    public String getTripDate() {
        return order.getFeeDate();
    }

    /**
     * A null type or TRIPAPPLY shows the fee city. Otherwise a hotel fee shows only the end city,
     * and any other fee combines from and to: "A" and "B" gives "A - B", an empty from gives the
     * to value (possibly null), and an empty to gives the from value.
     */
    public String getTrip() {
        ReimburseOrderType type = order.getOrderType();
        if (type == null || ReimburseOrderType.TRIPAPPLY == type) {
            return order.getFeeCity();
        }
        ReimburseFeeDetail feeDetail = order.getFeeDetail();
        // Without a fee detail there is nothing to build the trip from, so the trip is null.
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

    public String getReason() {
        return order.getRemark();
    }

    /**
     * Both flags treat a null list and an empty list the same way, so the view can hide the
     * section in either case.
     */
    public boolean hasShare() {
        return order.getShareInfo() != null && !order.getShareInfo().isEmpty();
    }

    public boolean hasInvoice() {
        return order.getInvoiceImg() != null && !order.getInvoiceImg().isEmpty();
    }

    /**
     * Only the first invoice image's URL is passed, so the viewer shows that image even when more
     * are attached.
     */
    public void viewInvoice(View view) {
        if (!hasInvoice()) return;
        Intent intent = new Intent(view.getContext(), InvoiceImageViewer.class);
        intent.putExtra("extra.url", order.getInvoiceImg().get(0).getImgUrl());
        view.getContext().startActivity(intent);
    }
}

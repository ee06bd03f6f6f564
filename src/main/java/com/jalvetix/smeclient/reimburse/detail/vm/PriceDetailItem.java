/*
 * Wraps one reimbursement order for a price-detail dialog. The constructor takes its own copy of
 * the order's fee detail, every getter reads that copy and formats money through
 * PriceDiscountFormat, and getFeeDetail hands the copy back. Setting fields on the copy changes
 * what getTotalCost returns, because the total is recomputed on each call, but does not touch the
 * order's own fee detail object.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.util.PriceDiscountFormat;

/**
 * The price detail of one system order (flight layout); its sub classes serve the train, hotel and
 * bus layouts. It works on a copy of the order's fee detail, which the dialog hands back on confirm.
 */
public class PriceDetailItem extends BaseObservable {
    protected final ReimburseOrder order;
    protected final ReimburseFeeDetail fee;
    private final boolean editable;

    public PriceDetailItem(ReimburseOrder order, boolean editable) {
        this.order = order;
        // A missing fee detail becomes a blank one, so the getters below never dereference null.
        this.fee = order.getFeeDetail() == null ? new ReimburseFeeDetail() : order.getFeeDetail().clone();
        this.editable = editable;
    }

    public ReimburseFeeDetail getFeeDetail() {
        return fee;
    }

    public boolean editable() {
        return editable;
    }

    /**
     * Joins both cities with " - " when both are set, e.g. from "A" and to "B" give "A - B"; with
     * one missing it returns the other, and with both empty it returns to as it stands.
     */
    public String getTrip() {
        String from = fee.getFromCity();
        String to = fee.getEndCity();
        if (TextUtils.isEmpty(from)) {
            return to;
        }
        return TextUtils.isEmpty(to) ? from : from + " - " + to;
    }

    /**
     * Uses the same joining rule as getTrip, with " 至 " between the start and end dates.
     */
    public String getTripDate() {
        String start = fee.getStartDate();
        String end = fee.getEndDate();
        if (TextUtils.isEmpty(start)) {
            return end;
        }
        return TextUtils.isEmpty(end) ? start : start + " 至 " + end;
    }

    public String getTicketPrice() {
        return PriceDiscountFormat.getPrice(fee.getTicketPrice());
    }

    /**
     * The tax shown here is the fee detail's airport price; the resign and return fees below read
     * the changed and cancel prices.
     */
    public String getTaxFee() {
        return PriceDiscountFormat.getPrice(fee.getAirportPrice());
    }

    public String getServiceFee() {
        return PriceDiscountFormat.getPrice(fee.getServicePrice());
    }

    public String getUpgradeFee() {
        return PriceDiscountFormat.getPrice(fee.getUpgradePrice());
    }

    public String getResignFee() {
        return PriceDiscountFormat.getPrice(fee.getChangedPrice());
    }

    public String getReturnFee() {
        return PriceDiscountFormat.getPrice(fee.getCancelPrice());
    }

    /**
     * Recomputed on every call, so it follows edits made to the fee copy after construction.
     */
    public String getTotalCost() {
        return PriceDiscountFormat.getPrice(fee.computeTotalFee());
    }
}

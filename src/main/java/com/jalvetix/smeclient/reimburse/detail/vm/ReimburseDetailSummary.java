/*
 * Display model for the totals section of a reimbursement detail. Each amount is formatted with
 * PriceDiscountFormat and the day count is converted to text. The nested Handler opens the
 * assessor log dialog, the business trip report screen and the attachment viewer, using a weakly
 * held activity that is checked before each use.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.view.View;

import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.reimburse.book.BusinessTripReportActivity;
import com.jalvetix.smeclient.reimburse.detail.AccessorLogDialog;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.jalvetix.smeclient.reimburse.detail.ReimburseDetailActivity;
import com.jalvetix.util.PriceDiscountFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ReimburseDetailSummary extends BaseObservable {

    private final ReimburseDetail detail;

    public ReimburseDetailSummary(ReimburseDetail detail) {
        this.detail = detail;
    }

    public String getRemark() {
        return detail.getRemark();
    }

    public String getRealDay() {
        return String.valueOf(detail.getFactTripDays());
    }

    /**
     * The allowance total, formatted as a price like the other amounts.
     */
    public String getReturn() {
        return PriceDiscountFormat.getPrice(detail.getAllowanceTotal());
    }

    public String getTotalFee() {
        return PriceDiscountFormat.getPrice(detail.getReimburseTotalPrice());
    }

    public String getCompanyFee() {
        return PriceDiscountFormat.getPrice(detail.getCompanyAdvancePrice());
    }

    public String getPersonalPaid() {
        return PriceDiscountFormat.getPrice(detail.getAdvancePrice());
    }

    public String getPersonalFee() {
        return PriceDiscountFormat.getPrice(detail.getCashPrice());
    }

    /**
     * The raw file URL is also what viewAttachment hands to the viewer.
     */
    public String getAttachment() {
        return detail.getFileUrl();
    }

    public static class Handler {

        /**
         * The mode decides only whether the trip report opens editable.
         */
        private final ReimburseDetailActivity.Mode mode;
        private final ReimburseDetail detail;
        private final WeakReference<BaseActivity> activity;

        public Handler(ReimburseDetailActivity.Mode mode, ReimburseDetail detail, BaseActivity activity) {
            this.mode = mode;
            this.detail = detail;
            this.activity = new WeakReference<>(activity);
        }

        private boolean checkContext() {
            return activity.get() != null;
        }

        public void viewAccessorLog(View view) {
            if (!checkContext()) return;
            // The log list is copied into a new ArrayList, so the dialog gets its own list
            // instance.
            AccessorLogDialog.create(new ArrayList<>(detail.getLogList())).show(activity.get().getFragmentManager(), null);
        }

        public void viewBusinessTripReport(View view) {
            if (!checkContext()) return;
            BaseActivity that = activity.get();
            Intent intent = new Intent(that, BusinessTripReportActivity.class);
            // Only EDIT mode opens the report editable; every other mode opens it read-only. The
            // report is identified by the apply code, not by the detail's own code.
            intent.putExtra("extra.mode", mode == ReimburseDetailActivity.Mode.EDIT ? BusinessTripReportActivity.Mode.EDIT : BusinessTripReportActivity.Mode.VIEW);
            intent.putExtra("extra.param", detail.getApplyCode());
            that.startActivity(intent);
        }

        /**
         * Reuses the invoice image viewer, passing a title extra and the detail's file URL.
         */
        public void viewAttachment(View view) {
            if (!checkContext()) return;
            Intent intent = new Intent(activity.get(), InvoiceImageViewer.class);
            intent.putExtra("extra:title", "附件");
            intent.putExtra("extra.url", detail.getFileUrl());
            activity.get().startActivity(intent);
        }
    }
}

/*
 * Binding model for the reimbursement summary: trip days, allowance and the fee totals, formatted
 * through PriceDiscountFormat from a FeeHelper over the same param. The nested Handler carries the
 * summary's click actions. It edits the note in a dialog that writes back to the param, shows the
 * accessor log, opens the trip report for the apply code, and uploads or previews the attachment.
 * Attachment screens are started for a result with the two request codes declared here, so their
 * results reach the hosting activity under those codes.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.text.TextUtils;
import android.view.View;

import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.smeclient.budget.AttachmentAppenderActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.reimburse.book.BusinessTripReportActivity;
import com.jalvetix.smeclient.reimburse.detail.AccessorLogDialog;
import com.jalvetix.smeclient.reimburse.detail.AssessReimburseDialog;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.util.PriceDiscountFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ReimburseSummaryModel extends BaseObservable {
    /**
     * Request code for picking a new attachment, used both for the first upload and for re-upload.
     */
    public static final int REQUEST_ATTACHMENT = 256;
    /**
     * Request code for the image preview started from an existing attachment.
     */
    public static final int REQUEST_ATTACHMENT_CHANGE = 257;

    private final ReimburseInfoParam param;
    private final FeeHelper feeHelper;

    public ReimburseSummaryModel(ReimburseInfoParam param) {
        this.param = param;
        this.feeHelper = new FeeHelper(param);
    }

    public boolean updated() {
        return param.isUpdate();
    }

    public String getRealDay() {
        return String.valueOf(param.getFactTripDays());
    }

    public String getReturn() {
        // Same days-times-allowance product as FeeHelper.getReturn, but rendered with
        // String.valueOf rather than PriceDiscountFormat.
        return String.valueOf(param.getFactTripDays() * param.getEmployeeAllowanceByDay());
    }

    public String getTotalFee() {
        // The total is the company fee plus the personal advances plus the allowance; the
        // personal-paid figure below is not included.
        return PriceDiscountFormat.getPrice(feeHelper.getTotalFee());
    }

    public String getCompanyFee() {
        return PriceDiscountFormat.getPrice(feeHelper.getCompanyFee());
    }

    public String getPersonalPaid() {
        return PriceDiscountFormat.getPrice(feeHelper.getPersonalPaid());
    }

    public String getPersonalFee() {
        return PriceDiscountFormat.getPrice(feeHelper.getPersonalFee());
    }

    public String getAttachment() {
        return param.getFileUrl();
    }

    public boolean hasApplyCode() {
        return !TextUtils.isEmpty(param.getApplyCode());
    }

    /**
     * Holds the activity weakly so a pending dialog callback does not keep a finished screen
     * alive; each action dereferences it with get().
     */
    public static class Handler {
        private final ReimburseInfoParam param;
        private final WeakReference<BaseActivity> activity;
        private final ReimburseDetail detail;

        public Handler(ReimburseDetail detail, ReimburseInfoParam param, BaseActivity activity) {
            this.detail = detail;
            this.param = param;
            this.activity = new WeakReference<>(activity);
        }

        public void editNote(View view) {
            // Opens the dialog prefilled with the current remark. The new text is written to the
            // param only when the dialog reports completion, and no binding refresh is triggered
            // here.
            AssessReimburseDialog dialog = AssessReimburseDialog.create("edit_note", param.getRemark());
            dialog.setReturn(new OnReturn<String>() {
                @Override
                public void onComplete(String s) {
                    param.setRemark(s);
                }
            });
            dialog.show(activity.get().getFragmentManager(), null);

        }

        public void viewAccessorLog(View view) {
            // Passes a copy of the detail's log list, so the dialog cannot change which entries
            // the detail's own list holds.
            AccessorLogDialog.create(new ArrayList<>(detail.getLogList()))
                    .show(activity.get().getFragmentManager(), null);
        }

        public void viewBusinessTripReport(View view) {
            Intent intent = new Intent(activity.get(), BusinessTripReportActivity.class);
            // Opens the trip report in edit mode keyed by the apply code.
            intent.putExtra("extra.mode", BusinessTripReportActivity.Mode.EDIT);
            intent.putExtra("extra.param", param.getApplyCode());
            activity.get().startActivity(intent);
        }

        public void uploadAttachment(View view) {
            final String url = param.getFileUrl();
            // With no attachment, this goes straight to the picker; with one, a two-item chooser
            // offers preview at index 0 or re-upload at index 1.
            if (url == null) {
                Intent intent = new Intent(activity.get(), AttachmentAppenderActivity.class);
                activity.get().startActivityForResult(intent, REQUEST_ATTACHMENT);
            } else {
                DialogUtils.showSingleChoiceDialog(
                        activity.get(),
                        null,
                        new CharSequence[]{"预览", "重传"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0: {
                                        // Reads the URL again rather than the captured url; only
                                        // image URLs can be previewed, and any other URL gets a
                                        // toast.
                                        if (!StringUtils.isImageUrl(param.getFileUrl())) {
                                            activity.get().showToast("无法预览的文件");
                                        } else {
                                            Intent intent = new Intent(activity.get(), InvoiceImageViewer.class);
                                            intent.putExtra("extra:title", "附件");
                                            intent.putExtra("extra.url", param.getFileUrl());
                                            activity.get().startActivityForResult(intent, REQUEST_ATTACHMENT_CHANGE);
                                        }
                                        break;
                                    }
                                    case 1: {
                                        Intent intent = new Intent(activity.get(), AttachmentAppenderActivity.class);
                                        activity.get().startActivityForResult(intent, REQUEST_ATTACHMENT);
                                        break;
                                    }
                                }
                            }
                        },
                        0).show();
            }
        }
    }
}

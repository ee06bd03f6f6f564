/*
 * Drives the budget operation form for either a recharge or a consume action, chosen by the type
 * passed in. It shows the budget's remaining amount as formatted text and collects the amount the
 * user types plus an attachment URL. On submit it builds a request parameter, validates it against
 * the remaining amount, and sends it through the budget controller while a loading dialog is
 * shown. The hosting activity is held weakly: the network callbacks check it for null before
 * touching the screen, and on success they close it. Attachments are added by launching a picker
 * for a result under REQUEST_ATTACHMENT.
 */
package com.jalvetix.smeclient.budget.vm;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.text.TextUtils;
import android.view.View;

import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.BudgetOperationType;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.param.CompanyBudgetRechargeParam;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.SecuredNumber;
import com.jalvetix.core.StringResponse;
import com.jalvetix.smeclient.budget.AttachmentAppenderActivity;
import com.jalvetix.smeclient.budget.validator.BudgetOperationValidator;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.BudgetController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.jalvetix.util.PriceDiscountFormat;

import java.lang.ref.WeakReference;

public class BudgetOperationModel extends BaseObservable {
    /**
     * The request code for the attachment picker; the host activity receives the picker's result
     * under this code.
     */
    public static final int REQUEST_ATTACHMENT = 1;
    private final BudgetOperationType type;
    private final CompanyBudget budget;
    private final WeakReference<BaseActivity> activity;
    /**
     * Formatted once from the surplus price at construction and parsed back into a number during
     * validation, so the format has to stay readable by SecuredNumber.
     */
    private String remain;
    private String recharge;
    private String attachment;
    public BudgetOperationModel(BudgetOperationType type, CompanyBudget budget, BaseActivity activity) {
        this.type = type;
        this.budget = budget;
        this.activity = new WeakReference<>(activity);
        this.remain = PriceDiscountFormat.getPrice(budget.getSurplusPrice());
    }
    public boolean isRechargeMode() {
        return type == BudgetOperationType.RECHARGE;
    }
    public String getRemain() {
        return remain;
    }
    public String getRecharge() { return recharge; }
    public void setRecharge(String value) {
        this.recharge = value;
    }
    public String getAttachment() { return attachment; }
    public void setAttachment(String attachment) {
        this.attachment = attachment;
        // Notifies all bound properties, so every view that shows or depends on the attachment
        // refreshes.
        notifyChange();
    }
    public void addAttachment(View view) {
        Intent intent = new Intent(activity.get(), AttachmentAppenderActivity.class);
        activity.get().startActivityForResult(intent, REQUEST_ATTACHMENT);
    }
    public void viewAttachment(View view) {
        Intent intent = new Intent(activity.get(), InvoiceImageViewer.class);
        intent.putExtra("extra:title", "附件");
        intent.putExtra("extra.url", attachment);
        activity.get().startActivity(intent);
    }
    /**
     * Used for both recharge and consume: the operation type goes into the request's data type, so
     * the same service call carries either action.
     */
    public void recharge(View view) {
        CompanyBudgetRechargeParam param = toParam();
        // A validation failure shows its message as a toast, and nothing is sent.
        if (!validateParam(param)) {
            return;
        }
        activity.get().showLoadingDialog();
        BudgetController.call(false, ClientService.SmeService.recharge, new ControllerListener<StringResponse>() {
            @Override
            public void succeed(StringResponse response) {
                // The activity may have been collected while the request was in flight; in that
                // case the result is dropped.
                BaseActivity current = activity.get();
                if (current == null) {
                    return;
                }
                current.dismissLoadingDialog();
                current.showToast("处理完成");
                // On success the form closes itself.
                current.finish();
            }

            @Override
            public void fail(int code, String message, StringResponse response) {
                BaseActivity current = activity.get();
                if (current == null) {
                    return;
                }
                current.dismissLoadingDialog();
                current.showToast(message);
            }

            @Override
            public void occurException(Exception e) {
                BaseActivity current = activity.get();
                if (current == null) {
                    return;
                }
                current.dismissLoadingDialog();
                current.showToast("请求异常");
            }
        }, param);
    }
    private boolean validateParam(CompanyBudgetRechargeParam param) {
        // The formatted remain string is turned back into a double, so the validator compares the
        // entered price with the same amount the user saw.
        double remain = new SecuredNumber(this.remain).doubleValue();
        String result = new BudgetOperationValidator(remain, param).validate();
        // The validator reports problems as a message; an empty or null result means the parameter
        // passed.
        if (!TextUtils.isEmpty(result)) {
            activity.get().showToast(result);
            return false;
        }
        return true;
    }
    private CompanyBudgetRechargeParam toParam() {
        CompanyBudgetRechargeParam param = new CompanyBudgetRechargeParam();
        param.setBudgetId(budget.getId());
        param.setDataType(type.typeCode);
        param.setEmployeeId(SmeCache.getLoginUser().id);
        // The typed amount is parsed through SecuredNumber, so its handling of empty or malformed
        // text decides what price is sent.
        param.setPrice(new SecuredNumber(recharge).doubleValue());
        param.setFileUrl(attachment);
        return param;
    }
}

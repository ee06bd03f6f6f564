/*
 * Toolbar actions for the reimbursement form. Adding an order requires an employee to be chosen
 * first; it then opens the import menu, with part of it hidden unless trip applications are open
 * and the form is not an update. Save and submit run the same validation and show its message on
 * failure. Otherwise they set the status to TEMP or CREATE and ask the repository to submit.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.view.View;

import com.jalvetix.reimburse.domain.ReimburseStatus;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.reimburse.book.ImportMenuDialog;
import com.jalvetix.smeclient.reimburse.book.ReimburseBookRepository;
import com.jalvetix.smeclient.reimburse.book.ReimburseInfoParamValidator;

import java.lang.ref.WeakReference;

public class ReimburseMenuHandler {
    private final WeakReference<BaseActivity> activity;
    private final ReimburseInfoParam param;
    private final ReimburseBookRepository repository;

    public ReimburseMenuHandler(ReimburseInfoParam param, ReimburseBookRepository repository, BaseActivity activity) {
        this.param = param;
        this.repository = repository;
        this.activity = new WeakReference<>(activity);
    }

    public void add(View view) {
        int employeeId = param.getEmployeeId();
        boolean openTripApply = SmeCache.getCompany().getCompanyConfig().isOpenTripApply();
        // hideMenu is false only when trip applications are open and isUpdate is false; for
        // example, open=true with update=true gives true.
        boolean hideMenu = !(openTripApply && !param.isUpdate());
        if (employeeId == 0) {
            activity.get().showToast("");
        } else {
            ImportMenuDialog.create(param, hideMenu)
                    .show(activity.get().getSupportFragmentManager(), "");
        }
    }

    public void save(View view) {
        ReimburseInfoParamValidator validator = new ReimburseInfoParamValidator(param);
        String message = validator.validate();
        if (message != null) {
            activity.get().showToast(message);
        } else {
            // Status is set only after validation passes, so a failed save leaves the status
            // untouched.
            param.setStatus(ReimburseStatus.TEMP);
            repository.submit();
        }
    }

    public void submit(View view) {
        ReimburseInfoParamValidator validator = new ReimburseInfoParamValidator(param);
        String message = validator.validate();
        if (message != null) {
            activity.get().showToast(message);
        } else {
            param.setStatus(ReimburseStatus.CREATE);
            repository.submit();
        }
    }
}

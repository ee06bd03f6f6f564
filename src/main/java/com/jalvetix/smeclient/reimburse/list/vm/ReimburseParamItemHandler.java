/*
 * Handles clicks on the reimbursement filter form that is bound to a ReimburseParamItem. The
 * confirm method hands the wrapped ReimburseListParam to the OnReturn callback. The other handlers
 * open pickers whose selection writes into the same param and then calls notifyChange, so bound
 * views re-read their values. The activity is held weakly and checked before each use, including
 * inside the asynchronous callbacks, so a result that arrives after the activity is gone does
 * nothing. Choosing a department first loads the list from the APPLY_DEPARTMENTS service for the
 * logged-in user's company, then shows it in a single-choice dialog.
 */
package com.jalvetix.smeclient.reimburse.list.vm;

import android.content.DialogInterface;
import android.view.View;

import com.jalvetix.common.response.ApplyDepartmentsResponse;
import com.jalvetix.common.response.ApplyDepartmentsResponse.ApplyDepartment;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.param.ReimburseListParam;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ReimburseParamItemHandler {

    private final ReimburseParamItem param;
    /**
     * A weak reference keeps the pending network and dialog callbacks from holding a finished
     * activity in memory; every access is guarded by checkContext.
     */
    private final WeakReference<BaseActivity> context;
    private final OnReturn<ReimburseListParam> callback;

    public ReimburseParamItemHandler(ReimburseParamItem param, BaseActivity context, OnReturn<ReimburseListParam> callback) {
        this.param = param;
        this.context = new WeakReference<BaseActivity>(context);
        this.callback = callback;
    }

    public void confirm(View view) {
        // Returns the param as it currently stands; this method does not validate it or check the
        // date order.
        callback.onComplete(param.param);
    }

    private boolean checkContext() {
        return context.get() != null;
    }

    public void chooseBelongDepartment(View view) {
        if (checkContext()) {
            // Each of the three outcome callbacks dismisses this loading dialog, but only while
            // the activity is still reachable.
            context.get().showLoadingDialog("正在获取部门信息");
            FlightController.call(false, ClientService.SmeService.APPLY_DEPARTMENTS, new ControllerListener<ApplyDepartmentsResponse>() {
                @Override
                public void succeed(ApplyDepartmentsResponse response) {
                    if (checkContext()) {
                        BaseActivity activity = context.get();
                        activity.dismissLoadingDialog();
                        // A missing department list is treated as empty. getData() itself is
                        // assumed to be non-null.
                        final List<ApplyDepartment> departments = response.getData().dptDataList == null ? new ArrayList<ApplyDepartment>() : response.getData().dptDataList;
                        Iterator<ApplyDepartment> iterator = departments.iterator();
                        while (iterator.hasNext()) {
                            // Entries whose id is "blank" are removed before the names are built,
                            // so dialog positions line up with the departments list. For example,
                            // [A, blank, B] gives the names [A, B], and which = 1 selects B.
                            if ("blank".equals(iterator.next().getDptid())) {
                                iterator.remove();
                            }
                        }
                        List<String> names = new ArrayList<String>();
                        for (ApplyDepartment applyDepartment : departments) {
                            names.add(applyDepartment.getName());
                        }
                        // The dialog opens with an empty title and with index 0 preselected.
                        DialogUtils.showSingleChoiceDialog(activity, "", names.toArray(new CharSequence[]{}), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                                // The department is applied through the param's own update method.
                                // notifyChange then makes the bound department text re-read
                                // getBelongDep.
                                param.param.updateFeeDepartment(departments.get(which));
                                param.notifyChange();
                            }
                        }, 0).show();
                    }
                }

                @Override
                public void fail(int code, String message, ApplyDepartmentsResponse response) {
                    if (checkContext()) {
                        BaseActivity activity = context.get();
                        activity.dismissLoadingDialog();
                        activity.showToast("获取部门信息失败");
                    }
                }

                @Override
                public void occurException(Exception e) {
                    if (checkContext()) {
                        BaseActivity activity = context.get();
                        activity.dismissLoadingDialog();
                        activity.showToast("获取部门信息失败");
                    }
                }
            }, SmeCache.getLoginUser().getBelongCompanyId());
        }
    }

    public void chooseStartDate(View view) {
        if (checkContext()) {
            DateWidgetDlg.createForExpensesClaim(context.get(), new DateWidgetDlg.DateSelectDone() {
                @Override
                public void dateSelected(Calendar selectDate) {
                    // The selected day is written as a yyyy-MM-dd string into the submit start
                    // date. It is not compared with the end date.
                    String date = DateFormatUtils.format(selectDate, "yyyy-MM-dd");
                    param.param.setSubmitStartDate(date);
                    param.notifyChange();
                }
            }, false).show();
        }
    }

    public void chooseEndDate(View view) {
        if (checkContext()) {
            DateWidgetDlg.createForExpensesClaim(context.get(), new DateWidgetDlg.DateSelectDone() {
                @Override
                public void dateSelected(Calendar selectDate) {
                    // Mirrors chooseStartDate, but sets the submit end date; a date earlier than
                    // the start date is still accepted.
                    String date = DateFormatUtils.format(selectDate, "yyyy-MM-dd");
                    param.param.setSubmitEndDate(date);
                    param.notifyChange();
                }
            }, false).show();
        }
    }
}

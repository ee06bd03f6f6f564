/*
 * Handles the actions of the budget create and edit screen on a shared BudgetCenter model: picking
 * the parent budget or department from server lists, launching the manager and attachment screens,
 * viewing the attachment and submitting. Pickers fetch through BudgetController, show a
 * SingleChoiceDialog and write the choice back into the model. Results from the launched screens
 * return to the host activity under the two request codes. Submission builds the parameter from
 * the model, adds the current user's id and validates it with BudgetCreateModelValidator before
 * anything is sent.
 */
package com.jalvetix.smeclient.budget.vm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.domain.Department;
import com.jalvetix.budget.param.CompanyBudgetCreateParam;
import com.jalvetix.budget.response.ChildDepartmentResponse;
import com.jalvetix.budget.response.CompanyBudgetResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.StringResponse;
import com.jalvetix.smeclient.budget.AttachmentAppenderActivity;
import com.jalvetix.smeclient.budget.BudgetCenterActivity;
import com.jalvetix.smeclient.budget.validator.BudgetCreateModelValidator;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.control.BudgetController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.manage.EmployeeListActivity;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.jalvetix.smeclient.widget.SingleChoiceDialog;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * Handles edit-screen actions. The activity is held weakly; request callbacks return early once it
 * is gone, while the other actions dereference it without a null check.
 */
public class BudgetCenterEditHandler {

    /**
     * The model is shared with the screen's bindings; picker callbacks write into it directly.
     */
    private final BudgetCenter budgetCenter;
    private final WeakReference<BaseActivity> activity;

    /**
     * Request codes passed to startActivityForResult; the host activity tells the manager result
     * and the attachment result apart by these values.
     */
    public static final int REQUEST_CHOOSE_PASSENGER = 1;
    public static final int REQUEST_ATTACHMENT = 2;

    public BudgetCenterEditHandler(BudgetCenter budgetCenter, BaseActivity activity) {
        this.budgetCenter = budgetCenter;
        this.activity = new WeakReference<>(activity);
    }

    public void chooseBelong(View view) {
        activity.get().showLoadingDialog();
        BudgetController.call(false, ClientService.SmeService.queryCompanyBudget,
                new ControllerListener<CompanyBudgetResponse>() {
                    @Override
                    public void succeed(CompanyBudgetResponse response) {
                        BaseActivity host = activity.get();
                        if (host == null) {
                            return;
                        }
                        host.dismissLoadingDialog();
                        // UnWrapper turns the response data into a list of budgets, and the budget
                        // being edited is then removed so it cannot be picked as its own parent:
                        // editing budget 7 drops the entry with id 7. For a new form budgetId is
                        // 0, so only an entry with id 0 would be dropped.
                        List<CompanyBudget> departments = new UnWrapper(response.getData().getData()).unwrap();
                        Iterator<CompanyBudget> dit = departments.iterator();
                        // Removal goes through the iterator, since removing through the list
                        // itself while iterating it can throw ConcurrentModificationException.
                        while (dit.hasNext()) {
                            CompanyBudget budget = dit.next();
                            if (budget.getId() == budgetCenter.getBudgetId()) {
                                dit.remove();
                            }
                        }
                        // An empty list, whether it came back empty from the server or became
                        // empty after the removal, shows a toast and opens no dialog.
                        if (departments.isEmpty()) {
                            activity.get().showToast("没有可用成本中心数据");
                        } else {
                            new SingleChoiceDialog.Builder<CompanyBudget>((Context) activity.get())
                                    .data(departments)
                                    .converter(new SingleChoiceDialog.Converter<CompanyBudget>() {
                                        @Override
                                        public String convert(CompanyBudget budget) {
                                            return budget.getName();
                                        }
                                    })
                                    .onReturn(new OnReturn<CompanyBudget>() {
                                        @Override
                                        public void onComplete(CompanyBudget data) {
                                            // setBelong(CompanyBudget) does not notify, so
                                            // notifyChange is called here to refresh the bound
                                            // views.
                                            budgetCenter.setBelong(data);
                                            budgetCenter.notifyChange();
                                        }
                                    })
                                    .show();
                        }
                    }

                    @Override
                    public void fail(int errno, String error, CompanyBudgetResponse data) {
                        BaseActivity host = activity.get();
                        if (host == null) {
                            return;
                        }
                        host.dismissLoadingDialog();
                    }

                    @Override
                    public void occurException(Exception ex) {
                        BaseActivity host = activity.get();
                        if (host == null) {
                            return;
                        }
                        host.dismissLoadingDialog();
                    }
                }, SmeCache.getLoginUser().id);
    }

    /**
     * Fetches departments for the logged-in user's company rather than for the user, and unlike
     * chooseBelong removes nothing from the result.
     */
    public void chooseDepartment(View view) {
        activity.get().showLoadingDialog();
        BudgetController.call(false, ClientService.SmeService.getChildDepartment,
                new ControllerListener<ChildDepartmentResponse>() {
                    @Override
                    public void succeed(ChildDepartmentResponse response) {
                        BaseActivity host = activity.get();
                        if (host == null) {
                            return;
                        }
                        host.dismissLoadingDialog();
                        // The response data is cast to ChildDepartmentResponse.Inner to reach the
                        // department list.
                        List<Department> departments = ((ChildDepartmentResponse.Inner) response.getData().getData())
                                .getDptDataList();
                        if (departments.isEmpty()) {
                            activity.get().showToast("没有可用部门数据");
                        } else {
                            new SingleChoiceDialog.Builder<Department>((Context) activity.get())
                                    .data(departments)
                                    .converter(new SingleChoiceDialog.Converter<Department>() {
                                        @Override
                                        public String convert(Department department) {
                                            return department.getName();
                                        }
                                    })
                                    .onReturn(new OnReturn<Department>() {
                                        @Override
                                        public void onComplete(Department data) {
                                            // setDepartment notifies views itself and also copies
                                            // the department's name into the budget name.
                                            budgetCenter.setDepartment(data);
                                        }
                                    })
                                    .show();
                        }
                    }

                    @Override
                    public void fail(int errno, String error, ChildDepartmentResponse data) {
                        BaseActivity host = activity.get();
                        if (host == null) {
                            return;
                        }
                        host.dismissLoadingDialog();
                    }

                    @Override
                    public void occurException(Exception ex) {
                        BaseActivity host = activity.get();
                        if (host == null) {
                            return;
                        }
                        host.dismissLoadingDialog();
                    }
                }, SmeCache.getLoginUser().getBelongCompanyId());
    }

    /**
     * Starts the employee list with a title extra; the chosen employee returns to the host
     * activity under REQUEST_CHOOSE_PASSENGER.
     */
    public void chooseManager(View view) {
        Intent intent = new Intent(view.getContext(), EmployeeListActivity.class);
        intent.putExtra("title", "添加负责人");
        activity.get().startActivityForResult(intent, REQUEST_CHOOSE_PASSENGER);
    }

    public void addAttachment(View view) {
        Intent intent = new Intent(activity.get(), AttachmentAppenderActivity.class);
        activity.get().startActivityForResult(intent, REQUEST_ATTACHMENT);
    }

    /**
     * Opens the image viewer with whatever attachment value the model holds, without the image-URL
     * check the approval screen applies.
     */
    public void viewAttachment(View view) {
        Intent intent = new Intent(activity.get(), InvoiceImageViewer.class);
        intent.putExtra("extra:title", "附件");
        intent.putExtra("extra.url", budgetCenter.getAttachment());
        activity.get().startActivity(intent);
    }

    /**
     * The employee id is added after toParam because the model does not carry the submitting user.
     */
    public void createBudgetItem(View view) {
        CompanyBudgetCreateParam param = budgetCenter.toParam();
        param.setEmployeeId(SmeCache.getLoginUser().id);
        // When validation fails, the validator's message is shown and no request is sent.
        if (validateParam(param)) {
            activity.get().showLoadingDialog();
            BudgetController.call(false, ClientService.SmeService.createOrUpdateCompanyBudget,
                    new ControllerListener<StringResponse>() {
                        @Override
                        public void succeed(StringResponse data) {
                            BaseActivity host = activity.get();
                            if (host == null) {
                                return;
                            }
                            host.dismissLoadingDialog();
                            activity.get().showToast("提交成功");
                            Intent intent = new Intent(activity.get(), BudgetCenterActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing BudgetCenterActivity back
                            // to the top and closes the screens above it, so a successful submit
                            // returns to the list.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.get().startActivity(intent);
                        }

                        @Override
                        public void fail(int errno, String error, StringResponse data) {
                            BaseActivity host = activity.get();
                            if (host == null) {
                                return;
                            }
                            host.dismissLoadingDialog();
                            activity.get().showToast(error);
                        }

                        @Override
                        public void occurException(Exception ex) {
                            BaseActivity host = activity.get();
                            if (host == null) {
                                return;
                            }
                            host.dismissLoadingDialog();
                            activity.get().showToast("请求异常");
                        }
                    }, param);
        }
    }

    private boolean validateParam(CompanyBudgetCreateParam param) {
        String error = new BudgetCreateModelValidator(param).validate();
        // The validator returns null when every rule passes, so a null or empty message counts as
        // a pass.
        boolean pass = TextUtils.isEmpty(error);
        if (!pass) {
            activity.get().showToast(error);
        }

        return pass;
    }
}

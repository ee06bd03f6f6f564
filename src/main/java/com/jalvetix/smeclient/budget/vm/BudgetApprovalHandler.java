/*
 * Backs the actions of a budget approval screen: passing, rejecting, appending a log note, viewing
 * the attachment and cancelling the approval. Pass, reject and log each open a remark dialog and
 * send the entered text, with the approval id and the logged-in user's id, through
 * BudgetController; cancel asks for confirmation first. Every request shows the host activity's
 * loading dialog before the call and dismisses it in each callback, showing a toast on failure or
 * exception.
 */
package com.jalvetix.smeclient.budget.vm;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.CompanyBudgetApproval;
import com.jalvetix.budget.param.CompanyBudgetAuditParam;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.StringResponse;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.control.BudgetController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.jalvetix.smeclient.reimburse.detail.AssessReimburseDialog;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.StringUtils;

/**
 * Generic over the host activity so one handler can serve any BaseActivity; only an
 * ApprovalOrderListActivity host gets its list refreshed after an audit.
 */
public class BudgetApprovalHandler<T extends BaseActivity> {
    private final CompanyBudgetApproval approval;
    private final T activity;

    public BudgetApprovalHandler(CompanyBudgetApproval approval, T activity) {
        this.approval = approval;
        this.activity = activity;
    }

    public void pass(View v) {
        AssessReimburseDialog reimburseDialog = AssessReimburseDialog.create("pass");
        // The audit request is made only from onComplete, so nothing is sent until the dialog
        // hands back the remark.
        reimburseDialog.setReturn(new OnReturn<String>() {
            @Override
            public void onComplete(String data) {
                audit(true, data);
            }
        });
        reimburseDialog.show(activity.getFragmentManager(), null);
    }

    public void reject(View v) {
        AssessReimburseDialog reimburseDialog = AssessReimburseDialog.create("reject");
        reimburseDialog.setReturn(new OnReturn<String>() {
            @Override
            public void onComplete(String data) {
                audit(false, data);
            }
        });
        reimburseDialog.show(activity.getFragmentManager(), null);
    }

    /**
     * Builds the audit parameter: the assessor status is sent as the string "1" for pass and "0"
     * for reject, with the dialog's remark attached.
     */
    private void audit(boolean pass, String remark) {
        activity.showLoadingDialog();
        CompanyBudgetAuditParam param = new CompanyBudgetAuditParam();
        param.setId(approval.getId());
        // The employee id is read from the logged-in user in SmeCache at the moment of the audit,
        // not taken from the approval.
        param.setEmployeeId(SmeCache.getLoginUser().id);
        param.setAssessorStatus(pass? "1" : "0");
        param.setRemark(remark);
        // On success no toast is shown; the list is refreshed only when the host is an
        // ApprovalOrderListActivity, other hosts just lose the loading dialog. A failure shows the
        // server's error text.
        BudgetController.call(false, ClientService.SmeService.audit, new ControllerListener<StringResponse>() {
            @Override
            public void succeed(StringResponse data) {
                activity.dismissLoadingDialog();
                if (activity instanceof ApprovalOrderListActivity) {
                    ((ApprovalOrderListActivity) activity).refresh();
                }
            }

            @Override
            public void fail(int errno, String error, StringResponse data) {
                activity.dismissLoadingDialog();
                activity.showToast(error);
            }

            @Override
            public void occurException(Exception ex) {
                activity.dismissLoadingDialog();
                activity.showToast("请求异常");
            }
        }, param);
    }

    /**
     * Unlike audit, the log request passes the approval id, the user id and the remark as separate
     * call arguments rather than a parameter object, and success shows a completion toast without
     * refreshing anything.
     */
    public void appendLog(View v) {
        AssessReimburseDialog reimburseDialog = AssessReimburseDialog.create("append_log");
        reimburseDialog.setReturn(new OnReturn<String>() {
            @Override
            public void onComplete(final String data) {
                activity.showLoadingDialog();
                BudgetController.call(false, ClientService.SmeService.appendLog, new ControllerListener<StringResponse>() {
                    @Override
                    public void succeed(StringResponse data) {
                        activity.dismissLoadingDialog();
                        activity.showToast("处理完成");
                    }

                    @Override
                    public void fail(int errno, String error, StringResponse data) {
                        activity.dismissLoadingDialog();
                        activity.showToast(error);
                    }

                    @Override
                    public void occurException(Exception ex) {
                        activity.dismissLoadingDialog();
                        activity.showToast("请求异常");
                    }
                }, approval.getId(), SmeCache.getLoginUser().id, data);
            }
        });
        reimburseDialog.show(activity.getFragmentManager(), null);
    }

    public void viewAttachment(View v) {
        // Only URLs that StringUtils.isImageUrl accepts open the image viewer, with the title and
        // URL passed under the viewer's extra keys; any other file gets a cannot-preview toast.
        if (!StringUtils.isImageUrl(this.approval.getFileUrl())) {
            activity.showToast("无法预览的文件");
        } else {
            Intent intent = new Intent(activity, InvoiceImageViewer.class);
            intent.putExtra("extra:title", "附件");
            intent.putExtra("extra.url", this.approval.getFileUrl());
            activity.startActivity(intent);
        }
    }

    public void cancelApproval(View v) {
        // Confirming the alert sends the cancel request with an empty remark; on success the host
        // activity is finished.
        DialogUtils.showAlertDialog(v.getContext(), null, "当前审批即将被撤销", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.showLoadingDialog();
                BudgetController.call(false, ClientService.SmeService.cancelApprovalByBudget,
                        new ControllerListener<StringResponse>() {
                            @Override
                            public void succeed(StringResponse data) {
                                activity.dismissLoadingDialog();
                                activity.showToast("处理完成");
                                activity.finish();
                            }

                            @Override
                            public void fail(int errno, String error, StringResponse data) {
                                activity.dismissLoadingDialog();
                                activity.showToast(error);
                            }

                            @Override
                            public void occurException(Exception ex) {
                                activity.dismissLoadingDialog();
                                activity.showToast("请求异常");
                            }
                        }, approval.getId(), SmeCache.getLoginUser().id, "");
            }
        }, null).show();
    }
}

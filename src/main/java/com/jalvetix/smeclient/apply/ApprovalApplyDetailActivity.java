/*
 * Shows one business-trip application to an approver and lets them approve it, reject it, or add a
 * follow-up note. onCreate reads oaWipeId and the audited flag from the intent, shows a loading
 * dialog and asks FlightController for the detail; on success the order goes into mDetail and
 * attachData2V binds it to four lists and a set of text views, while a failure or exception shows
 * a toast and closes the screen. The audited flag decides which button row is visible. The pass
 * and reject buttons both send ASSESSOR_APPLY, with 0 or 1 respectively, and add-log sends
 * ADD_APPLY_LOG. Each action first collects a remark in a dialog and closes the activity when the
 * reply code is 0.
 */
package com.jalvetix.smeclient.apply;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.apply.AddApplyParam;
import com.jalvetix.apply.ApplyDetailResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.widget.FastAdapter;

public class ApprovalApplyDetailActivity extends BaseActivity {
    /**
     * Four list fields are looked up only inside attachData2V, so they stay null until the detail
     * request succeeds.
     */
    NoScrollableListView passLv;
    NoScrollableListView copyPassLv;
    NoScrollableListView routLv;
    NoScrollableListView logLv;
    /**
     * Set only by the detail request's succeed callback; every click handler below reads it, which
     * works because those handlers are attached after it is assigned.
     */
    ApplyDetailResponse.ApplyDetail mDetail;
    /**
     * Copied from the intent in onCreate; true shows the add-log row, false shows the pass/reject
     * row.
     */
    private boolean mIsAudited = false;

    /**
     * A caller that omits this extra gets false, so the screen opens in approve/reject mode.
     */
    public static final String EXTRA_AUDITED = "isAudited";  // 是否已审核

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_apply_detail);

        // The loading dialog stays up until one of the three callbacks below dismisses it.
        showLoadingDialog();
        // The id sent with the logged-in user's id as the request arguments; it is not
        // null-checked here.
        String oaWipeId = getIntent().getStringExtra("oaWipeId");
        mIsAudited = getIntent().getBooleanExtra(EXTRA_AUDITED, false);
        // The callback runs on the request's completion, and only then does attachData2V touch the
        // views.
        FlightController.call(false, ClientService.SmeService.GET_APPLY_DETAIL,
                new ControllerListener<ApplyDetailResponse>() {
                    @Override
                    public void succeed(ApplyDetailResponse response) {
                        // Keeps only the business-trip order from the response; the rest of the
                        // payload is not used.
                        mDetail = response.getData().getBusinessTripOrder();
                        // Binding happens before the loading dialog is dismissed, so the user
                        // never sees a half-filled layout without the spinner.
                        attachData2V();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void fail(int errCode, String errMsg, ApplyDetailResponse response) {
                        // On an error reply the screen closes instead of staying empty, since no
                        // data was bound.
                        dismissLoadingDialog();
                        showToast(errMsg);
                        finish();
                    }

                    @Override
                    public void occurException(Exception e) {
                        // Same handling as fail, with the exception message as the toast text.
                        dismissLoadingDialog();
                        showToast(e.getMessage());
                        finish();
                    }

                }, oaWipeId, SmeCache.getLoginUser().id);
    }

    @Override
    protected String getActionBarTitle() {
        return "申请单详情";
    }

    /**
     * Binds mDetail to the layout and wires the action buttons; it must run only after mDetail is
     * set, as it dereferences it throughout.
     */
    private void attachData2V() {
        passLv = (NoScrollableListView) findViewById(R.id.apply_pass_list);
        copyPassLv = (NoScrollableListView) findViewById(R.id.apply_copy_pass_list);
        routLv = (NoScrollableListView) findViewById(R.id.apply_route_list);
        logLv = (NoScrollableListView) findViewById(R.id.apply_log_list);

        // Traveller rows show name, department and, in the phone slot, the traveller code.
        passLv.setAdapter(new FastAdapter<AddApplyParam.ApplyTraveller>(this,
                R.layout.apply_passenger_item, mDetail.getEmpList()) {
            @Override
            protected void setItemData(VH holder, AddApplyParam.ApplyTraveller traveller) {
                holder.setText(R.id.passenger_name, traveller.getTravellerName());
                holder.setText(R.id.passenger_department, traveller.getDepName());
                holder.setText(R.id.passenger_phone, traveller.getTraveller_code());
            }
        });
        // Carbon-copy people are optional: when the list is null or empty no adapter is set and
        // the section header is hidden, so no empty heading is shown.
        if (mDetail.getCcEmps() != null && mDetail.getCcEmps().size() > 0) {
            copyPassLv.setAdapter(new FastAdapter<AddApplyParam.ApplyTraveller>(this,
                    R.layout.apply_passenger_item, mDetail.getCcEmps()) {
                @Override
                protected void setItemData(VH holder, AddApplyParam.ApplyTraveller traveller) {
                    holder.setText(R.id.passenger_name, traveller.getTravellerName());
                    holder.setText(R.id.passenger_department, traveller.getDepName());
                    holder.setText(R.id.passenger_phone, traveller.getTraveller_code());
                }
            });
            findView(R.id.apply_copy_pass_txv).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.apply_copy_pass_txv).setVisibility(View.GONE);
        }
        // One row per trip leg, with departure and arrival cities and dates, the transport tool
        // and a remark.
        routLv.setAdapter(new FastAdapter<AddApplyParam.ApplyRoute>(this,
                R.layout.apply_route_list_item, mDetail.getTripList()) {
            @Override
            protected void setItemData(VH holder, AddApplyParam.ApplyRoute applyRoute) {
                holder.setText(R.id.apply_from, applyRoute.getFromCity());
                holder.setText(R.id.apply_start_date, applyRoute.getStartDate());
                holder.setText(R.id.apply_to, applyRoute.getEndCity());
                holder.setText(R.id.apply_end_date, applyRoute.getEndDate());
                holder.setText(R.id.apply_tool, applyRoute.getTool());
                // A null remark is shown as "无" so the label never reads "备注：null".
                holder.setText(R.id.apply_reason, "备注：" + (applyRoute.getRemark() == null ? "无" : applyRoute.getRemark()));
            }
        });
        // Approval history rows show the log's remark text and a shortened creation time.
        logLv.setAdapter(new FastAdapter<ApplyDetailResponse.AssessLog>(this,
                R.layout.apply_log_item, mDetail.getLogList()) {
            @Override
            protected void setItemData(VH holder, ApplyDetailResponse.AssessLog applyLog) {
                holder.setText(R.id.apply_log_detail, applyLog.getOperation() + "："
                        + applyLog.getRemark());
                // This call writes the same view as the call above, so the plain remark is what
                // ends up displayed.
                holder.setText(R.id.apply_log_detail, applyLog.getRemark());
                String logDate = applyLog.getCreateTime();
                // Only a 19-character value such as the pattern "yyyy-MM-dd HH:mm:ss" is trimmed;
                // substring(5, 16) keeps characters 5 to 15, giving "MM-dd HH:mm". Any other
                // length, or null, is shown unchanged.
                if (logDate != null && logDate.length() == 19)
                    logDate = logDate.substring(5, 16);
                holder.setText(R.id.apply_log_date, logDate);
            }
        });

        TextView applyReasonTxv = (TextView) findViewById(R.id.apply_big_reason);
        applyReasonTxv.setText(mDetail.getRemark());

        TextView applyProjectTxv = (TextView)findViewById(R.id.apply_project);
        applyProjectTxv.setText(mDetail.getApplyProjectName());

        TextView departmentTxv = (TextView)findViewById(R.id.department);
        departmentTxv.setText(mDetail.getDepName());

        TextView projectTxv = (TextView)findViewById(R.id.project);
        projectTxv.setText(mDetail.getProjectName());

        TextView daysTxv = (TextView) findViewById(R.id.apply_days);
        // Trip days and estimated price are appended by string concatenation, so a null value
        // would print as "null".
        daysTxv.setText("出差总天数: " + mDetail.getTripDayNumber());

        TextView priceTxv = (TextView) findViewById(R.id.apply_price);
        priceTxv.setText("预估费用: " + mDetail.getEstimatePrice());

        TextView peopleTxv = (TextView) findViewById(R.id.apply_people);
        peopleTxv.setText("申请人:" + mDetail.getTravellerName());

        TextView leaderTxv = (TextView) findViewById(R.id.apply_leader);
        // Only the first assessor in the list is shown; a null or empty list falls back to "无".
        // The element is cast to ApplyAssessor before reading its name.
        if (mDetail.getAssessorList() != null && mDetail.getAssessorList().size() > 0)
            leaderTxv.setText("审批人:" + ((AddApplyParam.ApplyAssessor) mDetail.getAssessorList().get(0)).getAssessorName());
        else
            leaderTxv.setText("审批人: 无");

        TextView numTxv = (TextView) findViewById(R.id.apply_num);
        numTxv.setText("审批单号:" + mDetail.getOaWipeCode());

        TextView dateTxv = (TextView) findViewById(R.id.apply_date);
        dateTxv.setText("提交时间:" + mDetail.getCreateTime());

        final LinearLayout unauditButtonLayout = (LinearLayout) findViewById(R.id.unaudit_button_layout);
        // This row and the audited row further down use opposite conditions on mIsAudited, so
        // exactly one of them is visible.
        if (!mIsAudited) {
            unauditButtonLayout.setVisibility(View.VISIBLE);
        } else {
            unauditButtonLayout.setVisibility(View.GONE);
        }

        // Approve flow: a dialog collects an optional remark, then the approval is sent with
        // decision value 0.
        final Button pass = (Button) findViewById(R.id.apply_pass);
        pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ApprovalApplyDetailActivity.this);
                // The form is inflated with no parent, since AlertDialog supplies the container;
                // this dialog keeps the layout's own title.
                View dialog = getLayoutInflater().inflate(R.layout.assessor_apply_form, null);
                final EditText remarkEdit = (EditText) dialog.findViewById(R.id.remark_edit);
                builder.setView(dialog);
                builder.setPositiveButton(R.string.confirm_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 获取EditText中输入的内容
                                String remark = remarkEdit.getText().toString();
                                // Shown before the request; each of the three callbacks dismisses
                                // it.
                                showLoadingDialog();
                                FlightController.call(false, ClientService.SmeService.ASSESSOR_APPLY,
                                        new ControllerListener() {
                                            @Override
                                            public void succeed(Response response) {
                                                dismissLoadingDialog();
                                                // A success callback with a non-zero code only
                                                // dismisses the spinner: no toast is shown and the
                                                // screen stays open.
                                                if (response.getCode() == 0) {
                                                    showToast("审批成功");
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void fail(int errCode, String errMsg, Response response) {
                                                dismissLoadingDialog();
                                                showToast(errMsg);
                                            }

                                            @Override
                                            public void occurException(Exception e) {
                                                dismissLoadingDialog();
                                                showToast(e.getMessage());
                                            }
                                        }, mDetail.getOaWipeCode(), 0, SmeCache.getLoginUser().getId(),
                                        remark, SmeCache.isBusiness());
                            }
                        }).setNegativeButton(R.string.cancel_text, null);
                // A new builder and form are created on every click, so a remark typed earlier is
                // not carried over.
                builder.create().show();
            }
        });

        // Reject flow: the same form and request as approve, but retitled and sent with decision
        // value 1.
        Button reject = (Button) findViewById(R.id.apply_reject);
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ApprovalApplyDetailActivity.this);
                View dialog = getLayoutInflater().inflate(R.layout.assessor_apply_form, null);
                // The title view is looked up by an id from android.support.v4.R rather than the
                // app's own R.
                TextView title = (TextView) dialog.findViewById(android.support.v4.R.id.title);
                title.setText("拒绝原因");
                final EditText remarkEdit = (EditText) dialog.findViewById(R.id.remark_edit);
                builder.setView(dialog);
                builder.setPositiveButton(R.string.confirm_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 获取EditText中输入的内容
                                String remark = remarkEdit.getText().toString();
                                showLoadingDialog();
                                FlightController.call(false, ClientService.SmeService.ASSESSOR_APPLY,
                                        new ControllerListener() {
                                            @Override
                                            public void succeed(Response response) {
                                                dismissLoadingDialog();
                                                if (response.getCode() == 0) {
                                                    // The success toast text is the same for rejection
                                                    // as for approval.
                                                    showToast("审批成功");
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void fail(int errCode, String errMsg, Response response) {
                                                dismissLoadingDialog();
                                                showToast(errMsg);
                                            }

                                            @Override
                                            public void occurException(Exception e) {
                                                dismissLoadingDialog();
                                                showToast(e.getMessage());
                                            }
                                        }, mDetail.getOaWipeCode(), 1, SmeCache.getLoginUser().getId(),
                                        remark, SmeCache.isBusiness());
                            }
                        }).setNegativeButton(R.string.cancel_text, null);
                builder.create().show();
            }
        });

        // Visible only for already-audited applications, where a follow-up note replaces
        // approve/reject.
        final LinearLayout auditedButtonLayout = (LinearLayout) findViewById(R.id.audited_button_layout);
        if (mIsAudited) {
            auditedButtonLayout.setVisibility(View.VISIBLE);
        } else {
            auditedButtonLayout.setVisibility(View.GONE);
        }
        // Follow-up flow: collects an explanation and sends it with ADD_APPLY_LOG instead of a
        // decision.
        Button addLog = (Button) findViewById(R.id.add_log);
        addLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ApprovalApplyDetailActivity.this);
                View dialog = getLayoutInflater().inflate(R.layout.assessor_apply_form, null);
                TextView title = (TextView) dialog.findViewById(android.support.v4.R.id.title);
                // Retitles the shared form for the follow-up note.
                title.setText("补审说明");
                final EditText remarkEdit = (EditText) dialog.findViewById(R.id.remark_edit);
                builder.setView(dialog);
                builder.setPositiveButton(R.string.confirm_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 获取EditText中输入的内容
                                String remark = remarkEdit.getText().toString();
                                // The spinner is handled the same way as in the approve and reject
                                // requests.
                                showLoadingDialog();
                                FlightController.call(false, ClientService.SmeService.ADD_APPLY_LOG,
                                        new ControllerListener() {
                                            @Override
                                            public void succeed(Response response) {
                                                dismissLoadingDialog();
                                                // On code 0 the activity closes, so the added log
                                                // entry is not shown on this screen. A non-zero code
                                                // leaves the screen open with no message.
                                                if (response.getCode() == 0) {
                                                    showToast("补审成功");
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void fail(int errCode, String errMsg, Response response) {
                                                dismissLoadingDialog();
                                                showToast(errMsg);
                                            }

                                            @Override
                                            public void occurException(Exception e) {
                                                dismissLoadingDialog();
                                                showToast(e.getMessage());
                                            }
                                        }, mDetail.getOaWipeCode(), SmeCache.getLoginUser().getId(),
                                        remark);
                            }
                        }).setNegativeButton(R.string.cancel_text, null);
                // Cancel is a null listener, so it just closes the dialog without sending
                // anything.
                builder.create().show();
            }
        });
    }

}

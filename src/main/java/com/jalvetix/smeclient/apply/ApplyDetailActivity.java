/*
 * Shows one business-trip application fetched from the server and lets the user cancel or edit it.
 * onCreate reads the application id from the intent and requests the detail together with the
 * logged-in user's id. On success the data is stored in mDetail and attachData2V binds it to four
 * lists and a set of text fields; any failure closes the screen after a toast. The cancel and edit
 * buttons are wired inside attachData2V and both read mDetail, so they act only once the detail
 * has loaded.
 */
package com.jalvetix.smeclient.apply;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

/**
 * 申请单详情
 *
 */
public class ApplyDetailActivity extends BaseActivity {
    /**
     * Intent extra key holding the application id that is sent with the detail request; the caller
     * must supply it.
     */
    public static final String EXTRA_OAWIPEID = "oaWipeId";
    public static final String EXTRA_FROM_ORDER = "EXTRA_FROM_ORDER";//来自订单的标识
    NoScrollableListView passLv;
    NoScrollableListView copyPassLv;
    NoScrollableListView routLv;
    NoScrollableListView logLv;

    /**
     * Set only in the load success callback. attachData2V and both button handlers read it, so
     * they assume a successful load.
     */
    ApplyDetailResponse.ApplyDetail mDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_detail);
        showLoadingDialog();
        String oawipeid = getIntent().getStringExtra(EXTRA_OAWIPEID);
        // The id from the intent and the logged-in user's id are the two values passed with the
        // request.
        FlightController.call(false, ClientService.SmeService.GET_APPLY_DETAIL, new ControllerListener<ApplyDetailResponse>() {
            @Override
            public void succeed(ApplyDetailResponse response) {
                // Stored before attachData2V runs, since every binding in that method reads
                // mDetail.
                mDetail = response.getData().getBusinessTripOrder();
                attachData2V();
                dismissLoadingDialog();
            }

            @Override
            public void fail(int errorCode, String errorMsg, ApplyDetailResponse response) {
                // Both failure paths close the screen, because there is nothing to show without
                // the detail.
                dismissLoadingDialog();
                showToast(errorMsg);
                finish();
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                showToast(e.getMessage());
                finish();
            }
        }, oawipeid, SmeCache.getLoginUser().id);
    }

    @Override
    protected String getActionBarTitle() {
        return "申请单详情";
    }

    /**
     * Looks up the views and binds mDetail to them; it is called only from the load success
     * callback.
     */
    private void attachData2V(){
        passLv = (NoScrollableListView)findViewById(R.id.apply_pass_list);
        copyPassLv = (NoScrollableListView)findViewById(R.id.apply_copy_pass_list);
        routLv = (NoScrollableListView)findViewById(R.id.apply_route_list);
        logLv = (NoScrollableListView)findViewById(R.id.apply_log_list);

        // Each traveller row shows name and department, and puts the traveller code in the phone
        // field.
        passLv.setAdapter(new FastAdapter<AddApplyParam.ApplyTraveller>(this, R.layout.apply_passenger_item, mDetail.getEmpList()) {
            @Override
            protected void setItemData(FastAdapter.VH holder, AddApplyParam.ApplyTraveller applyPassenger) {
                holder.setText(R.id.passenger_name, applyPassenger.getTravellerName());
                holder.setText(R.id.passenger_department, applyPassenger.getDepName());
                holder.setText(R.id.passenger_phone, applyPassenger.getTraveller_code());
            }
        });

        // The copy-to list and its heading are shown only when there is at least one copy
        // recipient; otherwise the heading is set to GONE so it takes no space.
        if (mDetail.getCcEmps() != null && mDetail.getCcEmps().size() > 0) {
            copyPassLv.setAdapter(new FastAdapter<AddApplyParam.ApplyTraveller>(this, R.layout.apply_passenger_item, mDetail.getCcEmps()) {
                @Override
                protected void setItemData(FastAdapter.VH holder, AddApplyParam.ApplyTraveller applyPassenger) {
                    holder.setText(R.id.passenger_name, applyPassenger.getTravellerName());
                    holder.setText(R.id.passenger_department, applyPassenger.getDepName());
                    holder.setText(R.id.passenger_phone, applyPassenger.getTraveller_code());
                }
            });
            findView(R.id.apply_copy_pass_txv).setVisibility(View.VISIBLE);
        } else
            findView(R.id.apply_copy_pass_txv).setVisibility(View.GONE);

        routLv.setAdapter(new FastAdapter<AddApplyParam.ApplyRoute>(this, R.layout.apply_route_list_item, mDetail.getTripList()) {
            @Override
            protected void setItemData(FastAdapter.VH holder, AddApplyParam.ApplyRoute applyRoute) {
                holder.setText(R.id.apply_from, applyRoute.getFromCity());
                holder.setText(R.id.apply_start_date, applyRoute.getStartDate());
                holder.setText(R.id.apply_to, applyRoute.getEndCity());
                holder.setText(R.id.apply_end_date, applyRoute.getEndDate());
                holder.setText(R.id.apply_tool, applyRoute.getTool());
                // An empty or null remark still shows the label, with nothing after it.
                holder.setText(R.id.apply_reason, "备注：" +
                    (TextUtils.isEmpty(applyRoute.getRemark()) ?"":applyRoute.getRemark()));
            }
        });

        logLv.setAdapter(new FastAdapter<ApplyDetailResponse.AssessLog>(this, R.layout.apply_log_item, mDetail.getLogList()) {
            @Override
            protected void setItemData(FastAdapter.VH holder, ApplyDetailResponse.AssessLog assessLog) {
                holder.setText(R.id.apply_log_detail, assessLog.getOperation() + "：" + assessLog.getRemark());
                String createTime = assessLog.getCreateTime();
                // The length check keeps substring(5, 16) within bounds and leaves any other
                // format, and null, unchanged.
                if (createTime != null && createTime.length() == 19)
                    createTime = createTime.substring(5, 16);//yyyy-MM-dd HH:mm:ss -> MM-dd HH:mm
                holder.setText(R.id.apply_log_date, createTime);
            }
        });

        TextView applyReasonTxv = (TextView) findViewById(R.id.apply_big_reason);
        applyReasonTxv.setText(mDetail.getRemark());

        TextView applyProjectTxv = (TextView) findViewById(R.id.apply_project);
        applyProjectTxv.setText(mDetail.getApplyProjectName());

        TextView departmentTxv = (TextView) findViewById(R.id.department);
        departmentTxv.setText(mDetail.getDepName());

        TextView projectTxv = (TextView) findViewById(R.id.project);
        projectTxv.setText(mDetail.getProjectName());

        TextView daysTxv = (TextView) findViewById(R.id.apply_days);
        daysTxv.setText("出差总天数: " + mDetail.getTripDayNumber());

        TextView priceTxv = (TextView) findViewById(R.id.apply_price);
        priceTxv.setText("预估费用: " + mDetail.getEstimatePrice());

        TextView peopleTxv = (TextView) findViewById(R.id.apply_people);
        peopleTxv.setText("申请人:" + mDetail.getTravellerName());

        TextView leaderTxv = (TextView) findViewById(R.id.apply_leader);
        // Names are joined with a trailing comma that deleteCharAt then drops: assessors A and B
        // build "A,B," and display "审批人:A,B". An empty or null list shows "无" instead.
        if(mDetail.getAssessorList() != null && mDetail.getAssessorList().size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (AddApplyParam.ApplyAssessor assessor : mDetail.getAssessorList()) {
                sb.append(assessor.getAssessorName()).append(",");
            }
            leaderTxv.setText("审批人:" + sb.deleteCharAt(sb.length() - 1));
        } else {
            leaderTxv.setText("审批人: 无");
        }

        TextView numTxv = (TextView) findViewById(R.id.apply_num);
        numTxv.setText("审批单号:" + mDetail.getOaWipeCode());

        TextView dateTxv = (TextView) findViewById(R.id.apply_date);
        dateTxv.setText("提交时间:" + mDetail.getCreateTime());

        Button cancel = (Button) findViewById(R.id.apply_cancel);
        // Cancel is visible only when the server marks the application operable and its status is
        // not "DELETE". INVISIBLE keeps its layout space.
        if (mDetail.isOperation() && !"DELETE".equals(mDetail.getStatus()))
            cancel.setVisibility(View.VISIBLE);
        else
            cancel.setVisibility(View.INVISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // The employee id and the application code identify the application to cancel.
                FlightController.call(false, ClientService.SmeService.CANCEL_APPLY, new ControllerListener() {
                            @Override
                            public void succeed(Response response) {
                                dismissLoadingDialog();
                                // The screen closes only for response code 0; any other code just
                                // dismisses the dialog with no message.
                                if (response.getCode() == 0) {
                                    showToast("取消成功");
                                    finish();
                                }
                            }

                            @Override
                            public void fail(int errorCode, String errorMsg, Response response) {
                                // On failure the screen stays open, so the user can press cancel
                                // again.
                                dismissLoadingDialog();
                                showToast(errorMsg);
                            }

                            @Override
                            public void occurException(Exception e) {
                                dismissLoadingDialog();
                                showToast(e.getMessage());
                            }
                        },
                        mDetail.getEmployeeId(),
                        mDetail.getOaWipeCode()//oaWipeCode
                );
            }
        });

        Button edit = (Button) findViewById(R.id.apply_edit);
        // Unlike cancel, edit ignores the status and depends only on isOperation.
        if (!mDetail.isOperation()) {
            edit.setVisibility(View.INVISIBLE);
        } else {
            edit.setVisibility(View.VISIBLE);
        }
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyDetailActivity.this, AddApplyActivity.class);
                // The whole detail object is passed under "EXTRA_APPLY" for the edit screen to
                // read, so it must be Serializable or Parcelable.
                intent.putExtra("EXTRA_APPLY", mDetail);
                startActivity(intent);
            }
        });
    }
}

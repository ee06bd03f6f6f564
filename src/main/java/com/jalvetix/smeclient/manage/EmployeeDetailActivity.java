/*
 * On every onResume it sends two independent requests for the same employee id: the detail fills
 * the text fields and sets mEmployee, and the assessors fill the approver line and mApproverNames.
 * Either reply may arrive first, and only the detail request shows and dismisses the loading
 * dialog. mEmployee gates the edit menu, which passes both the employee and the approver names on,
 * and reloading on resume shows any edits on return.
 */
package com.jalvetix.smeclient.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalvetix.common.domain.AssessorDTO;
import com.jalvetix.common.domain.CertificateDTO;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.common.response.GetEmployeeAssessorsResponse;
import com.jalvetix.common.response.GetEmployeeDetailResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;

/**
 * 员工详情：姓名、手机、邮箱、部门、审批人和证件；菜单“编辑”打开 EditEmployeeActivity。
 * 每次回到本界面都重新加载，编辑后即可看到。
 */
public class EmployeeDetailActivity extends BaseActivity {
    /**
     * Callers must put the id under this constant; the key string itself is what the intent is
     * read with.
     */
    public static final String EXTRA_EMPLOYEE_ID = "EXTRA_EMPLYEE_ID";
    public static final String EXTRA_IS_LOGIN_USER = "EXTRA_IS_LOGIN_USER";

    private EmployeeDTO mEmployee;
    /**
     * Stays "" until assessors load, so the edit screen gets an empty string if that request
     * failed or has not replied yet.
     */
    private String mApproverNames = "";

    @Override
    protected String getActionBarTitle() {
        return "员工详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_detail_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume so both requests always use the id the screen was opened with.
        String employeeId = getIntent().getStringExtra(EXTRA_EMPLOYEE_ID);
        // Only the detail reply below dismisses this dialog; the assessor request runs without
        // one.
        showLoadingDialog(getString(R.string.data_loading));
        FlightController.call(false, ClientService.SmeService.GET_EMPLOYEE_DETAIL,
                new ControllerListener<GetEmployeeDetailResponse>() {
                    @Override
                    public void succeed(GetEmployeeDetailResponse response) {
                        dismissLoadingDialog();
                        // mEmployee is set only on success; before that, the edit menu does
                        // nothing.
                        mEmployee = response.getData().getData();
                        showEmployee();
                    }

                    @Override
                    public void fail(int code, String message, GetEmployeeDetailResponse response) {
                        dismissLoadingDialog();
                        showToast(message);
                    }

                    @Override
                    public void occurException(Exception e) {
                        // An exception only closes the dialog, with no message, and the fields
                        // keep any values from an earlier load.
                        dismissLoadingDialog();
                    }
                }, employeeId);
        FlightController.call(false, ClientService.SmeService.GET_EMPLOYEE_ASSESSORS,
                new ControllerListener<GetEmployeeAssessorsResponse>() {
                    @Override
                    public void succeed(GetEmployeeAssessorsResponse response) {
                        StringBuilder names = new StringBuilder();
                        // A null map leaves names empty, which clears the approver line; names are
                        // joined in map order with a full-width comma, e.g. two assessors give
                        // "A，B".
                        if (response.getData().getData() != null) {
                            for (AssessorDTO assessor : response.getData().getData().values()) {
                                if (names.length() > 0) {
                                    names.append("，");
                                }
                                names.append(assessor.getAssessorName());
                            }
                        }
                        mApproverNames = names.toString();
                        ((TextView) findViewById(R.id.employee_detail_approver)).setText(mApproverNames);
                    }

                    // Failures are ignored, so the approver line and mApproverNames keep their
                    // earlier values.
                    @Override
                    public void fail(int code, String message, GetEmployeeAssessorsResponse response) {
                    }

                    @Override
                    public void occurException(Exception e) {
                    }
                }, employeeId);
    }

    private void showEmployee() {
        ((TextView) findViewById(R.id.employee_detail_name)).setText(mEmployee.getName());
        ((TextView) findViewById(R.id.employee_detail_mobile)).setText(mEmployee.getMobile());
        ((TextView) findViewById(R.id.employee_detail_email)).setText(mEmployee.getEmail());
        ((TextView) findViewById(R.id.employee_detail_department)).setText(mEmployee.getDeptName());
        // One certificate per line as "<type name> <code>", e.g. two certificates give two lines;
        // a null list gives an empty field.
        StringBuilder certificates = new StringBuilder();
        if (mEmployee.getCertificates() != null) {
            for (CertificateDTO certificate : mEmployee.getCertificates()) {
                if (certificates.length() > 0) {
                    certificates.append('\n');
                }
                certificates.append(certificateName(certificate.getType())).append(' ').append(certificate.getCode());
            }
        }
        ((TextView) findViewById(R.id.employee_detail_certificates)).setText(certificates);
    }

    /**
     * Maps a type against the constants of EditEmployeeActivity; any type matching none of them is
     * shown as 其他.
     */
    private String certificateName(String type) {
        if (EditEmployeeActivity.CERTIFICATE_TYPE_IDENTITY_CARD.equals(type)) {
            return getString(R.string.identity_card);
        } else if (EditEmployeeActivity.CERTIFICATE_TYPE_PASSPORT.equals(type)) {
            return getString(R.string.passport);
        } else if (EditEmployeeActivity.CERTIFICATE_TYPE_MTPS.equals(type)) {
            return "台胞证";
        } else if (EditEmployeeActivity.CERTIFICATE_TYPE_HOME_RETURN_PERMIT.equals(type)) {
            return "回乡证";
        }
        return "其他";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added from code rather than a menu resource and always shown in the action bar.
        MenuItem edit = menu.add("编辑");
        edit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        edit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Taps before the detail has loaded are swallowed with no effect.
                if (mEmployee != null) {
                    Intent intent = new Intent(EmployeeDetailActivity.this, EditEmployeeActivity.class);
                    intent.putExtra(EditEmployeeActivity.EXTRA_EMPLOYEE, mEmployee);
                    intent.putExtra(EditEmployeeActivity.EXTRA_APPROVER_NAMES, mApproverNames);
                    startActivity(intent);
                }
                // Returns true on both branches, so the tap is always treated as handled.
                return true;
            }
        });
        return true;
    }
}

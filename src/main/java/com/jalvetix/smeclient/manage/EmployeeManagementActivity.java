package com.jalvetix.smeclient.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.response.QueryEmployeeResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

/**
 * 员工管理：列出登录用户所在公司的员工(姓名、手机号)，并缓存供员工搜索使用。
 */
public class EmployeeManagementActivity extends BaseActivity {

    private QueryEmployeeListAdapter mAdapter;

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.account_employee_manage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_management);
        mAdapter = new QueryEmployeeListAdapter(this);
        ((ListView) findViewById(R.id.employee_management_list)).setAdapter(mAdapter);

        Employee user = SmeCache.getLoginUser();
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.QUERY_EMPLOYEE,
                new ControllerListener<QueryEmployeeResponse>() {
                    @Override
                    public void succeed(QueryEmployeeResponse response) {
                        dismissLoadingDialog();
                        SmeCache.setEmployeesForQuery(response.getData().getData());
                        mAdapter.setData(response.getData().getData());
                        findViewById(R.id.employee_management_empty).setVisibility(
                                mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void fail(int code, String message, QueryEmployeeResponse response) {
                        dismissLoadingDialog();
                        showToast(message);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        dismissLoadingDialog();
                        showToast(R.string.message_request_failed);
                    }
                }, user.getBelongTmcId(), user.getBelongCompanyId(), "");
    }
}

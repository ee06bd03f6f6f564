/*
 * onCreate loads the login user's company employees once, stores the list in SmeCache for
 * QueryEmployeeActivity, then fills the adapter. A tap opens EmployeeDetailActivity with the
 * employee id and whether that employee is the login user. The list is not reloaded on return, so
 * changes made in the detail screen appear only after this screen is created again.
 */
package com.jalvetix.smeclient.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.common.response.QueryEmployeeResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

/**
 * 员工管理：列出登录用户所在公司的员工(姓名、手机号)，并缓存供员工搜索使用；点一行打开员工详情，
 * 菜单“搜索”打开 QueryEmployeeActivity。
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
        ListView list = (ListView) findViewById(R.id.employee_management_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter holding EmployeeListDataDTO items.
                EmployeeListDataDTO employee = (EmployeeListDataDTO) mAdapter.getItem(position);
                Intent intent = new Intent(EmployeeManagementActivity.this, EmployeeDetailActivity.class);
                intent.putExtra(EmployeeDetailActivity.EXTRA_EMPLOYEE_ID, employee.getId());
                // Compares the row's id with the login user's id; the row id must be non-null
                // since equals is called on it.
                intent.putExtra(EmployeeDetailActivity.EXTRA_IS_LOGIN_USER,
                        employee.getId().equals(SmeCache.getLoginUser().id));
                startActivity(intent);
            }
        });

        Employee user = SmeCache.getLoginUser();
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.QUERY_EMPLOYEE,
                new ControllerListener<QueryEmployeeResponse>() {
                    @Override
                    public void succeed(QueryEmployeeResponse response) {
                        dismissLoadingDialog();
                        // Cached before the adapter is filled, so search sees the same list as
                        // this screen; opening search before the reply arrives leaves it with
                        // whatever list was cached before.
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
                        // An exception shows the generic failure text, while fail shows the
                        // server's message.
                        showToast(R.string.message_request_failed);
                    }
                }, user.getBelongTmcId(), user.getBelongCompanyId(), "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Always in the action bar; the search screen works on the list cached by this screen.
        MenuItem search = menu.add("搜索");
        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        search.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(EmployeeManagementActivity.this, QueryEmployeeActivity.class));
                return true;
            }
        });
        return true;
    }
}

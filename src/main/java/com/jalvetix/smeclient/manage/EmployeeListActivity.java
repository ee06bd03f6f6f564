/*
 * Used as a picker: onCreate loads the login user's company employees once, and a tap returns the
 * chosen row to the caller and closes. The request passes the user's TMC id, company id and "" as
 * arguments. Unlike the management screen it does not cache the list for searching, and an
 * exception only closes the dialog.
 */
package com.jalvetix.smeclient.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
 * 选择员工：列出公司员工，点选的员工(EmployeeListDataDTO)以 extra "extra" 返回给调用界面；标题取自 extra "title"。
 */
public class EmployeeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_EMPLOYEE = "extra";

    private QueryEmployeeListAdapter mAdapter;

    @Override
    protected String getActionBarTitle() {
        // Comes straight from the caller's extra, so the title is null if none was passed.
        return getIntent().getStringExtra(EXTRA_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_management);
        mAdapter = new QueryEmployeeListAdapter(this);
        ListView list = (ListView) findViewById(R.id.employee_management_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);

        // The login user must already be in SmeCache, since its TMC and company ids are read
        // without a check.
        Employee user = SmeCache.getLoginUser();
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.QUERY_EMPLOYEE,
                new ControllerListener<QueryEmployeeResponse>() {
                    @Override
                    public void succeed(QueryEmployeeResponse response) {
                        dismissLoadingDialog();
                        mAdapter.setData(response.getData().getData());
                        // The empty view is toggled only after a successful reply, shown when the
                        // list has zero rows.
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
                    }
                }, user.getBelongTmcId(), user.getBelongCompanyId(), "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent result = new Intent();
        // The cast relies on the adapter holding EmployeeListDataDTO items; leaving with back
        // instead gives the caller the default canceled result with no data.
        result.putExtra(EXTRA_EMPLOYEE, (EmployeeListDataDTO) mAdapter.getItem(position));
        setResult(RESULT_OK, result);
        finish();
    }
}

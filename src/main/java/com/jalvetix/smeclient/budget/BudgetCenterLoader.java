/*
 * Pages through the company budget list for the budget center screen. load sends the shared query
 * param to the budget service, and on success parseData either shows the empty view or puts the
 * page into the adapter and moves the param to the next page. The param, activity and adapter come
 * from the caller, so the page position lives in the param between calls. reload goes back to page
 * one and clears the adapter before loading. On failure it shows a toast and an empty view that
 * reloads when tapped.
 */
package com.jalvetix.smeclient.budget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.param.BudgetQueryParam;
import com.jalvetix.budget.response.CompanyBudgetListResponse;
import com.jalvetix.common.domain.ListWrapper;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.BudgetController;

import java.util.ArrayList;
import java.util.List;

class BudgetCenterLoader {

    private final BudgetQueryParam param;
    private final BudgetCenterActivity activity;
    private final BudgetCenterAdapter adapter;

    BudgetCenterLoader (BudgetQueryParam param, BudgetCenterActivity activity, BudgetCenterAdapter adapter) {
        this.param = param;
        this.activity = activity;
        this.adapter = adapter;
    }

    /**
     * All three callbacks first dismiss the loading dialog and stop the refresh indicator, so the
     * screen leaves its loading state on success, failure and exception alike.
     */
    void load() {
        activity.showLoadingDialog();
        BudgetController.call(false, ClientService.SmeService.queryCompanyBudgetList, new ControllerListener<CompanyBudgetListResponse>() {
            @Override
            public void succeed(CompanyBudgetListResponse response) {
                activity.dismissLoadingDialog();
                activity.stopRefreshing();
                parseData(response.getData());
            }

            @Override
            public void fail(int code, String message, CompanyBudgetListResponse response) {
                activity.dismissLoadingDialog();
                activity.stopRefreshing();
                activity.showToast(message);
                setEmptyText(message);
            }

            @Override
            public void occurException(Exception error) {
                activity.dismissLoadingDialog();
                activity.stopRefreshing();
                activity.showToast("请求异常");
                setEmptyText("请求异常");
            }
        }, param);
    }

    void reload() {
        param.moveToFirstPage();
        adapter.setNewData(new ArrayList<CompanyBudget>());
        adapter.notifyDataSetChanged();
        load();
    }

    private void parseData(ListWrapper<CompanyBudget> wrapper) {
        // An empty first page ends paging and shows the empty view with its default text, since
        // passing null leaves the layout's own text.
        if (param.isFirstPage() && wrapper.isEmpty()) {
            adapter.loadMoreEnd(true);
            setEmptyText(null);
        } else {
            List<CompanyBudget> data = wrapper.getData();

            if (param.isFirstPage()) {
                adapter.replaceData(data);
            } else {
                adapter.addData(data);
            }

            adapter.notifyDataSetChanged();

            // Paging ends once the adapter holds as many rows as the server's total count. For
            // example, with count 25 and pages of 10, 10 and 5 rows, the adapter holds 10 and then
            // 20 rows, both below 25, so paging goes on; after the third page it holds 25, and 25
            // <= 25 ends it.
            if (wrapper.getCount() <= adapter.getData().size()) {
                adapter.loadMoreEnd(true);
            } else {
                // This is the only place the page moves forward, so the next load asks for the
                // following page.
                param.moveToNextPage();
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * A fresh empty view is built on each call. Null or empty text keeps the layout's default
     * text, and a tap restarts from page one through reload.
     */
    private void setEmptyText(String text) {
        TextView emptyView = (TextView) activity.getLayoutInflater().inflate(R.layout.empty, null);

        if (!TextUtils.isEmpty(text)) {
            emptyView.setText(text);
        }

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        adapter.setEmptyView(emptyView);
    }

}

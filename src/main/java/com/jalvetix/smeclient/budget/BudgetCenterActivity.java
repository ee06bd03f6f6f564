/*
 * Lists the logged-in employee's budget centers in a RecyclerView whose adapter is shared with
 * BudgetCenterLoader, which fills it. Swipe refresh, onResume and a finished search each call
 * loader.reload, and scrolling to the end calls loader.load. Tapping a row fetches that budget's
 * detail with queryCompanyBudgetDetail and opens BudgetDetailActivity with both the list summary
 * and the detail. The search dialog edits a BudgetQueryParam; doSearch then builds a new loader
 * around it.
 */
package com.jalvetix.smeclient.budget;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.domain.CompanyBudgetDetail;
import com.jalvetix.budget.param.BudgetQueryParam;
import com.jalvetix.budget.response.CompanyBudgetDetailResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetCenterBinding;
import com.jalvetix.smeclient.budget.vm.BudgetCenterHandler;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.BudgetController;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;

/**
 * Desc: 个人成本中心列表页
 */
public class BudgetCenterActivity extends BaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private BudgetCenterAdapter adapter;
    private BudgetCenterLoader loader;
    private BudgetSearchDialog dialog;
    /**
     * What the search dialog opens with. Until doSearch runs, the loader uses a separate param
     * made by initQueryParam.
     */
    private BudgetQueryParam param;

    public BudgetCenterActivity() {
        this.param = new BudgetQueryParam();
    }

    @Override
    protected String getActionBarTitle() {
        return "成本中心";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityBudgetCenterBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_budget_center);
        binding.setModel(new BudgetCenterHandler(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is dropped at once, and loading progress is left to the loader and
                // adapter.
                refreshLayout.setRefreshing(false);
                loader.reload();
            }
        });

        RecyclerView rv = (RecyclerView) findViewById(R.id.list);
        rv.addItemDecoration(new DividerItemDecoration(BudgetCenterActivity.this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);

        adapter = new BudgetCenterAdapter(new ArrayList<CompanyBudget>());
        // Called on a still-empty adapter before any data arrives.
        adapter.disableLoadMoreIfNotFullPage(rv);
        adapter.setOnItemClickListener(this);
        // Binds load-more to rv, so reaching the list's end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, rv);
        rv.setAdapter(adapter);

        // This local hides the field of the same name, so the first loader does not share the
        // dialog's param.
        BudgetQueryParam param = initQueryParam();
        // No load is started here; onResume, which follows onCreate, does the first reload.
        loader = new BudgetCenterLoader(param, this, adapter);
        adapter.notifyDataSetChanged();
    }

    private BudgetQueryParam initQueryParam() {
        BudgetQueryParam param = new BudgetQueryParam();
        param.setEmployeeId(SmeCache.getLoginUser().getId());
        return param;
    }

    @Override
    public void onLoadMoreRequested() {
        loader.load();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        viewBudgetCenterDetail(adapter.getItem(position));
    }

    private void viewBudgetCenterDetail(final CompanyBudget budget) {
        showLoadingDialog();
        // The budget id and the employee id follow the listener as query arguments.
        BudgetController.call(false, ClientService.SmeService.queryCompanyBudgetDetail,
                new ControllerListener<CompanyBudgetDetailResponse>() {
                    @Override
                    public void succeed(CompanyBudgetDetailResponse response) {
                        dismissLoadingDialog();
                        // The response's budget is cast to CompanyBudgetDetail. A null result
                        // shows a toast and opens nothing.
                        CompanyBudgetDetail detail = (CompanyBudgetDetail) response.getData().getCompanyBudget();
                        if (null == detail) {
                            showToast("");
                            return;
                        }
                        viewDetail(budget, detail);
                    }

                    @Override
                    public void fail(int code, String message, CompanyBudgetDetailResponse response) {
                        dismissLoadingDialog();
                        showToast(message);
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                        showToast("获取预算详情异常");
                    }
                },
                budget.getId(), SmeCache.getLoginUser().getId());
    }

    private void viewDetail(CompanyBudget budget, CompanyBudgetDetail detail) {
        // The detail screen gets the row's summary and the fetched detail under separate keys.
        Intent i = new Intent(this, BudgetDetailActivity.class);
        i.putExtra("extra.summary", budget);
        i.putExtra("extra.detail", detail);
        startActivity(i);
    }

    public void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * A fresh dialog is built on each call with the current param.
     */
    public void search(View v) {
        dialog = new BudgetSearchDialog(this, param);
        dialog.show();
    }

    /**
     * The employee id is applied again, so a search is always limited to the login user. This
     * expects search to have created the dialog first, which it dismisses at the end.
     */
    public void doSearch(BudgetQueryParam param) {
        param.setEmployeeId(SmeCache.getLoginUser().getId());
        this.param = param;
        // The old loader is replaced rather than updated, but it keeps writing into the same
        // adapter.
        loader = new BudgetCenterLoader(param, this, adapter);
        loader.reload();
        dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate.
        loader.reload();
    }
}

/*
 * Lists the approval log of one budget, paged and filtered by operation type. onCreate sets up the
 * list and its load-more listener, builds the query param from the budget id in the intent and the
 * bound model's current type, then requests the first page. Each scroll to the end calls
 * loadHistory again with the same param. The param holds the page position: parseLogResult moves
 * it forward while rows remain, and both a type change and a tap on the empty view send it back to
 * page one.
 */
package com.jalvetix.smeclient.budget;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.BudgetOperationType;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.domain.CompanyBudgetApproval;
import com.jalvetix.budget.param.CompanyBudgetApprovalQueryParam;
import com.jalvetix.budget.response.CompanyBudgetApprovalListResponse;
import com.jalvetix.common.domain.ListWrapper;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetOperationHistoryBinding;
import com.jalvetix.smeclient.budget.vm.BudgetOperationHistory;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.BudgetController;

import java.util.ArrayList;
import java.util.List;

public class BudgetOperationHistoryActivity extends BaseActivity implements BudgetOperationHistory.TypeChanger {

    private ActivityBudgetOperationHistoryBinding binding;
    /**
     * One instance is shared by every request, and its page and data type are changed in place
     * between calls.
     */
    private CompanyBudgetApprovalQueryParam param;
    private BudgetApprovalLogAdapter logAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_budget_operation_history);
        binding.setModel(new BudgetOperationHistory(this));

        RecyclerView list = binding.list;
        list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        logAdapter = new BudgetApprovalLogAdapter(new ArrayList<CompanyBudgetApproval>());
        // Keeps load-more from firing while the loaded rows do not fill the list.
        logAdapter.disableLoadMoreIfNotFullPage(list);
        logAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadHistory();
            }
        }, list);
        list.setAdapter(logAdapter);

        // Order matters here. The param must exist before loadHistory runs, and the model must
        // already be bound because the type code is read from it.
        initApprovalQueryParam();
        loadHistory();
    }

    private void initApprovalQueryParam() {
        CompanyBudget budget = (CompanyBudget) getIntent().getSerializableExtra(EXTRA_BUDGET);

        param = new CompanyBudgetApprovalQueryParam();
        param.setBudgetId(budget.getId());
        // Starts with the model's initial operation type, so the first page matches the type shown
        // on screen.
        param.setDataType(binding.getModel().getOperationType().typeCode);
    }

    private void loadHistory() {
        showLoadingDialog();
        BudgetController.call(false, ClientService.SmeService.queryApproval, new ControllerListener<CompanyBudgetApprovalListResponse>() {
            @Override
            public void succeed(CompanyBudgetApprovalListResponse response) {
                dismissLoadingDialog();
                parseLogResult(response.getData());
            }

            @Override
            public void fail(int code, String message, CompanyBudgetApprovalListResponse response) {
                dismissLoadingDialog();
                showToast(message);
                showEmptyView(message);
            }

            @Override
            public void occurException(Exception error) {
                dismissLoadingDialog();
                showToast("请求出错");
                showEmptyView("请求出错");
            }
        }, param);
    }

    private void parseLogResult(ListWrapper<CompanyBudgetApproval> result) {
        // An empty first page shows the empty view with its default text and stops any further
        // load-more requests.
        if (param.isFirstPage() && result.isEmpty()) {
            showEmptyView(null);
            logAdapter.loadMoreEnd(true);
        } else {
            List<CompanyBudgetApproval> data = result.getData();

            // Page one replaces the rows and later pages append to them. This is why every reset
            // to page one must come with a fresh request.
            if (param.isFirstPage()) {
                logAdapter.replaceData(data);
            } else {
                logAdapter.addData(data);
            }

            logAdapter.notifyDataSetChanged();

            // For example, with count 12, the first page of 10 rows leaves 12 > 10, so the page
            // moves on; the next page adds 2 rows, and 12 <= 12 ends paging.
            if (result.getCount() <= logAdapter.getData().size()) {
                logAdapter.loadMoreEnd(true);
            } else {
                logAdapter.loadMoreComplete();
                param.moveToNextPage();
            }
        }
    }

    private void showEmptyView(String message) {
        // Inflating against the list without attaching it gives the view layout params that suit
        // the list.
        TextView emptyView = (TextView) getLayoutInflater().inflate(R.layout.empty, binding.list, false);

        if (!TextUtils.isEmpty(message)) {
            emptyView.setText(message);
        }

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry starts over at page one, so a successful result replaces the rows
                // instead of adding to them.
                param.moveToFirstPage();
                loadHistory();
            }
        });
        logAdapter.setEmptyView(emptyView);
    }

    @Override
    protected String getActionBarTitle() {
        return "预算流水";
    }

    public static final String EXTRA_BUDGET = "extra.budget";

    @Override
    public void onTypeChange(BudgetOperationType type) {
        // Old rows are cleared at once so they don't stay visible under the new type. The page and
        // type are then reset together, so the request fetches page one of the new type.
        logAdapter.replaceData(new ArrayList<CompanyBudgetApproval>());
        logAdapter.notifyDataSetChanged();

        param.moveToFirstPage();
        param.setDataType(type.typeCode);
        loadHistory();
    }

}

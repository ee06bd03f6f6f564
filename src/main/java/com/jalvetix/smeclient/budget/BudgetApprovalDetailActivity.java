/*
 * Shows one budget approval passed in as a serializable extra. It binds the approval to the layout
 * with an action handler and lists its operation log in a RecyclerView. loadLog fetches the whole
 * log from BudgetController in one call, replaces the adapter data and ends load-more. An empty
 * result or a failure installs a tappable empty view that calls loadLog again. The title joins the
 * "title" extra with the approval's data type name.
 */
package com.jalvetix.smeclient.budget;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.BudgetOperationLog;
import com.jalvetix.budget.domain.CompanyBudgetApproval;
import com.jalvetix.budget.response.BudgetOperationLogResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetApprovalDetailBinding;
import com.jalvetix.sme.dongfeng.databinding.ItemBudgetApprovalLogBinding;
import com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.BudgetController;

public class BudgetApprovalDetailActivity extends BaseActivity {
    public static final String EXTRA_APPROVAL = "extra.approval";
    private CompanyBudgetApproval approval;
    private BudgetApprovalLogAdapter logAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The approval must be in the intent. loadLog and the title both dereference it.
        approval = (CompanyBudgetApproval) getIntent().getSerializableExtra(EXTRA_APPROVAL);
        ActivityBudgetApprovalDetailBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_budget_approval_detail);
        binding.setModel(approval);
        binding.setHandler(new BudgetApprovalHandler<>(approval, this));
        RecyclerView list = binding.list;
        list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        logAdapter = new BudgetApprovalLogAdapter();
        logAdapter.disableLoadMoreIfNotFullPage(list);
        // Load-more also calls loadLog. That call fetches the full log again and replaces the data
        // rather than appending to it.
        logAdapter.setOnLoadMoreListener(() -> loadLog(), list);
        list.setAdapter(logAdapter);
        loadLog();
    }

    private void loadLog() {
        showLoadingDialog();
        BudgetController.call(false, ClientService.SmeService.queryOperationLog, new ControllerListener<BudgetOperationLogResponse>() {
            @Override
            public void succeed(BudgetOperationLogResponse response) {
                dismissLoadingDialog();
                logAdapter.replaceData(response.getData().getData());
                // Passing true hides the load-more footer, because the whole log arrives in one
                // response.
                logAdapter.loadMoreEnd(true);
                logAdapter.notifyDataSetChanged();
                if (logAdapter.getItemCount() == 0)
                    showEmptyView(null);
            }

            @Override
            public void fail(int code, String message, BudgetOperationLogResponse response) {
                dismissLoadingDialog();
                showToast(message);
                showEmptyView(message);
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                showToast("请求出错");
                showEmptyView("请求出错");
            }
        }, approval.getId(), "COMPANY_BUDGET");
    }

    /**
     * A null or empty message leaves the text from the layout unchanged.
     */
    private void showEmptyView(String message) {
        TextView emptyView = (TextView) getLayoutInflater().inflate(R.layout.empty, null);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        if (!TextUtils.isEmpty(message)) {
            emptyView.setText(message);
        }
        // Tapping the empty view retries the request.
        emptyView.setOnClickListener(view -> {
            loadLog();
        });
        logAdapter.setEmptyView(emptyView);
    }

    /**
     * Binds the log item layout once in the constructor and keeps the binding for reuse when rows
     * are rebound.
     */
    static class BudgetLogViewHolder extends BaseViewHolder {
        private final ItemBudgetApprovalLogBinding binding;

        public BudgetLogViewHolder(View itemView) {
            super(itemView);
            binding = ItemBudgetApprovalLogBinding.bind(itemView);
        }

        void bind(BudgetOperationLog log) {
            binding.setModel(log);
        }
    }

    static class BudgetApprovalLogAdapter extends BaseQuickAdapter<BudgetOperationLog, BudgetLogViewHolder> {
        BudgetApprovalLogAdapter() {
            super(R.layout.item_budget_approval_log);
        }

        @Override
        protected void convert(BudgetLogViewHolder helper, BudgetOperationLog item) {
            helper.bind(item);
        }
    }

    @Override
    protected String getActionBarTitle() {
        String title = getIntent().getStringExtra("title");
        // Without a "title" extra, Java string concatenation produces a title that starts with
        // "null ".
        return title + " " + approval.getDataType().typeName;
    }
}

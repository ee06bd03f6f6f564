/*
 * A ListView adapter that renders CompanyBudget items through data binding. Each row gets its
 * budget, an actions flag that is true only when the host activity is not audited, and a
 * BudgetApprovalHandler for that budget's approval.
 */
package com.jalvetix.smeclient.budget;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.sme.dongfeng.databinding.BudgetItemBinding;
import com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;

import java.util.ArrayList;
import java.util.List;

public class BudgetApprovalAdapter extends BaseAdapter {
    private List<CompanyBudget> budgets = new ArrayList<>();
    private ApprovalOrderListActivity context;

    public BudgetApprovalAdapter(ApprovalOrderListActivity context) {
        this.context = context;
    }

    public void setData(List<CompanyBudget> budgets) {
        // Keeps the caller's list itself, so later addData and clearData calls change that same
        // list.
        this.budgets = budgets;
        notifyDataSetChanged();
    }

    public void addData(List<CompanyBudget> budgets) {
        this.budgets.addAll(budgets);
        notifyDataSetChanged();
    }

    public void clearData() {
        budgets.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return budgets.size();
    }

    @Override
    public CompanyBudget getItem(int i) {
        return budgets.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BudgetItemBinding binding;
        if (view == null) {
            // The pass, reject and log buttons are hidden once, when the row is inflated. Recycled
            // rows keep that state because the reuse path does not touch them.
            binding = BudgetItemBinding.inflate(LayoutInflater.from(context), viewGroup, false);
            binding.pass.setVisibility(View.GONE);
            binding.reject.setVisibility(View.GONE);
            binding.appendLog.setVisibility(View.GONE);
        } else {
            binding = DataBindingUtil.getBinding(view);
        }
        binding.setModel(budgets.get(i));
        binding.setActionShown(!context.isAudited());
        // A new handler is built on every bind, so it always refers to the approval of the budget
        // currently shown.
        binding.setHandler(new BudgetApprovalHandler<>(budgets.get(i).getBudgetApproval(), context));
        return binding.getRoot();
    }
}

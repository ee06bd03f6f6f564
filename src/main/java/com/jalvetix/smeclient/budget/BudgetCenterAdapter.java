/*
 * Binds CompanyBudget rows into budget_center_item through the generated BudgetCenterItemBinding,
 * with BudgetCenterViewHolder.bind filling each row. BudgetCenterActivity and its loader feed it.
 */
package com.jalvetix.smeclient.budget;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.BudgetCenterItemBinding;

import java.util.List;

public class BudgetCenterAdapter extends BaseQuickAdapter<CompanyBudget, BudgetCenterViewHolder> {

    private static final int LAYOUT_ITEM = R.layout.budget_center_item;

    /**
     * Package-private, so only classes in this package can create it.
     */
    BudgetCenterAdapter(@Nullable List<CompanyBudget> data) {
        super(LAYOUT_ITEM, data);
    }

    @Override
    protected void convert(BudgetCenterViewHolder holder, CompanyBudget model) {
        holder.bind(model);
    }

    @Override
    protected BudgetCenterViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BudgetCenterItemBinding binding = BudgetCenterItemBinding.inflate(inflater, parent, false);
        return new BudgetCenterViewHolder(binding);
    }

}

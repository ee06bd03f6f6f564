/*
 * Holds the data binding for one budget list row. bind wraps the CompanyBudget in a BudgetItem
 * view model and applies it at once.
 */
package com.jalvetix.smeclient.budget;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.sme.dongfeng.databinding.BudgetCenterItemBinding;
import com.jalvetix.smeclient.budget.vm.BudgetItem;

class BudgetCenterViewHolder extends BaseViewHolder {

    private final BudgetCenterItemBinding binding;

    BudgetCenterViewHolder(final BudgetCenterItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(CompanyBudget data) {
        BudgetItem item = new BudgetItem(data);
        binding.setModel(item);
        // Runs the binding now rather than on the next frame, so a reused row never shows the
        // previous budget's values.
        binding.executePendingBindings();
    }
}

/*
 * Row holder for the approval log list. bind puts the CompanyBudgetApproval straight into the
 * binding as its model.
 */
package com.jalvetix.smeclient.budget;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvetix.budget.domain.CompanyBudgetApproval;
import com.jalvetix.sme.dongfeng.databinding.BudgetLogItemBinding;

class LogViewHolder extends BaseViewHolder {

    private final BudgetLogItemBinding binding;

    LogViewHolder(final BudgetLogItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    void bind(CompanyBudgetApproval log) {
        binding.setModel(log);
        // A new handler is made on each bind, so its actions follow the entry the reused row now
        // shows.
        binding.setHandler(new BudgetApprovalLogAdapter.Handler(log));
    }
}

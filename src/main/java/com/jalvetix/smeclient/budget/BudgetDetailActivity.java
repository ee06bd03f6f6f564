/*
 * Shows one budget's details. onCreate reads a summary object and a detail object from the intent
 * extras and binds them together as one BudgetDetail model, and the action bar title is the
 * detail's name. Callers must put both extras under EXTRA_SUMMARY and EXTRA_DETAIL.
 */
package com.jalvetix.smeclient.budget;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.domain.CompanyBudgetDetail;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetDetailBinding;
import com.jalvetix.smeclient.budget.vm.BudgetDetail;
import com.jalvetix.smeclient.common.BaseActivity;

public class BudgetDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBudgetDetailBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_budget_detail);

        CompanyBudget summary = (CompanyBudget) getIntent().getSerializableExtra(EXTRA_SUMMARY);
        CompanyBudgetDetail detail = (CompanyBudgetDetail) getIntent().getSerializableExtra(EXTRA_DETAIL);

        binding.setModel(new BudgetDetail(summary, detail));
    }

    @Override
    protected String getActionBarTitle() {
        // The detail extra is read again here instead of being kept from onCreate, so the title
        // does not depend on onCreate having run. If the detail extra is missing, getName throws a
        // NullPointerException.
        CompanyBudgetDetail detail = (CompanyBudgetDetail) getIntent().getSerializableExtra(EXTRA_DETAIL);
        return detail.getName();
    }

    public static final String EXTRA_SUMMARY = "extra.summary";
    public static final String EXTRA_DETAIL = "extra.detail";

}

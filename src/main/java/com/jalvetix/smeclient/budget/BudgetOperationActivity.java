/*
 * Form screen for one operation on one budget. onCreate binds a BudgetOperationModel built from
 * the operation type and budget in the intent, plus this activity. The title depends on the type.
 * When the attachment picker returns under request code 1, the returned path goes into the bound
 * model, so the binding must already be set by onCreate.
 */
package com.jalvetix.smeclient.budget;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.jalvetix.budget.domain.BudgetOperationType;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetOperationBinding;
import com.jalvetix.smeclient.budget.vm.BudgetOperationModel;
import com.jalvetix.smeclient.common.BaseActivity;

public class BudgetOperationActivity extends BaseActivity {

    private ActivityBudgetOperationBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_budget_operation);

        BudgetOperationType type = (BudgetOperationType) getIntent().getSerializableExtra(EXTRA_OPERATION);
        CompanyBudget budget = (CompanyBudget) getIntent().getSerializableExtra(EXTRA_BUDGET);
        binding.setModel(new BudgetOperationModel(type, budget, this));
    }

    @Override
    protected String getActionBarTitle() {
        BudgetOperationType type = (BudgetOperationType) getIntent().getSerializableExtra(EXTRA_OPERATION);
        // Any type other than RECHARGE gets the second title, and so does a missing extra, which
        // reads as null.
        return BudgetOperationType.RECHARGE == type ? "预算充值" : "其他已使用的预算增加";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than 1 get only the superclass handling.
        switch (requestCode) {
            // attachment selection
            case 1:
                handleSelectAttachment(resultCode, data);
                break;
        }
    }

    private void handleSelectAttachment(int resultCode, Intent data){
        // Any result code except a cancel counts as a pick. The file path is read from the "extra"
        // string extra of the returned intent.
        if (resultCode != RESULT_CANCELED) {
            String path = data.getStringExtra("extra");
            binding.getModel().setAttachment(path);
        }
    }

    public static final String EXTRA_OPERATION = "extra.operation";
    public static final String EXTRA_BUDGET = "extra.budget";
}

/*
 * Edit form for an existing budget center. The CompanyBudgetDetail passed under EXTRA is wrapped
 * in a BudgetCenter model for the layout and for a BudgetCenterEditHandler. Request code 1 returns
 * a picked employee, which becomes the manager in the same way as on the create screen.
 */
package com.jalvetix.smeclient.budget;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.jalvetix.budget.domain.CompanyBudgetDetail;
import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ActivityEditBudgetCenterBinding;
import com.jalvetix.smeclient.budget.vm.BudgetCenter;
import com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler;
import com.jalvetix.smeclient.common.BaseActivity;

public class BudgetCenterEditActivity extends BaseActivity {

    /**
     * Key under which callers must put the CompanyBudgetDetail being edited.
     */
    public static final String EXTRA = "extra";
    private ActivityEditBudgetCenterBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_budget_center);
        // The cast requires the extra to be a CompanyBudgetDetail; any other type throws
        // ClassCastException.
        CompanyBudgetDetail budget = (CompanyBudgetDetail) getIntent().getSerializableExtra(EXTRA);
        binding.setModel(new BudgetCenter(budget));
        binding.setHandler(new BudgetCenterEditHandler(binding.getModel(), this));
    }

    @Override
    protected String getActionBarTitle() {
        return "编辑成本中心";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the manager picker is handled; this screen processes no attachment result.
        switch (requestCode) {
            case 1: // manager picked
                handleSelectedPassenger(resultCode, data);
                break;
        }
    }

    private void handleSelectedPassenger(int resultCode, Intent intent) {
        // Only a cancel is filtered out. Any other result expects the picked employee under
        // "extra".
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        EmployeeListDataDTO dto = (EmployeeListDataDTO) intent.getSerializableExtra("extra");
        Passenger passenger = new Passenger();
        passenger.id = dto.getId();
        passenger.name = dto.getName();
        passenger.mobile = dto.getMobile();
        binding.getModel().setManager(passenger);
        // notifyChange refreshes all bound views so the new manager shows.
        binding.getModel().notifyChange();
    }
}

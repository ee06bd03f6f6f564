/*
 * Form for creating a budget center, bound to a new BudgetCenter model that a
 * BudgetCenterEditHandler works on. Results from the activities it starts come back to
 * onActivityResult. Request code 1 carries a picked employee, copied into a Passenger and set as
 * manager. Code 2 carries an attachment string stored on the model.
 */
package com.jalvetix.smeclient.budget;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ActivityAddBudgetCenterBinding;
import com.jalvetix.smeclient.budget.vm.BudgetCenter;
import com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler;
import com.jalvetix.smeclient.common.BaseActivity;

/**
 * 新建成本中心
 */
public class BudgetCenterCreateActivity extends BaseActivity {

    private ActivityAddBudgetCenterBinding binding;

    @Override
    protected String getActionBarTitle() {
        return "新建成本中心";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_budget_center);
        binding.setModel(new BudgetCenter());
        binding.setHandler(new BudgetCenterEditHandler(binding.getModel(), this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes must match those used when the handler starts the pickers; any other code is
        // ignored.
        switch (requestCode) {
            case 1: // manager picked
                handleSelectPassenger(resultCode, data);
                break;
            case 2: // attachment uploaded
                handleSelectAttachment(resultCode, data);
                break;
        }
    }

    private void handleSelectPassenger(int resultCode, Intent intent) {
        // Only a cancel is filtered out. Any other result code expects an intent carrying "extra".
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        EmployeeListDataDTO employee = (EmployeeListDataDTO) intent.getSerializableExtra("extra");
        // Only id, name and mobile are copied from the picked employee.
        Passenger passenger = new Passenger();
        passenger.id = employee.getId();
        passenger.name = employee.getName();
        passenger.mobile = employee.getMobile();
        binding.getModel().setManager(passenger);
        // notifyChange makes the binding re-read every model property, so the new manager appears.
        binding.getModel().notifyChange();
    }

    private void handleSelectAttachment(int resultCode, Intent intent) {
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        String attachment = intent.getStringExtra("extra");
        binding.getModel().setAttachment(attachment);
    }
}

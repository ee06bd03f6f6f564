/*
 * Screen where the user types a settlement company name and adds it on the server. onClick
 * validates the field, and only a valid name reaches requestAddSettlementCompanyName. That method
 * shows a loading dialog and sends ADD_SETTLEMENT_COMPANY_NAME through FlightController, with the
 * raw field text as the argument. Each of the three listener outcomes dismisses the dialog.
 * Success closes the screen, while a failure or an exception keeps it open and shows a toast.
 */
package com.jalvetix.smeclient.flight;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.response.AddSettlementComanyNameResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;

import org.apache.commons.lang3.StringUtils;

public class AddCompanySettlementActivity extends BaseActivity implements View.OnClickListener {

    private EditText mCompanyNameEdit;
    private Button mAddCompanyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // The action bar is styled before setContentView, and initView runs after it because
        // findViewById needs the inflated layout.
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.very_light_gray_color)));
        actionBar.setIcon(com.ant.liao.R.drawable.icon);
        setContentView(R.layout.add_company_settlement_activity);
        initView();
    }

    private void initView() {
        mCompanyNameEdit = (EditText)findViewById(R.id.company_name_edit);
        mAddCompanyButton = (Button)findViewById(R.id.add_company_button);
        // The activity itself handles clicks, and onClick dispatches on the view id.
        mAddCompanyButton.setOnClickListener(this);
    }

    @Override
    protected String getActionBarTitle() {
        return this.getResources().getString(R.string.add_company_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_company_button:
                if (checkInputFieldsValidate()) {
                    requestAddSettlementCompanyName();
                }
                break;
            default:
                break;
        }
    }

    private void requestAddSettlementCompanyName() {
        showLoadingDialog("正在添加数据");
        FlightController.call(false, ClientService.SmeService.ADD_SETTLEMENT_COMPANY_NAME, new ControllerListener<AddSettlementComanyNameResponse>() {

            @Override
            public void succeed(AddSettlementComanyNameResponse response) {
                // The screen is closed only on success, so the user can retry with the text still
                // in the field after a failure.
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void fail(int statusCode, String errorMessage,
                             AddSettlementComanyNameResponse response) {
                dismissLoadingDialog();
                // The server's errorMessage is shown as is, while an exception gets the generic
                // request-failed string.
                Toast.makeText(AddCompanySettlementActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                Toast.makeText(AddCompanySettlementActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            }
        }, mCompanyNameEdit.getText().toString());
    }

    /**
     * Returns true only for a name that is not blank and at most 20 characters long. Length counts
     * the untrimmed text, so 20 characters pass and 21 fail even if some are spaces. Input of only
     * spaces, such as "   ", is rejected as blank. Each rejection shows its own toast.
     */
    private boolean checkInputFieldsValidate() {
        boolean validValue = false;
        if (StringUtils.isBlank(mCompanyNameEdit.getText().toString())) {
            validValue = false;
            Toast.makeText(AddCompanySettlementActivity.this, R.string.message_company_name_not_empty, Toast.LENGTH_SHORT).show();
        } else if (mCompanyNameEdit.getText().toString().length() > 20){
            validValue = false;
            Toast.makeText(AddCompanySettlementActivity.this, R.string.flight_civil_servants_company_name_length, Toast.LENGTH_SHORT).show();
        } else {
            validValue = true;
        }
        return validValue;
    }
}

/*
 * Lets a signed-in user change their password: onCreate inflates the layout and wires the submit
 * button, and onClick runs local validation before sending the old and new password through
 * FlightController with the MODIFYPWD service. Validation compares the typed old password with the
 * copy stored in Preference under "user_pwd". The inner listener receives the server result. On
 * success it overwrites that stored copy and closes the screen, so the next change validates
 * against the new value.
 */
package com.jalvetix.smeclient.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.util.Preference;

import org.apache.commons.lang3.StringUtils;

/**
 * Also acts as its own click listener. Only the submit button is registered, in initView.
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mOldPwdEdit;

    private EditText mNewPwdEdit;

    private EditText mConfirmNewPwdEdit;

    private Button mSubmitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_update_password);
        // Must run after setContentView, because initView looks up views from that layout.
        initView();
    }

    private void initView() {
        mOldPwdEdit = (EditText) findViewById(R.id.old_pwd_edit);
        mNewPwdEdit = (EditText) findViewById(R.id.new_pwd_edit);
        mConfirmNewPwdEdit = (EditText) findViewById(R.id.new_pwd_confirm_edit);
        mSubmitButton = (Button) findViewById(R.id.submit_button);
        mSubmitButton.setOnClickListener(this);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.text_update_password);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one toast: old, new
     * and confirm fields blank, then old password versus the stored one, then new versus confirm.
     * Every value is trimmed first. For example, "abc " typed as the old password matches a stored
     * "abc", and whitespace-only input counts as blank.
     */
    private boolean checkInputValidation() {
        boolean isValid = false;
        String oldPwd = StringUtils.trimToEmpty(mOldPwdEdit.getText().toString());
        String newPwd = StringUtils.trimToEmpty(mNewPwdEdit.getText().toString());
        String confirmNewPwd = StringUtils.trimToEmpty(mConfirmNewPwdEdit.getText().toString());
        if (StringUtils.isBlank(oldPwd)) {
            Toast.makeText(UpdatePasswordActivity.this, "请输入原来的密码", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isBlank(newPwd)) {
            Toast.makeText(UpdatePasswordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isBlank(confirmNewPwd)) {
            Toast.makeText(UpdatePasswordActivity.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
        } else {
            // The reference value is the locally stored password, not a server check. If nothing
            // is stored, no old password can match and validation always fails here.
            String rightPwd = Preference.get("user_pwd");
            if (!oldPwd.equals(rightPwd)) {
                Toast.makeText(UpdatePasswordActivity.this, "原密码输入有误，请重新输入", Toast.LENGTH_SHORT).show();
            } else if (!newPwd.equals(confirmNewPwd)) {
                Toast.makeText(UpdatePasswordActivity.this, "新密码确认不一致", Toast.LENGTH_SHORT).show();
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.submit_button: {
                if (checkInputValidation()) {
                    // Re-reads and trims the fields with the same rule as the validation, so the
                    // values sent are the values that were checked.
                    String oldPwd = StringUtils.trimToEmpty(mOldPwdEdit.getText().toString());
                    String newPwd = StringUtils.trimToEmpty(mNewPwdEdit.getText().toString());
                    FlightController.call(false, ClientService.SmeService.MODIFYPWD,
                            new UpdatePasswordControllerListener(), oldPwd, newPwd);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Every callback closes the loading dialog. Failure and exception toasts appear only while
     * mIsActive is set; success always toasts and finishes.
     */
    private class UpdatePasswordControllerListener implements ControllerListener<Response> {
        @Override
        public void succeed(Response response) {
            mLoadingBuilder.endLoadingDialog();
            // Stores the trimmed text of the new-password field as it reads at callback time,
            // keeping the local copy in step for the next old-password check.
            Preference.put("user_pwd", StringUtils.trimToEmpty(mNewPwdEdit.getText().toString()));
            Toast.makeText(UpdatePasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void fail(int code, String message, Response response) {
            mLoadingBuilder.endLoadingDialog();
            if (mIsActive) {
                Toast.makeText(UpdatePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            mLoadingBuilder.endLoadingDialog();
            if (mIsActive) {
                Toast.makeText(UpdatePasswordActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

}

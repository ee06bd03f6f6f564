/*
 * Lets the logged-in employee edit their own profile: certificate type and number, mobile and
 * email, prefilled from SmeCache's login user. initData maps the user's certificate type code to
 * an index into two parallel resource arrays of codes and names, and the type dialog changes that
 * index. Submit validates the fields, builds a new Employee with the same id and trimmed values,
 * and sends it. On success the listener copies those values onto the cached login user and stores
 * it back before finishing.
 */
package com.jalvetix.smeclient.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Validator;
import com.jalvetix.utils.IdcardValidator;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class UpdateEmployeeActivity extends BaseActivity {
	
	private Employee mLoginEmployee;
	private Employee mNewEmployee;
	/**
	 * Parallel arrays: the same index gives a type's code and its display name, and
	 * mCertificateIndex indexes both.
	 */
	private String[] mCertificateTypeCodes;
	private String[] mCertificateTypeNames;
	private TextView mNameText;
	private TextView mCertificateTypeButton;
	private EditText mCertificateNumberEdit;
	private TextView mMobileEdit;
	private EditText mEmailEdit;
	/**
	 * -1 means no known type; indexOf returns it when the user's code is absent from the code
	 * array.
	 */
	private int mCertificateIndex = -1;

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.text_update_user_info);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_update_employee);

		initData();
		initView();
	}
	
	private void initData() {
		mLoginEmployee = SmeCache.getLoginUser();
		mCertificateTypeCodes = this.getResources().getStringArray(R.array.certificate_type_code_array);
		mCertificateTypeNames = this.getResources().getStringArray(R.array.certificate_type_name_array);
		Logger.w("mLoginEmployee.getCertificateType() is " + mLoginEmployee.getCertificateType());
		Logger.w("certificateCode is " + mLoginEmployee.getCertificateCode());
		// For example, if the user's code is the second entry of the code array, the index is 1
		// and the button shows the second name.
		mCertificateIndex = Arrays.asList(mCertificateTypeCodes).indexOf(mLoginEmployee.getCertificateType());
	}

	private void initView() {
		mNameText = (TextView) findViewById(R.id.name_edit);
		mNameText.setText(mLoginEmployee.getName());
		
		mCertificateTypeButton = (TextView) findViewById(R.id.certificate_type_button);
		// Guards against indexing with -1; the button keeps its layout text in that case.
		if (mCertificateIndex != -1) {
			mCertificateTypeButton.setText(mCertificateTypeNames[mCertificateIndex]);
		}
		mCertificateTypeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CertificateTypeDialogSelectListener credentialListener = new CertificateTypeDialogSelectListener();
				Dialog credentialDialog = DialogUtils.showSingleChoiceDialog(
						UpdateEmployeeActivity.this,
						getString(R.string.train_certificate_type_hint),
						mCertificateTypeNames, credentialListener, mCertificateIndex);
				credentialDialog.show();
			}
		});
		mCertificateNumberEdit = (EditText) findViewById(R.id.certificate_number_edit);
		mCertificateNumberEdit.setText(mLoginEmployee.getCertificateCode());
		
		mMobileEdit = (TextView) findViewById(R.id.mobile_edit);
		mMobileEdit.setText(mLoginEmployee.getMobile());
		
		mEmailEdit = (EditText) findViewById(R.id.email_edit);
		mEmailEdit.setText(mLoginEmployee.getEmail());
		
		Button confirmButton = (Button) findViewById(R.id.submit_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkValidationOfInputFields()) {
					// The loading dialog opens before the request, and every listener path ends
					// it.
					mLoadingBuilder.showLoadingDialog(true);
					
					// A new Employee carries only the id and the edited fields; the cached user
					// changes only after the server accepts it.
					mNewEmployee = new Employee();
					mNewEmployee.setId(mLoginEmployee.getId());
					mNewEmployee.setName(StringUtils.trimToEmpty(mNameText.getText().toString()));
					// With no chosen type, the certificate type is left unset on the new object.
					if (mCertificateIndex != -1) {
						mNewEmployee.setCertificateType(mCertificateTypeCodes[mCertificateIndex]);
					}
					mNewEmployee.setCertificateCode(StringUtils.trimToEmpty(mCertificateNumberEdit.getText().toString()));
					mNewEmployee.setMobile(StringUtils.trimToEmpty(mMobileEdit.getText().toString()));
					mNewEmployee.setEmail(StringUtils.trimToEmpty(mEmailEdit.getText().toString()));
					
					FlightController.call(false, ClientService.SmeService.UPDATE_EMPLOYEE, new UpdateEmployeeListener(), mNewEmployee);
				}
			}
		});
	}
	
	private class UpdateEmployeeListener implements ControllerListener<Response> {
		@Override
		public void succeed(Response response) {
			mLoadingBuilder.endLoadingDialog();
			
			// Copying onto the cached object and then calling setLoginUser lets other screens that
			// read SmeCache see the new values.
			mLoginEmployee.setName(mNewEmployee.getName());
			mLoginEmployee.setCertificateType(mNewEmployee.getCertificateType());
			mLoginEmployee.setCertificateCode(mNewEmployee.getCertificateCode());
			mLoginEmployee.setMobile(mNewEmployee.getMobile());
			mLoginEmployee.setEmail(mNewEmployee.getEmail());
			SmeCache.setLoginUser(mLoginEmployee);
			
			Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void fail(int code, String message, Response originalResponse) {
			mLoadingBuilder.endLoadingDialog();
			Toast.makeText(UpdateEmployeeActivity.this,
					message,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void occurException(Exception exception) {
			mLoadingBuilder.endLoadingDialog();
			// The toast is shown only while mIsActive is set.
			if (mIsActive) {
				Toast.makeText(UpdateEmployeeActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 证件类型选择对话框Listener
	 */
	private class CertificateTypeDialogSelectListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Ignores any which outside the name array, such as the negative values Android uses
			// for dialog buttons; the dialog then stays open.
			if (which >= 0 && which < mCertificateTypeNames.length) {
				mCertificateIndex = which;
				mCertificateTypeButton.setText(mCertificateTypeNames[which]);
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * The first failing rule shows a toast and returns false. Type, number and mobile are
	 * required; index 0 numbers must pass the ID card validator and index 1 numbers the passport
	 * check. The mobile must be a valid number, and the email is checked only when filled.
	 */
	private boolean checkValidationOfInputFields() {
		
		boolean valid = false;
		
		if (StringUtils.isBlank(mCertificateTypeButton.getText())) {
			Toast.makeText(this, R.string.message_credential_type_not_empty, Toast.LENGTH_SHORT).show();
			return valid;
		} else if (StringUtils.isBlank(mCertificateNumberEdit.getText().toString())) {
			Toast.makeText(this, R.string.message_credential_number_not_empty, Toast.LENGTH_SHORT).show();
			return valid;
		} else if (StringUtils.isBlank(mMobileEdit.getText().toString())) {
			Toast.makeText(this, R.string.message_mobile_not_empty, Toast.LENGTH_SHORT).show();
			return valid;
		} 
		else if (0 == mCertificateIndex) {
			if (!StringUtils.isBlank(mCertificateNumberEdit.getText().toString())) {
				IdcardValidator idcardValidator = new IdcardValidator();
				valid = idcardValidator.isValidatedAllIdcard(StringUtils.trimToEmpty(mCertificateNumberEdit.getText().toString()));
				if (!valid) {
					Toast.makeText(this, R.string.message_invalidate_certificate_card, Toast.LENGTH_SHORT).show();
					return valid;
				}
			}
		} 
		else if (mCertificateIndex == 1
				&& !StringUtils.isBlank(mCertificateNumberEdit.getText().toString())) {	// 护照
			if (!com.jalvetix.smeclient.util.StringUtils.isPassport(mCertificateNumberEdit.getText().toString())) {
				Toast.makeText(this, "请输入正确护照号码（字母需大写）", Toast.LENGTH_SHORT).show();
				return valid;
			}
		} 
		// The mobile was already required above, so this format check always runs.
		if (!StringUtils.isBlank(mMobileEdit.getText().toString())) {
			valid = Validator.isValidMobilePhoneNum(StringUtils.trimToEmpty(mMobileEdit.getText().toString()));
			if (!valid) {
				Toast.makeText(this, R.string.message_invalid_mobile, Toast.LENGTH_SHORT).show();
				return valid;
			}
		}
		
		// Email is optional: a blank field skips the check.
		if (!StringUtils.isBlank(mEmailEdit.getText().toString())) {
			valid = Validator.isValidEmail(StringUtils.trimToEmpty(mEmailEdit.getText().toString()));
			if (!valid) {
				Toast.makeText(this, R.string.message_invalid_email, Toast.LENGTH_SHORT).show();
				return valid;
			}
		}
		
		// Reached only after every check has passed.
		valid = true;
		
		return valid;
	}
}

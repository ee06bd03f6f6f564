/*
 * Collects an account name and password, prefilling them from local preferences or from the
 * launching intent, then saves them and opens FillTrainOrderActivity. initData must run before
 * initView because the view prefills from the values initData resolves. On submit the credentials
 * and the resign and qiangpiao flags are forwarded. For a resign, all of the incoming intent's
 * extras go along; otherwise only the two stations do.
 */
package com.jalvetix.smeclient.train;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.database.Place;

public class Fill12306AccountActiviry extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Keys in the "history_strs" preferences file; they are written on each successful submit and
	 * read on the next launch.
	 */
	private static final String ACCOUNT_NAME = "account_name";
	private static final String ACCOUNT_PASSWORD = "account_password";

	private SharedPreferences mSp;

	private EditText mNameTextView;
	private EditText mPasswordTextView;

	private String mAccountName;
	private String mAccountPassword;

	private String mAccountNameFromServer;
	private String mAccountNameFromNative;

	private boolean mIsResign;
	private boolean mIsQiangpiao;

	private Place mFromStation;
	private Place mToStation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fill_12306_account_activity);

		initData();
		initView();
	}

	@Override
	protected String getActionBarTitle() {
		return this.getResources().getString(R.string.bind_12306_account);
	}

	private void initData() {
		mSp = getSharedPreferences("history_strs", MODE_PRIVATE);
		// get account name from server, maybe null
		mAccountNameFromServer = this.getIntent().getStringExtra(
				"extra_account_name");
		mIsResign = this.getIntent().getBooleanExtra(
				"extra_is_resign", false);
		mIsQiangpiao = this.getIntent().getBooleanExtra(
				"extra_is_qiangpiao", false);
		mFromStation = (Place) this.getIntent().getSerializableExtra(
				"from_station");
		mToStation = (Place) this.getIntent().getSerializableExtra(
				"to_station");
		// get account name saved in native
		mAccountNameFromNative = mSp.getString(ACCOUNT_NAME, "");

		// A locally saved name wins over the server one. No server name and nothing saved gives
		// empty fields. A server name with nothing saved prefills only the name. Any saved name
		// prefills both the name and the saved password. Because getString defaults to "",
		// mAccountNameFromNative is never null, so exactly one branch always runs.
		if (mAccountNameFromServer == null
				&& (mAccountNameFromNative.equals(""))) {
			mAccountName = "";
			mAccountPassword = "";
		} else if (mAccountNameFromServer != null
				&& (mAccountNameFromNative.equals(""))) {
			mAccountName = mAccountNameFromServer;
			mAccountPassword = "";
		} else if (!mAccountNameFromNative.equals("")) {
			// use account name and account password saved in native
			mAccountName = mAccountNameFromNative;
			mAccountPassword = mSp.getString(ACCOUNT_PASSWORD, "");
		}
	}

	private void initView() {
		mNameTextView = (EditText) findViewById(R.id.account_name_value);
		mPasswordTextView = (EditText) findViewById(R.id.account_password_value);
		// Empty values leave the fields blank instead of setting empty text.
		if (mAccountName != null && !mAccountName.equals("")) {
			mNameTextView.setText(mAccountName);
		}

		if (mAccountPassword != null && !mAccountPassword.equals("")) {
			mPasswordTextView.setText(mAccountPassword);
		}

		Button bindButton = (Button) findViewById(R.id.bind_button);
		bindButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_button:
			String accountName = mNameTextView.getText().toString();
			String accountPassword = mPasswordTextView.getText().toString();
			// The name is checked after trimming, so spaces alone count as empty; the password is
			// not trimmed.
			if (accountName == null || accountName.trim().equals("")) {
				Toast.makeText(Fill12306AccountActiviry.this,
						R.string.message_not_input_account_name,
						Toast.LENGTH_SHORT).show();
			} else if (accountPassword == null || accountPassword.equals("")) {
				Toast.makeText(Fill12306AccountActiviry.this,
						R.string.message_not_input_account_password,
						Toast.LENGTH_SHORT).show();
			} else {
				// Save for next time
				mSp.edit().putString(ACCOUNT_NAME, accountName).commit();
				// Both values are committed synchronously before the next screen starts, so the
				// next launch of this screen can prefill them.
				mSp.edit().putString(ACCOUNT_PASSWORD, accountPassword).commit();

				// Trans the account name and password to Fill Train Order Page
				Intent intent = new Intent(Fill12306AccountActiviry.this,
						FillTrainOrderActivity.class);
				intent.putExtra("extra_account_name", accountName);
				intent.putExtra("extra_account_password",
						accountPassword);
				intent.putExtra("extra_is_resign", mIsResign);
				intent.putExtra("extra_is_qiangpiao", mIsQiangpiao);

				if (mIsResign) {
					// putExtras copies the new extras into the activity's own intent and
					// overwrites keys with the same name, so everything the caller passed is
					// forwarded; setClass then retargets that intent.
					intent = getIntent().putExtras(intent);
					intent.setClass(Fill12306AccountActiviry.this,
							FillTrainOrderActivity.class);
				} else {
					intent.putExtra("from_station", mFromStation);
					intent.putExtra("to_station", mToStation);
				}
				startActivity(intent);
			}
			break;
		}

	}

}

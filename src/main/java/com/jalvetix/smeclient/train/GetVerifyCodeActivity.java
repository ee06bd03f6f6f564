/*
 * Fetches a verification-code image from the train service, shows it, and submits the typed code
 * with a token to log in. isLoadingVerifyCode guards the flow: it is set when a request starts and
 * cleared only once the image is shown or has failed, which blocks both repeat fetches and
 * submission in the meantime. The server's token is kept in mUToken for the login call and also
 * placed in SmeCache. A successful login ends the activity with RESULT_OK; a rejected one fetches
 * a fresh image.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.train.response.GetVerifycodeResponse;
import com.jalvetix.util.Logger;

import org.apache.commons.lang3.StringUtils;

public class GetVerifyCodeActivity extends BaseActivity implements
		View.OnClickListener {

	private VerifyCodeView mVerifycodeImage;

	/**
	 * Created on the main thread along with the activity, so runnables posted from the decoding
	 * thread run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	private EditText mVerifyCodeEdit;

	private String mUToken;
	private boolean isLoadingVerifyCode;
	private TextView mRefreshVerifycodeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_get_verify_code);
		initView();
		requestVerifycodeImage();
	}

	private void initView() {
		mVerifycodeImage = (VerifyCodeView) findViewById(R.id.verify_code_image);
		mRefreshVerifycodeText = (TextView) findViewById(R.id.refresh_verify_code_text);
		initRefreshText();

		Button submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);

		mVerifyCodeEdit = (EditText) findViewById(R.id.verify_code_edit);
	}

	private void initRefreshText() {
		String plainText = getString(R.string.refresh_verify_code_text);
		SpannableString refreshTextStr = new SpannableString(plainText);
		// The span covers the whole text, so tapping anywhere on it requests a new image;
		// LinkMovementMethod is what lets the span receive clicks.
		refreshTextStr.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Logger.w("refreshText.onClick() -- start");
				requestVerifycodeImage();
			}
		}, 0, plainText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mRefreshVerifycodeText.setText(refreshTextStr);
		mRefreshVerifycodeText.setMovementMethod(LinkMovementMethod
				.getInstance());
	}

	private void requestVerifycodeImage() {
		// A tap while a request or decode is pending is ignored, so at most one fetch runs at a
		// time.
		if (!isLoadingVerifyCode) {
			isLoadingVerifyCode = true;
			mVerifycodeImage.showLoading();
			TrainController.call(false,
					TrainClientService.TrainServiceType.GET_VERIFY_CODE,
					new GetVerifyCodeListener(), null);
		}
	}

	private class GetVerifyCodeListener implements
			ControllerListener<GetVerifycodeResponse> {
		@Override
		public void succeed(GetVerifycodeResponse response) {
			SmeCache.put("train_utoken", response.getData().getUtoken());
			mUToken = response.getData().getUtoken();
			decodeVerifyCodeText(response.getData().getVerifyCode());
		}

		@Override
		public void occurException(Exception exception) {
			// Failures clear the flag so a refresh or a submit can proceed; the toast appears only
			// while mIsActive is set.
			isLoadingVerifyCode = false;
			mVerifycodeImage.showLoadFail();
			if (mIsActive) {
				Toast.makeText(GetVerifyCodeActivity.this,
						R.string.message_request_failed, Toast.LENGTH_SHORT)
						.show();
			}
			Logger.e("exception is " + exception);
			Logger.e("exception.getMessage() is " + exception.getMessage());
		}

		@Override
		public void fail(int code, String message, GetVerifycodeResponse response) {
			isLoadingVerifyCode = false;
			mVerifycodeImage.showLoadFail();
			if (mIsActive) {
				Toast.makeText(GetVerifyCodeActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void decodeVerifyCodeText(final String verifyCodeText) {
		// Base64 and bitmap decoding run off the main thread; only the view updates are posted
		// back through mHandler.
		new Thread() {
			@Override
			public void run() {
				byte[] verifyCodeBytes = Base64.decode(verifyCodeText,
						Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(verifyCodeBytes,
						0, verifyCodeBytes.length);
				Logger.w("bitmap is " + bitmap);
				// Bytes that cannot be decoded give a null bitmap, which is shown as a load
				// failure and clears the flag so the user can retry.
				if (bitmap == null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							isLoadingVerifyCode = false;
							mVerifycodeImage.showLoadFail();
						}
					});
					return;
				}
				Logger.w("bitmap.getWidth() is " + bitmap.getWidth());
				Logger.w("bitmap.getHeight() is " + bitmap.getHeight());
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						isLoadingVerifyCode = false;
						mVerifycodeImage.showVerfyCode(bitmap);
					}
				});
			}
		}.start();

	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.title_get_verify_code);
	}

	private void submitVerifyCode() {
		// Submission is refused while an image is still loading, since the user cannot yet have
		// read the code.
		if (isLoadingVerifyCode) {
			Toast.makeText(this, R.string.wait_verify_code_message,
					Toast.LENGTH_SHORT).show();
		} else {
			String verifyCodeText = mVerifyCodeEdit.getText().toString();
			if (StringUtils.isEmpty(verifyCodeText)) {
				Toast.makeText(GetVerifyCodeActivity.this,
						R.string.verify_code_empty_message, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			mLoadingBuilder.showLoadingDialog(
					getString(R.string.train_submit_verify_code_text), true);
			// Sends the token from the last fetch and the trimmed code; the emptiness check above
			// ran on the untrimmed text.
			TrainController.call(false, TrainClientService.TrainServiceType.LOG_IN,
					new SubmitVerifyCodeListener(), new Object[] { mUToken,
							StringUtils.trim(verifyCodeText) });
		}
	}

	private class SubmitVerifyCodeListener implements ControllerListener {

		@Override
		public void succeed(Response response) {
			mLoadingBuilder.endLoadingDialog();

			GetVerifyCodeActivity.this.setResult(Activity.RESULT_OK);
			finish();
		}

		@Override
		public void occurException(Exception exception) {
			mLoadingBuilder.endLoadingDialog();
			Logger.e("occurException()--exception is " + exception);
			if (mIsActive) {
				Toast.makeText(GetVerifyCodeActivity.this,
						R.string.message_request_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void fail(int code, String message, Response response) {
			mLoadingBuilder.endLoadingDialog();
			if (mIsActive) {
				Toast.makeText(GetVerifyCodeActivity.this, message,
						Toast.LENGTH_SHORT).show();
				// A rejected code triggers a fresh image, but only while the activity is active;
				// exceptions do not refresh it.
				requestVerifycodeImage();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_button:
			submitVerifyCode();
			break;
		}
	}
}

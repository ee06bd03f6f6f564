/*
 * Runs the train ticket refund flow for a BaseActivity. refund() builds an instance and asks the
 * server for refund info; on success a confirm dialog shows the policy, fee and refund amount, and
 * its confirm button sends the refund request. A captcha dialog can also collect a code: tapping
 * its image fetches a Base64 picture, which is decoded off the UI thread and posted back through a
 * Handler, and submitting stores the code in mCaptchaCode and asks for refund info again with it.
 * Each server call goes through TrainController with a listener inner class; the refund-info and
 * refund listeners close the loading dialog and show a toast on failure.
 */
package com.jalvetix.smeclient.train;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.train.response.GetRefundInfoResponse;
import com.jalvetix.train.response.RefundVerifycodeResponse;
import com.jalvetix.util.Logger;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 火车退票
 * */
public class RefundTicket {
	private BaseActivity activity;
	/**
	 * These lists go unchanged to every refund-info and refund call; the captcha request uses only
	 * the first order code, so orderCodes must not be empty when the captcha image is tapped.
	 */
	private List<String> orderCodes;
	private List<String> ticketCodes;
	/**
	 * Holds the last submitted captcha; it stays null until the captcha dialog is submitted, and
	 * requestRefundTicket sends it either way.
	 */
	private String mCaptchaCode;
	private String refundReason;
	private Dialog mVerifyCodeDialog;
	private EditText mVerifyCodeEdit;
	private Dialog mRefundInfoDialog;
	private VerifyCodeView mVerifyCodeView;
	/**
	 * Created along with the instance, so it posts to the looper of the thread that constructs
	 * RefundTicket; decodeVerifyCodeText relies on it to get back to that thread.
	 */
	private Handler mHandler = new Handler();

	public RefundTicket(BaseActivity act, List<String> codes,
			List<String> tickets, String reason) {
		activity = act;
		orderCodes = codes;
		ticketCodes = tickets;
		refundReason = reason;
	}

	private void dismissLoadingDialog() {
		if (null != activity) {
			activity.dismissLoadingDialog();
		}
	}

	private void showLoadingDialog() {
		if (null != activity) {
			activity.showLoadingDialog();
		}
	}

	private void showLoadingDialog(String msg) {
		if (null != activity) {
			activity.showLoadingDialog(msg);
		}
	}

	/**
	 * Makes a fresh instance on each call, so dialogs and a captcha from an earlier refund are
	 * never carried over.
	 */
	public static void refund(BaseActivity activity, List<String> codes,
			List<String> tickets, String flag, String reason) {
		RefundTicket refundTicket = new RefundTicket(activity, codes, tickets,
				reason);
		refundTicket.requestGetRefundInfo();
	}

	/**
	 * Builds the dialog once and reuses it, clearing the previous input each time it is shown.
	 */
	private void showVerifyCodeDialog() {
		if (null == mVerifyCodeDialog) {
			mVerifyCodeDialog = createVerifycodeDialog();
		}

		mVerifyCodeEdit.setText(null);

		mVerifyCodeDialog.show();
		// 设置窗口的大小
		Window dialogWindow = mVerifyCodeDialog.getWindow();
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The size is applied to the dialog's window after show(); for example, a 1080x1920
		// display gives (int)(1920*0.3)=576 for the height and (int)(1080*0.85)=918 for the width.
		p.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
		p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
		dialogWindow.setAttributes(p);
		// This only puts the image view into its loading state; the picture is fetched when the
		// user taps the view.
		mVerifyCodeView.showLoading();
	}

	private Dialog createVerifycodeDialog() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载自定义图片验证码布局文件
		View verifyCodeDialogView = activity.getLayoutInflater().inflate(
				R.layout.train_refund_verify_code_layout, null);

		mVerifyCodeView = (VerifyCodeView) verifyCodeDialogView
				.findViewById(R.id.verify_code_image);
		mVerifyCodeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mVerifyCodeView.showLoading();
				// 发送获取验证码请求
				requestGetVerifyCode(orderCodes.get(0));

			}
		});

		final EditText verifyCodeEdit = (EditText) verifyCodeDialogView
				.findViewById(R.id.verify_code_edit);
		mVerifyCodeEdit = verifyCodeEdit;

		Button submitButton = (Button) verifyCodeDialogView
				.findViewById(R.id.confirm_refund_verify_code_button);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String captchaCode = verifyCodeEdit.getText().toString();
				if (StringUtils.isEmpty(captchaCode)) {
					Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				// Kept so that requestRefundTicket sends the same code along with the refund.
				mCaptchaCode = captchaCode;
				// 验证码不为空，发送获取退款信息请求
				requestGetRefundInfo(captchaCode);
				// mVerifyCodeDialog is the same object as dialog, because the result of
				// createVerifycodeDialog is assigned to it.
				mVerifyCodeDialog.dismiss();
			}
		});
		Button cancelButton = (Button) verifyCodeDialogView
				.findViewById(R.id.cancel_refund_verify_code_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(verifyCodeDialogView);
		return dialog;
	}

	private void showRefundInfoDialog(GetRefundInfoResponse.Data refundInfoData) {
		// The dialog is built only from the data of the first successful call; later calls show it
		// again without the new figures.
		if (null == mRefundInfoDialog) {
			mRefundInfoDialog = createRefundInfoDialog(refundInfoData);
		}
		mRefundInfoDialog.show();
	}

	private Dialog createRefundInfoDialog(GetRefundInfoResponse.Data refundInfoData) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		View dialog = activity.getLayoutInflater().inflate(
				R.layout.train_refund_confirm_form, null);
		TextView policyText = (TextView) dialog.findViewById(R.id.policy);
		policyText.setText(refundInfoData.getPolicy());
		TextView feeText = (TextView) dialog.findViewById(R.id.fee);
		// The fee is parsed as a float, so "5" shows as "5.0", and a fee that is not numeric
		// throws here; the refund is shown as returned. With fee "5" and refund "95" the text
		// reads 手续费:5.0元 退款:95元, with the numbers in orange and a grey note after them.
		feeText.setText(Html.fromHtml("手续费:"+String.format("<font color=\"#FF793F\">%s</font>",Float.parseFloat(refundInfoData.getFee()))+
				"元 退款:"+String.format("<font color=\"#FF793F\">%s</font>",refundInfoData.getRefund())+
				"元"+String.format("<font color=\"#c0c0c0\">(仅供参考)</font>")));
		final EditText reasonEdit = (EditText) dialog
				.findViewById(R.id.reason);

		alertDialog.setView(dialog);
		alertDialog.setPositiveButton("确定退票",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Sends the text in the form's reason field as it is at the moment of the
						// click.
						requestRefundTicket(reasonEdit.getText().toString());
					}
				});
		alertDialog.setNegativeButton("取消", null);
		return alertDialog.create();
	}

	private void requestRefundTicket(String reason) {
		showLoadingDialog("正在退票");
		// The argument order is orderCodes, ticketCodes, captcha and reason; the captcha may be
		// null if no captcha was submitted.
		TrainController.call(false,
				TrainClientService.TrainServiceType.REFUND_TICKET, new RefundTicketListener(),
				new Object[] { orderCodes, ticketCodes, mCaptchaCode, reason });
	}

	private void requestGetRefundInfo(String captcha) {
		showLoadingDialog();
		TrainController.call(false,
				TrainClientService.TrainServiceType.GET_REFUND_INFO, new GetRefundInfoListener(),
				new Object[] { orderCodes, ticketCodes, captcha });
	}

	/**
	 * Differs from the captcha overload only in its third argument, which is the
	 * SmeCache.isBusiness() flag instead of a captcha string.
	 */
	private void requestGetRefundInfo() {
		showLoadingDialog();
		TrainController.call(false,
				TrainClientService.TrainServiceType.GET_REFUND_INFO, new GetRefundInfoListener(),
				new Object[] { orderCodes, ticketCodes, SmeCache.isBusiness()});
	}
	private void requestGetVerifyCode(String orderCode) {
		Logger.e("requestGetVerifyCode()-- start");
		TrainController.call(false,
				TrainClientService.TrainServiceType.GET_REFUND_VERIFY_CODE,
				new GetVerifyCodeListener(), new Object[] { orderCode });

	}

	private class RefundTicketListener implements ControllerListener<Response> {

		@Override
		public void succeed(Response response) {
			dismissLoadingDialog();
			Toast.makeText(activity,
					activity.getString(R.string.order_ticket_refund_submited),
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(activity, OrderListActivity.class);
			intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_TRAIN);
			// With CLEAR_TOP, if an OrderListActivity already exists in the task, the activities
			// above it are finished, so the user lands back on the train order list.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			activity.startActivity(intent);
		}

		@Override
		public void fail(int errorCode, String errorMessage, Response response) {
			dismissLoadingDialog();
			// A message from the server takes precedence; a null or empty message falls back to
			// the default text.
			if (StringUtils.isNotEmpty(errorMessage)) {
				Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity, "退票失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			Toast.makeText(activity, "退票失败", Toast.LENGTH_SHORT).show();
		}
	}

	private class GetRefundInfoListener implements
			ControllerListener<GetRefundInfoResponse> {

		@Override
		public void succeed(GetRefundInfoResponse response) {
			dismissLoadingDialog();
			// Closes the captcha dialog when this reply answers a captcha submission and the
			// dialog is still open.
			if (null != mVerifyCodeDialog && mVerifyCodeDialog.isShowing()) {
				mVerifyCodeDialog.dismiss();
			}
			showRefundInfoDialog(response.getData());
		}

		@Override
		public void fail(int errorCode, String errorMessage,
				GetRefundInfoResponse response) {
			dismissLoadingDialog();
			if (StringUtils.isNotEmpty(errorMessage)) {
				Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity, "获取退票信息失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			Toast.makeText(activity, "获取退票信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	private class GetVerifyCodeListener implements
			ControllerListener<RefundVerifycodeResponse> {

		@Override
		public void succeed(RefundVerifycodeResponse response) {

			// No loading dialog is shown for the captcha request, so none is dismissed here.
			RefundVerifycodeResponse.Data data = response.getData();
			String captcha = data.getCaptcha();
			decodeVerifyCodeText(captcha);

		}

		@Override
		public void fail(int errorCode, String errorMessage,
				RefundVerifycodeResponse response) {
			// The image is changed only while the dialog is visible, so a late reply after Cancel
			// is ignored.
			if(null != mVerifyCodeDialog && mVerifyCodeDialog.isShowing()){
				mVerifyCodeView.showLoadFail();
			}
		}

		@Override
		public void occurException(Exception exception) {
		
			if(null != mVerifyCodeDialog && mVerifyCodeDialog.isShowing()){
				mVerifyCodeView.showLoadFail();
			}
		}
	}

	private void decodeVerifyCodeText(final String verifyCodeText) {
		// Decoding runs on a worker thread, and the bitmap reaches the view only through mHandler
		// posts, because views must be changed on the UI thread.
		new Thread() {
			@Override
			public void run() {
				byte[] verifyCodeBytes = Base64.decode(verifyCodeText,
						Base64.DEFAULT);
				// decodeByteArray returns null for bytes it cannot read; the captcha then shows as
				// failed, and a tap on it loads a new one.
				final Bitmap bitmap = BitmapFactory.decodeByteArray(
						verifyCodeBytes, 0, verifyCodeBytes.length);
				Logger.w("bitmap is " + bitmap);
				if (bitmap == null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mVerifyCodeView.showLoadFail();
						}
					});
					return;
				}
				Logger.w("bitmap.getWidth() is " + bitmap.getWidth());
				Logger.w("bitmap.getHeight() is " + bitmap.getHeight());

				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Uses the same visibility check as the listener's failure paths, so a
						// picture that arrives after the dialog has closed is dropped.
						if(null != mVerifyCodeDialog && mVerifyCodeDialog.isShowing()){
							mVerifyCodeView.showVerfyCode(bitmap);
						}
					}
				});

			}
		}.start();

	}

}

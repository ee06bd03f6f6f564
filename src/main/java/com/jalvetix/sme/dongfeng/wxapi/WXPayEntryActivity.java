/*
 * Receives the WeChat Pay result that the WeChat SDK delivers in the launching intent and sends
 * the user on to the right screen. onCreate and onNewIntent hand each intent to the IWXAPI, which
 * calls back onResp. onResp turns the pay order type held in SmeCache into a short type name kept
 * in mOrderType. A success code starts a server status query whose GetWxPayOrderStatusListener
 * ends the flow; that inner class shares mOrderType, loadingBuilder and mStatusRetried with the
 * activity. Cancel, deny and other codes navigate at once, and the destination depends on the
 * order type and on SmeCache.isPayFromDetail().
 */
package com.jalvetix.sme.dongfeng.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.LoadingBuilder;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.reimburse.list.ReimburseListActivity;
import com.jalvetix.smeclient.taxi.TaxiOrderListActivity;
import com.jalvetix.taxi.EmptyResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 * 
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = WXPayEntryActivity.class.getSimpleName();
	
	/**
	 * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
	 * first.
	 */
	private IWXAPI api;
	/**
	 * Created only on the success path, and the listener's callbacks dismiss it, so they run only
	 * after the success branch has set it.
	 */
	private LoadingBuilder loadingBuilder;
	/**
	 * Short order type derived in onResp from SmeCache.getPayOrderType(), e.g. "SME_HOTEL_ORDER"
	 * becomes "hotel". It is sent with the status query and picks the destination screen.
	 */
	private String mOrderType;
	/**
	 * Limits status polling to one retry: it is reset to false before the first query, set true by
	 * the first failure, and a second failure ends the flow.
	 */
	private boolean mStatusRetried;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d("WXPayEntryActivity", "WXPayEntryActivity onCreate");
		
		// The app id is read from SmeCache, so it must be set before WeChat returns here.
		// handleIntent then reads the result out of the intent and calls onReq or onResp on this
		// activity.
		api = WXAPIFactory.createWXAPI(this, SmeCache.getWeixinAppId());
		api.handleIntent(getIntent(), this);
	}
	
	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() pointing at the newest WeChat result
		// rather than the one that created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
    }

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "WxPay resp.errCode = " + resp.errCode);
		int nResIdDialog = 0;

		// Matching is case-sensitive against these exact strings, and a type that matches none of
		// them leaves mOrderType as it was.
		if ("SME_FLIGHT_ORDER".equals(SmeCache.getPayOrderType())) {
			mOrderType = "flight";
		} else if ("SME_TRAIN_ORDER".equals(SmeCache.getPayOrderType())) {
			mOrderType = "train";
		} else if ("SME_HOTEL_ORDER".equals(SmeCache.getPayOrderType())) {
			mOrderType = "hotel";
		} else if ("sme_taxi_bus_order".equals(SmeCache.getPayOrderType())) {
			mOrderType = "bus";
		} else if ("sme_taxi_charter_order".equals(SmeCache.getPayOrderType())) {
			mOrderType = "charterBus";
		} else if ("sme:reimburse_order".equals(SmeCache.getPayOrderType())) {
			mOrderType = "REIMBURSE";
		}

		// Success returns early and leaves finishing to the listener; the other branches fall
		// through to the toast and finish() below.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			loadingBuilder = new LoadingBuilder(this);
			loadingBuilder.showLoadingDialog(getString(R.string.please_wait),
					true);
			
			mStatusRetried = false;
			// The order id comes from SmeCache, not from the WeChat response, and is sent together
			// with the short type name.
			FlightController.call(false, ClientService.SmeService.GET_WX_PAY_ORDER_STATUS,
					new GetWxPayOrderStatusListener(), SmeCache.getPayOrderId(),
					mOrderType);
			
			// the status listener shows the result and finishes the activity
			return;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			nResIdDialog = R.string.wx_cancel;
			
			// Reimburse orders return here and skip the toast and finish() below. From a detail
			// screen the activity just closes; otherwise the reimburse list is brought to the
			// front.
			if ("REIMBURSE".equals(mOrderType)) {
				if (SmeCache.isPayFromDetail()) {
					finish();
				} else {
					Intent intent = new Intent(WXPayEntryActivity.this, ReimburseListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
				}
				return;
			}
			// From a detail screen, flight, train and hotel orders open the order list with the
			// matching tab extra, and so does any order while PlaceOrder.mH5TaxiPayOrder is set.
			// Bus and charter orders without that flag open the taxi order list. When not from a
			// detail screen, only the toast and finish() follow.
			if (SmeCache.isPayFromDetail()) {
				if("flight".equals(mOrderType) || "train".equals(mOrderType)
						|| "hotel".equals(mOrderType) || PlaceOrder.mH5TaxiPayOrder == true){
					Intent intent = new Intent(WXPayEntryActivity.this, OrderListActivity.class);
					if ("flight".equals(mOrderType)) {
						intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
					} else if ("train".equals(mOrderType)) {
						intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_TRAIN);
					} else if ("hotel".equals(mOrderType)) {
							intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_HOTEL);
						}
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
				} else {//汽车订单
					Intent intent = new Intent(WXPayEntryActivity.this, TaxiOrderListActivity.class);
					startActivity(intent);
				}
			}
			break;
		// Same routing as the cancel case; only the toast text differs.
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			nResIdDialog = R.string.wx_deny;
			
			if ("REIMBURSE".equals(mOrderType)) {
				if (SmeCache.isPayFromDetail()) {
					finish();
				} else {
					Intent intent = new Intent(WXPayEntryActivity.this, ReimburseListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
				}
				return;
			}
			if (SmeCache.isPayFromDetail()) {
				if("flight".equals(mOrderType) || "train".equals(mOrderType)
						|| "hotel".equals(mOrderType) || PlaceOrder.mH5TaxiPayOrder == true){
					Intent intent = new Intent(WXPayEntryActivity.this, OrderListActivity.class);
					if ("flight".equals(mOrderType)) {
						intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
					} else if ("train".equals(mOrderType)) {
						intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_TRAIN);
					} else if ("hotel".equals(mOrderType)) {
							intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_HOTEL);
						}
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
				} else {//汽车订单
					Intent intent = new Intent(WXPayEntryActivity.this, TaxiOrderListActivity.class);
					startActivity(intent);
				}
			}
			break;		
		// Same routing as cancel and deny, for any error code not matched above.
		default://方便添加其他处理
			nResIdDialog = R.string.wx_unknown;
			if ("REIMBURSE".equals(mOrderType)) {
				if (SmeCache.isPayFromDetail()) {
					finish();
				} else {
					Intent intent = new Intent(WXPayEntryActivity.this, ReimburseListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
				}
				return;
			}
			if (SmeCache.isPayFromDetail()) {
				if("flight".equals(mOrderType) || "train".equals(mOrderType)
						|| "hotel".equals(mOrderType) || PlaceOrder.mH5TaxiPayOrder == true){
					Intent intent = new Intent(WXPayEntryActivity.this, OrderListActivity.class);
					if ("flight".equals(mOrderType)) {
						intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
					} else if ("train".equals(mOrderType)) {
						intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_TRAIN);
					} else if ("hotel".equals(mOrderType)) {
							intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_HOTEL);
						}
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
				} else {//汽车订单
					Intent intent = new Intent(WXPayEntryActivity.this, TaxiOrderListActivity.class);
					startActivity(intent);
				}
			}
			break;
		}

		// Every branch that reaches here has set nResIdDialog, so the toast always gets a string
		// id.
		Toast.makeText(this, nResIdDialog, Toast.LENGTH_SHORT).show();

		finish();
	}
	
	/**
	 * Handles the status query result. Each retry creates a new instance, but all instances share
	 * the activity's fields, so mStatusRetried persists across them.
	 */
	private class GetWxPayOrderStatusListener implements
	 ControllerListener<EmptyResult> {

		@Override
		public void succeed(EmptyResult response) {
			loadingBuilder.endLoadingDialog();
			
			// Same destination rules as the cancel branch in onResp, but with no toast, since a
			// successful status query needs no message.
			if ("REIMBURSE".equals(mOrderType)) {
				if (SmeCache.isPayFromDetail()) {
					finish();
				} else {
					Intent intent = new Intent(WXPayEntryActivity.this,
							ReimburseListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
				}

				return;
			}
			
			
			if (SmeCache.isPayFromDetail()) {
				if("flight".equals(mOrderType) || "train".equals(mOrderType)
						|| "hotel".equals(mOrderType) || PlaceOrder.mH5TaxiPayOrder == true){
					Intent intent = new Intent(WXPayEntryActivity.this, OrderListActivity.class);
					if ("flight".equals(mOrderType)) {
						intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
					} else if ("train".equals(mOrderType)) {
						intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_TRAIN);
					} else if ("hotel".equals(mOrderType)) {
							intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_HOTEL);
						}
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
				} else {//汽车订单
					Intent intent = new Intent(WXPayEntryActivity.this, TaxiOrderListActivity.class);
					startActivity(intent);
				}
			}
			
			
			// Runs for every non-reimburse case, including when no screen was started because the
			// payment did not come from a detail screen.
			WXPayEntryActivity.this.finish();
		}

		@Override
		public void fail(int errorCode, String errorMsg, EmptyResult response) {
			// This runs on whatever thread FlightController calls back on. If that is the main
			// thread, the UI is blocked for a second on the retry.
			if (mStatusRetried) {
				// The query has now failed twice, so the flow ends with the generic failure
				// message.
				loadingBuilder.endLoadingDialog();

				Toast.makeText(WXPayEntryActivity.this,
						R.string.message_place_order_failed, Toast.LENGTH_SHORT)
						.show();

				WXPayEntryActivity.this.finish();
				return;
			}
			// Set before the retry so the retried call's failure takes the branch above. For
			// example: fail, wait 1000 ms, query again, fail again, then finish.
			mStatusRetried = true;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// poll the order status again
			FlightController.call(false,
					ClientService.SmeService.GET_WX_PAY_ORDER_STATUS,
					new GetWxPayOrderStatusListener(),
					SmeCache.getPayOrderId(), 
					mOrderType
					);
		}

		@Override
		public void occurException(Exception e) {
			// Unlike fail, an exception is not retried and ends the flow at once with the same
			// failure message.
			loadingBuilder.endLoadingDialog();
			
			Toast.makeText(WXPayEntryActivity.this,
					R.string.message_place_order_failed, Toast.LENGTH_SHORT)
					.show();
			
			WXPayEntryActivity.this.finish();
		}
	}
}

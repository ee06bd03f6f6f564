/*
 * Shows one HeyCars ride in a data-bound layout and lets the user cancel it. onCreate first shows
 * the order passed in the intent, so the screen has content and mInfo holds an id. refresh then
 * asks the server for the current copy and shows it in place of the first one. The cancel button
 * calls the cancel service with the logged-in user's id and, on success, returns RESULT_OK and
 * closes the screen.
 */
package com.jalvetix.smeclient.taxi;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ActivityHeycarsOrderDetailBinding;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.httpApi.HttpManage;
import com.jalvetix.smeclient.taxi.vm.HeyCarsOrderDetailInfo;
import com.jalvetix.taxi.domain.HeyCarsOrder;
import com.jalvetix.taxi.response.CancelUserCarOrderResponse;
import com.jalvetix.taxi.response.GetUseCarDetailResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Detail of a HeyCars ride from TaxiOrderListActivity: shows the row's order at once, then the
 * server's current copy; a dispatched ride can be cancelled here.
 */
public class HeyCarsOrderDetailActivity extends BaseActivity {
    public static final String TAG = "HeyCarsOrderDetail";

    private ActivityHeycarsOrderDetailBinding mBinding;
    /**
     * Holds the order currently shown; refresh and cancel both take the order id from here.
     */
    private HeyCarsOrderDetailInfo mInfo = new HeyCarsOrderDetailInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_heycars_order_detail, null);
        setContentView(root);
        mBinding = ActivityHeycarsOrderDetailBinding.bind(root, null);
        // This must run before refresh, which reads the id from the order stored here, and the
        // extra has to hold a HeyCarsOrder because show reads its status.
        show((HeyCarsOrder) getIntent().getSerializableExtra("taxi_order_detail_dc"));
        mBinding.taxiOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        refresh();
    }

    @Override
    protected String getActionBarTitle() {
        return "订单详情";
    }

    private void show(HeyCarsOrder order) {
        mInfo.setHeyCarsOrder(order);
        mBinding.setOrderDetail(mInfo);
        // Applies the new binding now instead of waiting for the next frame.
        mBinding.executePendingBindings();
        // The cancel controls appear only while the status is exactly "dispatched"; every other
        // status, null included, hides them.
        mBinding.taxiOrderDetailOpsLayout.setVisibility(
                "dispatched".equals(order.getHeycarsStatus()) ? View.VISIBLE : View.GONE);
    }

    private void refresh() {
        HttpManage.getServer(this)
                .getUseCarDetail(mInfo.getHeyCarsOrder().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetUseCarDetailResponse>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(GetUseCarDetailResponse response) {
                        // A code of 0 with data counts as success; any other reply keeps the
                        // earlier order on screen and shows the server's message.
                        if (response.getCode() == 0 && response.getData() != null) {
                            show(response.getData());
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                    @Override public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null" for the log.
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        showToast(R.string.message_request_failed);
                    }
                    @Override public void onComplete() {}
                });
    }

    private void cancel() {
        showLoadingDialog("正在取消订单");
        HttpManage.getServer(this)
                .cancelUserCarOrder(mInfo.getHeyCarsOrder().getId(), SmeCache.getLoginUser().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CancelUserCarOrderResponse>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(CancelUserCarOrderResponse response) {
                        // The loading dialog closes on every outcome, reply or error, before
                        // anything else is shown.
                        dismissLoadingDialog();
                        if (response.getCode() == 0) {
                            showToast("取消成功");
                            // RESULT_OK tells the opening screen the ride was cancelled before
                            // this one finishes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                    @Override public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        dismissLoadingDialog();
                        showToast(R.string.message_request_failed);
                    }
                    @Override public void onComplete() {}
                });
    }
}

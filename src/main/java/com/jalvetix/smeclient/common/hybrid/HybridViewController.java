/*
 * Gives page scripts native UI actions on a HybridActivity: a loading dialog, toasts, order
 * payment and confirmation, and a hotel-city lookup. Bridge methods are called on a WebView
 * background thread, so UI work is posted through a Handler bound to the looper of the thread that
 * builds the controller. The show and hide loading calls share mLoadingBuilder, and a hide only
 * takes effect after a show has run. queryHotelCityByName runs on the calling thread and returns
 * its result directly.
 */
package com.jalvetix.smeclient.common.hybrid;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jalvetix.smeclient.common.LoadingBuilder;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.utils.JacksonUtil;

import java.util.List;

/**
 * 混合开发视图控制类
 */
public class HybridViewController {

    /**
     * The controller must be built on the main thread so that the posted tasks can touch views.
     */
    private Handler mHandler = new Handler();
    private HybridActivity mContext;
    private LoadingBuilder mLoadingBuilder;

    public HybridViewController(Context context) {
        // The context must be a HybridActivity; any other type throws ClassCastException here.
        this.mContext = (HybridActivity) context;
    }

    /**
     * 显示加载中...
     */
    @JavascriptInterface
    public void showLoadingIndicator() {
        if (mContext instanceof HybridActivity) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // When the activity is hosted inside a parent activity, the dialog is attached
                    // to the parent.
                    if (mContext.getParent() != null) {
                        // Each show builds a new builder, so a later hide ends only the most
                        // recent dialog.
                        mLoadingBuilder = new LoadingBuilder(mContext.getParent());
                    } else {
                        mLoadingBuilder = new LoadingBuilder(mContext);
                    }
                    // Skips the dialog when the activity reports itself closed.
                    if (!mContext.isClosed()) {
                        // The dialog is cancelable, and cancelling it finishes the whole activity.
                        mLoadingBuilder.showLoadingDialog(true, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mContext.finish();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 关闭加载中...
     */
    @JavascriptInterface
    public void hideLoadingIndicator() {
        // Checked inside the posted task, so a hide sent right after a show runs after the show
        // has created the builder.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // If no show has run yet, there is nothing to end.
                if (mLoadingBuilder != null && !mContext.isClosed()) {
                    mLoadingBuilder.endLoadingDialog();
                }
            }
        });
    }

    /**
     * 显示错误信息
     */
    @JavascriptInterface
    public void showError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Toasts only while the activity is open; the error text comes from the page.
                if (!mContext.isClosed()) {
                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 支付订单
     *
     * @param orderId
     * @param orderType
     * @param fromDetail
     */
    @JavascriptInterface
    public void payOrder(final String orderId, final String orderType, final boolean fromDetail) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that PlaceOrder works with the activity on the main thread.
                PlaceOrder.payOrder(mContext, orderId, orderType, fromDetail);
            }
        });
    }

    /**
     * 确认订单
     *
     * @param orderId
     * @param orderType
     */
    @JavascriptInterface
    public void confirmOrder(final String orderId, final String orderType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread like payOrder.
                PlaceOrder.confirmOrder(mContext, orderId, orderType);
            }
        });
    }

    /**
     * 退票
     *
     * @param orderId
     * @param ticketIds
     * @param hotelLimit
     * @param refundReason
     */
    @JavascriptInterface
    public void refundTicket(final String orderId, final List<String> ticketIds, final String hotelLimit, final String refundReason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 根据城市名称查询酒店城市信息
     *
     * @param name
     * @return
     */
    @JavascriptInterface
    public String queryHotelCityByName(final String name) {
        // Returns an empty string when no city matches, otherwise the matched HotelCity serialized
        // by JacksonUtil.
        String json = "";
        HotelCity city = Util.findHotelCity(SmeCache.getHotelCityList(), name);
        if (city != null) {
            json = JacksonUtil.getJson(city);
        }
        return json;
    }


}

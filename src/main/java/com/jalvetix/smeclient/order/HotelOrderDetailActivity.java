/*
 * Shows one hotel order fetched from the hotel service and lets the person who placed it cancel or
 * pay. onCreate shows a loading dialog and requests the detail for the "EXTRA_ORDER_ID" extra.
 * getHotelOrderDetailListener stores the result in mDetailOrder and calls initView, which fills
 * the screen and decides which buttons appear. Cancelling goes through a reason dialog, sometimes
 * preceded by a warning, then cancelOrder. A successful cancel requests the detail again, so
 * initView runs more than once and clears the earlier room rows each time.
 */
package com.jalvetix.smeclient.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelOrderDetail;
import com.jalvetix.hotel.domain.HotelOrderGuestItem;
import com.jalvetix.hotel.domain.HotelRoomItem;
import com.jalvetix.hotel.domain.RelatedOrder;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.HotelOrderDetailRoomItemBinding;
import com.jalvetix.smeclient.apply.ApplyDetailActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.vm.HotelRoomItemHandler;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HotelOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until the first detail response arrives. The click listeners that read it are attached
     * only inside initView after its null guard, so they never see null.
     */
    private HotelOrderDetail mDetailOrder;
    private DisplayImageOptions mDisplayImageOptions;
    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.hotel_order_detail_activity);

        setTitle("我的订单");
        super.onCreate(savedInstanceState);

        // On first creation mDetailOrder is still null, so this call returns at once; the screen
        // is really filled from the detail listener.
        initView();
        showLoadingDialog(getString(R.string.try_to_get_info));
        // The result, failure or exception arrives in getHotelOrderDetailListener, and each of its
        // paths dismisses the loading dialog shown just above.
        HotelController.call(false, HotelClientService.HotelServiceType.GET_HOTEL_ORDER_DETAIL, getHotelOrderDetailListener, getIntent().getStringExtra("EXTRA_ORDER_ID"));
    }

    @Override
    protected String getActionBarTitle() {
        return "我的订单";
    }

    private void initView() {
        // Guards the initial call from onCreate, made before any order has loaded.
        if (mDetailOrder == null) return;

        ((TextView) findViewById(R.id.order_no_text)).setText("订单号：" + mDetailOrder.getOrderCode());

        TextView bizNumTxv = (TextView) findViewById(R.id.order_biz_no_text);
        // The trip number row is hidden when the number is null or empty; otherwise it is
        // underlined to look like a link.
        if (TextUtils.isEmpty(mDetailOrder.getBusinessTripNumber())) {
            bizNumTxv.setVisibility(View.GONE);
        } else {
            bizNumTxv.setVisibility(View.VISIBLE);
            bizNumTxv.setText(Html.fromHtml("<u>出差申请单号：" + mDetailOrder.getBusinessTripNumber() + "</u>"));
            bizNumTxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HotelOrderDetailActivity.this, ApplyDetailActivity.class);
                    // ApplyDetailActivity receives the trip number under the "oaWipeId" key, plus
                    // a flag saying it was opened from an order.
                    intent.putExtra("oaWipeId", mDetailOrder.getBusinessTripNumber());
                    intent.putExtra("EXTRA_FROM_ORDER", true);
                    startActivity(intent);
                }
            });
        }

        // The default icon stands in while loading, for an empty URI and on failure. The image is
        // cached in memory and on disk, and the options are rebuilt on every initView call.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.app_default_icon)
                .showImageForEmptyUri(R.drawable.app_default_icon)
                .showImageOnFail(R.drawable.app_default_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.displayImage(mDetailOrder.getRoomImage(), (ImageView) findViewById(R.id.hotel_image), mDisplayImageOptions);

        ((TextView) findViewById(R.id.hotel_name_text)).setText(mDetailOrder.getHotel().getName());
        ((TextView) findViewById(R.id.room_type_text)).setText(mDetailOrder.getRoomTypeName());

        ((TextView) findViewById(R.id.hotel_adress_text)).setText(mDetailOrder.getHotel().getAddress());

        LinearLayout nullRoom = (LinearLayout) findViewById(R.id.rooms);
        // Clears the rows left by an earlier call, so reloading after a cancel does not duplicate
        // rooms.
        nullRoom.removeAllViewsInLayout();

        // Computed once and shared by every room row built below.
        boolean operable = isOperable();
        for (RelatedOrder order : mDetailOrder.getRelatedOrders()) {
            // Related orders whose change or refund failed get no row. For example, three related
            // orders with one failed produce two rows.
            if (!order.isChangeOrRefundFailed()) {
                HotelRoomItem item = new HotelRoomItem(operable, order);
                HotelOrderDetailRoomItemBinding roomItem = HotelOrderDetailRoomItemBinding.inflate(getLayoutInflater(), nullRoom, false);
                // Each row gets its own formatter that prints dates as Chinese year, month and
                // day.
                roomItem.setDf(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA));
                roomItem.setModel(item);
                // The row handler receives the whole order, this row's model and the activity.
                roomItem.setHandle(new HotelRoomItemHandler(mDetailOrder, item, this));
                nullRoom.addView(roomItem.getRoot());
            }

        }


        List<HotelOrderGuestItem> occupantList = mDetailOrder.getItems();
        // Every guest name is followed by a space, so guests A and B show as "A B ", and an empty
        // list shows empty text.
        StringBuilder guestNames = new StringBuilder("");
        for (HotelOrderGuestItem item : occupantList) {
            guestNames.append(item.getGuestName() + " ");
        }
        ((TextView) findViewById(R.id.person_text)).setText(guestNames);

        ((TextView) findViewById(R.id.phone_text)).setText(mDetailOrder.getContactMobile());
        ((TextView) findViewById(R.id.price_text)).setText(Html.fromHtml(getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(mDetailOrder.getTotalDealPrice()))));
        ((TextView) findViewById(R.id.status_text)).setText(mDetailOrder.getStatusName());


        // Only the logged-in orderer may see the cancel and pay buttons; anyone else always gets
        // both hidden.
        if (SmeCache.getLoginUser().id.equals(mDetailOrder.getOrdererId())) {
            if (isCancellable()) {
                findViewById(R.id.unsubscribe_button).setVisibility(View.VISIBLE);
                findViewById(R.id.unsubscribe_button).setOnClickListener(this);
            } else {
                findViewById(R.id.unsubscribe_button).setVisibility(View.GONE);
            }
            // Status code "2" is the only status that shows the pay button.
            if (mDetailOrder.getStatusCode().equals("2")) {
                findViewById(R.id.pay_button).setVisibility(View.VISIBLE);
                findViewById(R.id.pay_button).setOnClickListener(this);
            } else {
                findViewById(R.id.pay_button).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.unsubscribe_button).setVisibility(View.GONE);
            findViewById(R.id.pay_button).setVisibility(View.GONE);
        }
        findViewById(R.id.price_text).setOnClickListener(this);
        findViewById(R.id.price_detail_image).setOnClickListener(this);
    }

    // Only the orderer may operate, with status 5 or 20, and only while every guest item is flagged as changed
    private boolean isOperable() {
        if (SmeCache.getLoginUser().id.equals(mDetailOrder.getOrdererId())) {
            String code = mDetailOrder.getStatusCode();
            if ("5".equals(code) || "20".equals(code)) {
                // An orderer's order in status 5 or 20 with no guest items counts as operable,
                // because the loop never runs.
                for (HotelOrderGuestItem item : mDetailOrder.getItems()) {
                    if (!item.isIfChang()) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Cancelling follows exactly the same rule as operating on the order.
     */
    private boolean isCancellable() {
        return isOperable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // There is no break here, so tapping the price text falls through and opens the same
            // price detail dialog as the image.
            case R.id.price_text:
                //价格明细弹窗
            case R.id.price_detail_image:
                HotelPriceDetaiDialog.Builder builder = new HotelPriceDetaiDialog.Builder(this, mDetailOrder);

                HotelPriceDetaiDialog priceDetailDialog = builder.create();
                // The price dialog cannot be closed with back or by touching outside, only by its
                // own controls.
                priceDetailDialog.setCancelable(false);
                priceDetailDialog.setCanceledOnTouchOutside(false);
                priceDetailDialog.show();
                break;
            case R.id.unsubscribe_button:
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(HotelOrderDetailActivity.this);
                // Reuses the refund confirmation form with the policy and fee parts hidden, which
                // leaves only the reason field.
                View content = getLayoutInflater().inflate(R.layout.train_refund_confirm_form, null);
                content.findViewById(R.id.policy).setVisibility(View.GONE);
                content.findViewById(R.id.fee).setVisibility(View.GONE);

                final EditText reasonEdit = (EditText) content.findViewById(R.id.reason);

                dialogBuilder.setView(content);
                dialogBuilder.setPositiveButton("确定退订", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(reasonEdit.getText().toString());
                    }
                });
                dialogBuilder.setNegativeButton("取消", null);

                final Dialog dialog = dialogBuilder.create();
                // When the order asks for cancel confirmation, a warning comes first, and the
                // reason dialog opens only if the user accepts it.
                if (!mDetailOrder.isCancelConfirm()) {
                    dialog.show();
                } else {
                    warningBeforeCancel(dialog);
                }
                break;
            case R.id.pay_button:
                // Payment uses the order's own id with the "SME_HOTEL_ORDER" type.
                PlaceOrder.payOrder(this, mDetailOrder.getId(), "SME_HOTEL_ORDER", false);
                break;
        }
    }

    private void warningBeforeCancel(final Dialog nextDialog) {
        // No negative listener is passed, so declining the warning does not open the reason
        // dialog.
        Dialog dialog = DialogUtils.showAlertDialog(this, "退改提醒", "根据退改政策, 订单已无法退订\n继续提交退改请求", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                nextDialog.show();
            }
        }, null);
        dialog.show();
    }

    /**
     * Sends the intent's order id, whether the cached session is a business one, the negation of
     * the order's cancel flag, and the typed reason. The loading dialog is dismissed in
     * cancelHotelOrderListener.
     */
    private void cancelOrder(String reasonEdit) {
        showLoadingDialog(getString(R.string.hotel_order_canceling));
        HotelController.call(false, HotelClientService.HotelServiceType.CANCEL_HOTEL_ORDER, cancelHotelOrderListener,
                getIntent().getStringExtra("EXTRA_ORDER_ID"), SmeCache.isBusiness(),
                !mDetailOrder.isCancel(), reasonEdit);
    }

    /**
     * Shared by the first load and the reload after a successful cancel. Each success replaces the
     * order and rebuilds the screen.
     */
    ControllerListener<HotelOrderDetail> getHotelOrderDetailListener = new ControllerListener<HotelOrderDetail>() {
        @Override
        public void succeed(HotelOrderDetail response) {
            mDetailOrder = response;
            dismissLoadingDialog();
            initView();
        }

        @Override
        public void fail(int i, String message, HotelOrderDetail response) {
            Toast.makeText(HotelOrderDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(HotelOrderDetailActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    ControllerListener<Response> cancelHotelOrderListener = new ControllerListener<Response>() {
        @Override
        public void succeed(Response response) {
            dismissLoadingDialog();
            // Only code 0 counts as a submitted cancel. The reload then uses the loaded order's id
            // rather than the intent extra.
            if(response.getCode() == 0){
                Toast.makeText(HotelOrderDetailActivity.this, R.string.cancel_order_submited, Toast.LENGTH_SHORT).show();
                //重新获取订单
                showLoadingDialog(getString(R.string.try_to_get_info));
                HotelController.call(false, HotelClientService.HotelServiceType.GET_HOTEL_ORDER_DETAIL, getHotelOrderDetailListener, mDetailOrder.getId());
            }else{
                Toast.makeText(HotelOrderDetailActivity.this, R.string.cancel_order_error, Toast.LENGTH_SHORT).show();
                // Any other code leaves the order view unchanged and logs the code and message.
                Logger.e("refund response code is " + response.getCode() + "message is" + response.getMessage());
            }
        }

        @Override
        public void fail(int i, String message, Response response) {
            dismissLoadingDialog();
            // Code 36 asks the user to confirm the cancel. Confirming calls cancelOrder again with
            // an empty reason, so the reason typed earlier is not resent, and the negative button
            // does nothing.
            if (i == 36) {//需要确认退单
                Dialog dialog = DialogUtils.showAlertDialog(HotelOrderDetailActivity.this, "确认退订", message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder("");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.show();
            } else {
                Toast.makeText(HotelOrderDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(HotelOrderDetailActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
    };
}

/*
 * Shows the detail of one taxi order, either a charter-bus order or a zhuanche order, with the
 * isZC flag choosing which order field most screen values and actions read. onCreate takes a
 * charter-bus order from the launching Intent, then initView fills the views and wires every click
 * handler in a single pass. Calling the driver goes through a CALL_PHONE permission check, and
 * onRequestPermissionsResult answers that check by its request code 103. Cancelling opens a
 * loading dialog that each cancel callback dismisses, and a successful cancel closes the screen.
 * Paying is handed to PlaceOrder, and showTimer counts a payment deadline down once per second.
 */
package com.jalvetix.smeclient.taxi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.apply.ApplyDetailActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.taxi.CancelCharterBusOrderParam;
import com.jalvetix.taxi.CancelCharterBusOrderResult;
import com.jalvetix.taxi.CharterBusOrderResult;
import com.jalvetix.taxi.EmptyResult;
import com.jalvetix.taxi.ZhuancheOrderResult;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TaxiOrderDetailActivity extends BaseActivity {
    /**
     * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private static final long LIMIT = 30 * 60 * 1000;
    TextView mCancelTxv;
    TextView mPayTxv;
    TextView mPayLimitTxv;
    LinearLayout mPriceDetailLL;
    TextView mPricetxv;
    /**
     * Remaining payment time in milliseconds. showTimer lowers it by 1000 on the timer thread each
     * second and reads it on the UI thread to render minutes and seconds.
     */
    long mTimeLimit;
    /**
     * Background timer used by showTimer. Its tasks run off the UI thread, which is why view
     * updates are posted through runOnUiThread.
     */
    Timer mTimer = new Timer();
    CharterBusOrderResult.CharterBusOrder mBusOrder;
    ZhuancheOrderResult.ZhuancheOrder mZhuancheOrder;
    /**
     * Selects the order kind: true reads mZhuancheOrder and false reads mBusOrder, in initView,
     * the click handlers, the permission callback and showPriceDetail. Whichever field the flag
     * selects must be non-null before initView runs.
     */
    boolean isZC;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_order_detail);
        // The charter-bus order arrives as a Serializable extra. initView runs after this so that
        // it finds the order already set.
        if(getIntent().hasExtra("taxi_order_detail_zuc")){
            mBusOrder  = (CharterBusOrderResult.CharterBusOrder) getIntent().getSerializableExtra("taxi_order_detail_zuc");
        }
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return "订单详情";
    }
    /**
     * Fills the views from the selected order and attaches the listeners in one pass. It is called
     * from onCreate after setContentView, because each findViewById here depends on the layout
     * being inflated.
     */
    private void initView(){
        RelativeLayout payLayout= (RelativeLayout) findViewById(R.id.taxi_order_detail_pay);
        TextView statusTxv= (TextView) findViewById(R.id.taxi_order_status);
        mPricetxv= (TextView) findViewById(R.id.taxi_order_price);
        mPayLimitTxv= (TextView) findViewById(R.id.taxi_order_limit);
        mPriceDetailLL= (LinearLayout) findViewById(R.id.taxi_price_detail_layout);
        RelativeLayout payInfoRl= (RelativeLayout) findViewById(R.id.taxi_order_pay_info);
        RelativeLayout layout= (RelativeLayout) findViewById(R.id.taxi_order_car_info);
        mPayTxv= (TextView) findViewById(R.id.taxi_order_pay);
        // Payment controls show only to the user who placed the order, and only in one status: 10
        // for a zhuanche order, 1 for a charter-bus order. Any other status hides both the pay row
        // and the pay button. A viewer who is not the orderer has the operations layout hidden
        // instead.
        if(isZC){
            if(SmeCache.getLoginUser().id.equals(mZhuancheOrder.ordererId)) {
                if ((mZhuancheOrder).getStatus()== 10) {
                    payLayout.setVisibility(View.VISIBLE);
                    mPricetxv.setText("¥ " + mZhuancheOrder.getPrice());
                } else {
                    payLayout.setVisibility(View.GONE);
                    mPayTxv.setVisibility(View.GONE);
                }
            }else
                findView(R.id.taxi_order_detail_ops_layout).setVisibility(View.GONE);

        }else {
            if(SmeCache.getLoginUser().id.equals(mBusOrder.ordererId)) {
                if ((mBusOrder).getStatus() == 1) {
                    payLayout.setVisibility(View.VISIBLE);
                    mPricetxv.setText("¥ " + mBusOrder.totalAmount);
                } else {
                    payLayout.setVisibility(View.GONE);
                    mPayTxv.setVisibility(View.GONE);
                }
            }else
                findView(R.id.taxi_order_detail_ops_layout).setVisibility(View.GONE);

        }
        // Status text comes from the order's statusDesc rather than from its numeric status.
        statusTxv.setText(isZC?mZhuancheOrder.statusDesc:mBusOrder.statusDesc);
        TextView titleTxv= (TextView) findViewById(R.id.taxi_order_title);
        TextView typeTxv= (TextView) findViewById(R.id.taxi_order_type);
        TextView describeTxv= (TextView) findViewById(R.id.taxi_order_describe);
        TextView useTimeTxv= (TextView) findViewById(R.id.taxi_order_time);
        TextView arrLocTxv= (TextView) findViewById(R.id.taxi_order_destination);
        TextView carNumTxv= (TextView) findViewById(R.id.taxi_order_car_num);
        TextView carNameTxv= (TextView) findViewById(R.id.taxi_order_car_name);
        TextView driverTxv= (TextView) findViewById(R.id.taxi_order_car_driver);
        TextView phoneTxv= (TextView) findViewById(R.id.taxi_order_car_phone);
        ImageView carimg= (ImageView) findViewById(R.id.taxi_order_car_img);
        TextView cancelTimeTxv= (TextView) findViewById(R.id.taxi_order_cancel_time);
        TextView orderidTxv= (TextView) findViewById(R.id.taxi_order_id);
        TextView contactTxv= (TextView) findViewById(R.id.taxi_order_contact);
        // Use time is shown as month, day and 24-hour time, for example 03月05日 14:30, and is then
        // suffixed with 用车.
        SimpleDateFormat sdf=new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        SimpleDateFormat sdf2=new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
        String title,time;
        int carType;
        if(isZC){
            // Zhuanche titles join the city with one of four suffixes. useType 1 with pattenerType
            // 1 gives -接机, and useType 1 with any other pattenerType gives -送机. Any other useType
            // gives -接车 or -送车 by the same pattenerType test.
            if((mZhuancheOrder).useType==1){
                if((mZhuancheOrder).pattenerType==1){
                    title=mZhuancheOrder.cityName+"-接机";
                }else title=mZhuancheOrder.cityName+"-送机";
            }else {
                if((mZhuancheOrder).pattenerType==1){
                    title=mZhuancheOrder.cityName+"-接车";
                }else title=mZhuancheOrder.cityName+"-送车";
            }
            time=sdf.format(mZhuancheOrder.getUseTime());
            carType=mZhuancheOrder.bookCarType;
        }else {
            // The charter title is the departure city, then the duration, then 日包车. A duration of
            // 999 is printed as 半 instead of the number. So city 上海 with duration 2 gives 上海2日包车,
            // and with 999 gives 上海半日包车.
            title=mBusOrder.depCityName+(mBusOrder
                    .getUseDuration()==999?"半":mBusOrder.getUseDuration())+"日包车";
            time=sdf.format(mBusOrder.getUseTime());
            carType=mBusOrder.carTypeCode;
        }
        titleTxv.setText(title);
        typeTxv.setText(isZC?mZhuancheOrder.carTypeName:mBusOrder.carTypeName);
        // Seat and luggage text is fixed and does not depend on the order.
        describeTxv.setText("4人座 | 2行李");
        useTimeTxv.setText(time+" 用车");
        arrLocTxv.setText((isZC?mZhuancheOrder.depAddr:mBusOrder.depAddr)+"上车");
        carNumTxv.setText(isZC?mZhuancheOrder.carNum:(mBusOrder).carNum);
        carNameTxv.setText(isZC?mZhuancheOrder.carTypeBrand:(mBusOrder).carTypeBrand);
        driverTxv.setText(isZC?mZhuancheOrder.driverName:(mBusOrder).driverName);
        phoneTxv.setText(isZC?(mZhuancheOrder.driverPhone):(mBusOrder).driverPhone);
        // The car type code picks the car picture. Codes 14–17, 20–24 and 26 share one picture. A
        // code not listed, such as 4, leaves whatever image the layout already holds.
        switch (carType) {

            case 1: {
                carimg.setImageResource(R.drawable.taxi_jingji);
                break;
            }
            case 2: {
                carimg.setImageResource(R.drawable.taxi_shushi);
                break;
            }
            case 3: {
                carimg.setImageResource(R.drawable.taxi_haohua);
                break;
            }
            case 5: {
                carimg.setImageResource(R.drawable.taxi_shangwu);
                break;
            }
            case 13: {
                carimg.setImageResource(R.drawable.taxi_tesila);
                break;
            }
            case 14:
            case 15:
            case 16:
            case 17:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 26: {
                carimg.setImageResource(R.drawable.taxi_bashi);
                break;
            }

        }
        TextView bizNumTxv = (TextView) findViewById(R.id.taxi_detail_biz_code);
        String bizCode=isZC?mZhuancheOrder.getBusinessTripNumber():mBusOrder.getBusinessTripNumber();
        // TextUtils.isEmpty treats null and the empty string alike, so an order without a business
        // trip number hides the row entirely.
        if (TextUtils.isEmpty(bizCode)) {
            bizNumTxv.setVisibility(View.GONE);
        } else {
            bizNumTxv.setVisibility(View.VISIBLE);
            bizNumTxv.setText(Html.fromHtml("<u>" + "出差申请单号：" + (isZC?mZhuancheOrder.getBusinessTripNumber():mBusOrder.getBusinessTripNumber()) + "</u>"));
            // Tapping the underlined number opens ApplyDetailActivity with the number as oaWipeId
            // and with EXTRA_FROM_ORDER set to true.
            bizNumTxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TaxiOrderDetailActivity.this, ApplyDetailActivity.class);
                    intent.putExtra("oaWipeId", isZC?mZhuancheOrder.getBusinessTripNumber():mBusOrder.getBusinessTripNumber());
                    intent.putExtra("EXTRA_FROM_ORDER", true);
                    startActivity(intent);
                }
            });
        }
        orderidTxv.setText(isZC?mZhuancheOrder.orderCode:mBusOrder.orderCode);
        // The contact line joins name and number with a space. The two order kinds keep the number
        // under different fields: contactMobile for zhuanche and contactPhone for charter.
        contactTxv.setText(isZC?(mZhuancheOrder.contactName+" "+mZhuancheOrder.contactMobile):(mBusOrder.contactName+" "+mBusOrder.contactPhone));
        phoneTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CALL_PHONE granted, the driver's number is dialled at once through
                // ACTION_CALL. Otherwise the permission is requested with code 103, and
                // onRequestPermissionsResult places the same call once the user grants it, so the
                // tap need not be repeated.
                if (ActivityCompat.checkSelfPermission(TaxiOrderDetailActivity.this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    String phone=isZC?mZhuancheOrder.driverPhone:(mBusOrder).driverPhone;
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                } else {
                    // 需要先动态获得权限才能打电话
                    ActivityCompat.requestPermissions(TaxiOrderDetailActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, 103);
                }

            }
        });
        mPayTxv.setOnClickListener(new View.OnClickListener() {// 支付
            @Override
            public void onClick(View v) {
                // The order id is passed as text, together with the isZC flag.
                PlaceOrder.payTaxiOrder(TaxiOrderDetailActivity.this, String.valueOf(isZC?mZhuancheOrder.id:mBusOrder.id),isZC);
            }
        });

        // Cancel is offered only when two tests pass. The status must not be a blocked value (3,
        // 11 or 12 for zhuanche; 3 or 4 for charter), and the order's ifChang flag must be true.
        // For example, a charter order with status 2 and ifChang false still hides the button.
        boolean showCancel=true;
        if(isZC){
            if ((mZhuancheOrder.status== 3)
                    || (mZhuancheOrder.status== 11) ||
                    (mZhuancheOrder.status== 12))
                showCancel=false;
            if(showCancel){
                if((mZhuancheOrder).ifChang)
                    showCancel=true;
                else showCancel=false;
            }

        }else {
            if ((mBusOrder.status== 3)
               || (mBusOrder.status== 4) )
                showCancel=false;
            if(showCancel){
                if((mBusOrder).ifChang)
                    showCancel=true;
                else showCancel=false;
            }
        }
        mCancelTxv= (TextView) findViewById(R.id.taxi_order_cancel);
        mCancelTxv.setVisibility(showCancel?View.VISIBLE:View.GONE);
        mCancelTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This loading dialog is closed by whichever callback of the cancel request fires:
                // success, failure or exception.
                showLoadingDialog();
                if(isZC){
                    // Zhuanche cancel takes the numeric id. Charter cancel takes it as a string,
                    // because it is placed into a CancelCharterBusOrderParam.
                    cancelZCOrder((mZhuancheOrder).id, SmeCache.getLoginUser().getId());
                }else
                cancelZuCOrder(String.valueOf((mBusOrder).id), SmeCache.getLoginUser().getId());

            }
        });
        payInfoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the price breakdown. A hidden breakdown is rebuilt and shown by
                // showPriceDetail; a visible one is hidden and its arrow is turned back to the
                // down drawable.
                if (mPriceDetailLL.getVisibility() == View.GONE) {
                    showPriceDetail();
                } else {
                    mPriceDetailLL.setVisibility(View.GONE);
                    mPricetxv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.price_detail_down), null);
                }
            }
        });
        // Each order kind hides the other kind's rules section and wires only its own expandable
        // rows. Each CheckBox shows its detail view while checked and hides it while unchecked.
        if(isZC) {
            findViewById(R.id.taxi_order_zuche_layout).setVisibility(View.GONE);
            //展开使用说明
            CheckBox infoCb = (CheckBox) findViewById(R.id.taxi_order_use_info);
            infoCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    findViewById(R.id.taxi_order_use_info_detail).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            //取消规则
            CheckBox cancelRuleCb = (CheckBox) findViewById(R.id.taxi_order_cancel_rule);
            cancelRuleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    findViewById(R.id.taxi_order_rule_detail).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
        }else {
            // The charter side wires three expandable rows: overtime charges, what the fee
            // includes and what it excludes.
            findViewById(R.id.taxi_order_zhuanche_layout).setVisibility(View.GONE);
            //超时计费
            CheckBox infoCbTime = (CheckBox) findViewById(R.id.taxi_order_rule_time);
            infoCbTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    findViewById(R.id.taxi_rule_time_txv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            //费用包含说明
            CheckBox containCb = (CheckBox) findViewById(R.id.taxi_order_rule_contain);
            containCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    findViewById(R.id.taxi_rule_contain_txv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
            //费用不包含说明
            CheckBox uncontainCb = (CheckBox) findViewById(R.id.taxi_order_rule_uncontain);
            uncontainCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    findViewById(R.id.taxi_order_not_contain).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * MissingPermission is suppressed because the call is only placed after grantResults confirms
     * that CALL_PHONE was granted.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103){
            // A denied or interrupted request gives an empty or non-granted result, and then
            // nothing happens. The user can tap the phone number again to retry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被用户同意，可以进行相应的操作
                String phone=isZC?mZhuancheOrder.driverPhone:(mBusOrder).driverPhone;
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
            }
        }
    }

    /**
     * Sends the zhuanche cancel request, with the trailing arguments in the order employee id,
     * then order id, both as strings. On success it shows 取消成功 and finishes the activity. A server
     * failure shows the server's message, an exception shows a fixed failure text, and both leave
     * the screen open.
     */
    private void cancelZCOrder(int orderId,String employeeId) {
        FlightController.call(false, ClientService.SmeService.CANCEL_ZHUANCHE_ORDER,
                new ControllerListener<EmptyResult>() {
                    @Override
                    public void succeed(EmptyResult response) {
                        dismissLoadingDialog();
                        DialogUtils.showToast(TaxiOrderDetailActivity.this, "取消成功");
                        finish();
                    }

                    @Override
                    public void fail(int code, String message, EmptyResult response) {
                        dismissLoadingDialog();
                        DialogUtils.showToast(TaxiOrderDetailActivity.this, message);
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                        DialogUtils.showToast(TaxiOrderDetailActivity.this, "取消订单失败");
                    }
                }, String.valueOf(employeeId), String.valueOf(orderId));
    }

    private void cancelZuCOrder(String orderId,String employeeId) {
        // The charter cancel carries the order id as ctripOrderId, with vendorOrderId "0" and
        // cancelTypeId 0 set as fixed values. Callbacks behave as in cancelZCOrder: toast and
        // finish on success, toast and stay on failure or exception.
        final CancelCharterBusOrderParam param=new CancelCharterBusOrderParam();
        param.setCtripOrderId(orderId);
        param.setVendorOrderId("0");
        param.setCancelTypeId(0);
        FlightController.call(false, ClientService.SmeService.CANCEL_CHARTERBUS_ORDER,
                new ControllerListener<CancelCharterBusOrderResult>() {
                    @Override
                    public void succeed(CancelCharterBusOrderResult response) {
                        dismissLoadingDialog();
                        DialogUtils.showToast(TaxiOrderDetailActivity.this, "取消成功");
                        finish();
                    }

                    @Override
                    public void fail(int code, String message, CancelCharterBusOrderResult response) {
                        dismissLoadingDialog();
                        DialogUtils.showToast(TaxiOrderDetailActivity.this, message);
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                        DialogUtils.showToast(TaxiOrderDetailActivity.this, "取消订单失败");
                    }
                }, param);
    }
    /**
     * Requests the zhuanche order detail, passing the employee id before the order id.
     */
    private void refreshZCData(int orderId,String employeeId) {
        FlightController.call(false, ClientService.SmeService.GET_ZHUANCHE_ORDER_DETAIL,
                new ControllerListener<ZhuancheOrderResult>() {
                    @Override
                    public void succeed(ZhuancheOrderResult response) {

                    }

                    @Override
                    public void fail(int code, String message, ZhuancheOrderResult response) {

                    }

                    @Override
                    public void occurException(Exception e) {

                    }
                }, employeeId, orderId);
    }

    /**
     * Requests the charter-bus order detail with the same argument order as refreshZCData:
     * employee id first, then order id.
     */
    private void refreshZuCData(String orderId,String employeeId){
        FlightController.call(false, ClientService.SmeService.GET_CHARTERBUS_ORDER_DETAIL,
                new ControllerListener<ZhuancheOrderResult>() {
                    @Override
                    public void succeed(ZhuancheOrderResult response) {

                    }

                    @Override
                    public void fail(int code, String message, ZhuancheOrderResult response) {

                    }

                    @Override
                    public void occurException(Exception e) {

                    }
                }, employeeId, orderId);
    }
    private void showPriceDetail() {
        // Clearing first keeps repeated expansions from stacking duplicate rows.
        mPriceDetailLL.removeAllViews();
        // The total comes from getPrice for a zhuanche order, and from getTotalAmount converted to
        // text for a charter order.
        String totlePrice = isZC?mZhuancheOrder.getPrice():String.valueOf(mBusOrder.getTotalAmount());
        View itemView = getLayoutInflater().inflate(R.layout.price_detail_item, null);
        TextView mTicketTypeLabel = (TextView) itemView.findViewById(R.id.ticket_type);
        TextView mTicketPriceLabel = (TextView) itemView.findViewById(R.id.ticket_price);
        TextView mTicketCountLabel = (TextView) itemView.findViewById(R.id.ticket_count);
        mTicketTypeLabel.setText("总价");
        mTicketPriceLabel.setText(getString(R.string.total_price_text, totlePrice));
        // The breakdown holds exactly one row: the label 总价, the total formatted through
        // total_price_text, and a count of 1.
        mTicketCountLabel.setText(getString(R.string.count_text, 1));

        mPriceDetailLL.addView(itemView);
        mPriceDetailLL.setVisibility(View.VISIBLE);
        mPricetxv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.price_detail_up), null);
    }

    /**
     * Counts the payment deadline down from mTimeLimit, updating the label every second. Once the
     * time runs out it shows the order as expired and hides the pay button.
     */
    private void showTimer() {
        // The label is set before scheduling so the full time appears at once. For example, 125000
        // ms gives 125000 / 60000 = 2 minutes and 125000 % 60000 / 1000 = 5 seconds, shown as
        // 请在2分5秒内完成支付.
        mPayLimitTxv.setText("请在" + mTimeLimit / 60000 + "分" + mTimeLimit % 60000 / 1000 + "秒内完成支付");
        // Delay 0 and period 1000 make the first tick run immediately, so 125000 drops to 124000
        // (2分4秒) right after the initial text is drawn.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The decrement happens on the timer thread; only the view changes are posted to
                // the UI thread.
                mTimeLimit -= 1000;
                //切换到UI线程更新界面
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Once the remaining time is zero or below, the label switches to 订单已失效
                        // and the pay button is hidden. For example, a start of 2000 ms shows 1
                        // second on the first tick and the expired text on the second.
                        if (mTimeLimit > 0) {
                            mPayLimitTxv.setText("请在" + mTimeLimit / 60000 + "分" + mTimeLimit % 60000 / 1000 + "秒内完成支付");
                        } else {
                            mPayLimitTxv.setText("订单已失效");
                            mPayTxv.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, 0, 1000);
    }
}

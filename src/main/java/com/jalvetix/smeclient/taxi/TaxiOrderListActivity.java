/*
 * Shows the logged-in user's car orders in one list under two tabs: the DC tab loads HeyCarsOrder
 * pages through HttpManage with RxJava, and the ZUC tab loads charter bus pages through
 * FlightController. Both request paths share the paging state in mPageNum. They wrap each result
 * in a TaxiOrderItem and hand it to MyAdapter, which replaces its list for a first page and
 * appends later pages. Each row can cancel or pay for its order, or open a detail screen. A
 * successful cancel, or any return from a detail screen, calls refreshData to reload from page 1.
 */
package com.jalvetix.smeclient.taxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.httpApi.HttpManage;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.taxi.CancelCharterBusOrderParam;
import com.jalvetix.taxi.CancelCharterBusOrderResult;
import com.jalvetix.taxi.CharterBusOrderListResult;
import com.jalvetix.taxi.CharterBusOrderResult;
import com.jalvetix.taxi.QueryTaxiOrdersParam;
import com.jalvetix.taxi.domain.HeyCarsOrder;
import com.jalvetix.taxi.response.CancelUserCarOrderResponse;
import com.jalvetix.taxi.response.UseCarsOrderListResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TaxiOrderListActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListener {
    /**
     * Intent extra keys under which a row click passes its order to HeyCarsOrderDetailActivity or
     * TaxiOrderDetailActivity.
     */
    public static final String TAXI_ORDER_DETAIL_DC = "taxi_order_detail_dc";
    public static final String TAXI_ORDER_DETAIL_ZUC = "taxi_order_detail_zuc";
    public static final String TAG = "TaxiOrderListActivity";
    TextView zucTab;
    TextView dcTab;
    ListView mOrderLv;

    /**
     * Chooses both the request path and which tab is styled as selected; the tab listeners switch
     * it and then reload.
     */
    boolean isDC = true;
    /**
     * Next page to request, starting at 1. It is set to -1 once a page comes back empty, which
     * makes requestData do nothing until refreshData puts it back to 1.
     */
    int mPageNum = 1;
    int mPageSize = 10;

    /**
     * Total order count reported by the DC endpoint; requestData stops asking for DC pages once
     * the adapter holds this many.
     */
    private int mDcTotalNum;

    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_order_list);
        // Finishes every screen registered in TaxiMainActivity.mTaxiActs and then empties that
        // shared list, so those screens are closed when this one opens.
        for (Activity taxiAct : TaxiMainActivity.mTaxiActs) {
            taxiAct.finish();
        }
        TaxiMainActivity.mTaxiActs.clear();
        // initView must run first because requestData reads mAdapter.getCount(), and mAdapter is
        // only created there.
        initView();
        requestData();
    }

    private void initView() {
        zucTab = (TextView) findViewById(R.id.taxi_order_tab_zuc);
        dcTab = (TextView) findViewById(R.id.taxi_order_tab_dc);

        // Selects the DC tab's look, clears the other tab's, switches the mode and reloads from
        // page 1.
        dcTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dcTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_taxi_tab_selected));
                dcTab.setTextColor(getResources().getColor(R.color.white_color));

                zucTab.setBackgroundDrawable(null);
                zucTab.setTextColor(getResources().getColor(R.color.blue_color));

                isDC = true;
                refreshData();
            }
        });
        zucTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zucTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_taxi_tab_select2));
                zucTab.setTextColor(getResources().getColor(R.color.white_color));

                dcTab.setBackgroundDrawable(null);
                dcTab.setTextColor(getResources().getColor(R.color.blue_color));
                isDC = false;
                refreshData();
            }
        });
        mOrderLv = (ListView) findViewById(R.id.taxi_order_list);
        mAdapter = new MyAdapter();
        mOrderLv.setAdapter(mAdapter);
        View emptyView = findViewById(R.id.taxi_order_list_empty);
        // Tapping the empty placeholder reloads page 1, so an empty or failed first load can be
        // retried.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        mOrderLv.setEmptyView(emptyView);
        mOrderLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped with the last row on screen.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        requestData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Loads the next page for the current tab unless paging has ended. DC also checks the server
     * total, but ZUC stops only after an empty page sets mPageNum to -1.
     */
    private void requestData() {
        if (mPageNum >= 0) {
            if (isDC) {
                // && binds before ||, so this reads: empty, or partly loaded. Example: with a
                // total of 23, counts 10 and 20 load again, but 23 does not.
                if (mAdapter.getCount() == 0 || mAdapter.getCount() > 0 && mAdapter.getCount() < mDcTotalNum) {
                    showLoadingDialog();
                    requestDcData();
                }
            } else {
                showLoadingDialog();
                requestZucData();
            }
        }
    }

    /**
     * Resets mPageNum to 1, which also re-enables paging after -1, without clearing the adapter.
     * The page-1 result later replaces the list through setOrderItems.
     */
    public void refreshData() {
        mPageNum = 1;
        showLoadingDialog();
        if (isDC) {
            requestDcData();
        } else {
            requestZucData();
        }
    }

    private void requestDcData() {
        // Runs the request on an io thread and delivers the callbacks on the main thread, where
        // the adapter and dialogs are touched.
        HttpManage.getServer(this)
                .queryUseCarOrder(SmeCache.getLoginUser().getId(), "Y", mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UseCarsOrderListResponse>() {
                    @Override public void onSubscribe(Disposable d) {Log.e(TAG,"onSubscribe");}
                    @Override public void onNext(UseCarsOrderListResponse busOrderListResult) {
                        Log.e(TAG, "请求成功");
                        dismissLoadingDialog();
                        // A code of 0 means success; any other code shows the server's message as
                        // a toast and leaves the list unchanged.
                        if (busOrderListResult.getCode() == 0) {
                            List<TaxiOrderItem> orderItems = new ArrayList<>();
                            if (busOrderListResult != null && busOrderListResult.getData() != null &&
                                    busOrderListResult.getData().getData() != null && busOrderListResult.getData().getData().size() > 0) {
                                // mPageNum is advanced only when rows arrived, so after this it is
                                // one past the page just loaded.
                                mPageNum++;
                                mDcTotalNum = busOrderListResult.getData().getCount();
                                for (HeyCarsOrder heyCarsOrder : busOrderListResult.getData().getData()) {
                                    TaxiOrderItem item = new TaxiOrderItem();
                                    item.isDC = true;
                                    item.heyCarsOrder = heyCarsOrder;
                                    orderItems.add(item);
                                }
                            } else {
                                // An empty first page clears the list so the empty view shows,
                                // while an empty later page keeps the rows already loaded.
                                if (mPageNum == 1) {
                                    mAdapter.setOrderItems(null);
                                }
                                mPageNum = -1;
                            }
                            // Trace: a page-1 load moves mPageNum to 2 and replaces the list, page
                            // 2 moves it to 3 and appends, and an empty reply leaves -1 so neither
                            // branch runs.
                            if (mPageNum == 2) {
                                mAdapter.setOrderItems(orderItems);
                            } else if (mPageNum > 2) {
                                mAdapter.addOrderItems(orderItems);
                            }
                        }else{
                            showToast(busOrderListResult.getMessage());
                        }
                    }
                    // Network or parsing failures only dismiss the loader and show a generic
                    // message; mPageNum is unchanged, so the same page is asked for again.
                    @Override public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));dismissLoadingDialog();
                        showToast(R.string.message_request_failed);
                    }
                    @Override public void onComplete() {Log.e(TAG,"complete");}
                });
    }

    private void requestZucData() {
        QueryTaxiOrdersParam param = new QueryTaxiOrdersParam();
        param.setEmployeeId(SmeCache.getLoginUser().getId());
        param.setPageNum(mPageNum);
        param.setPageSize(mPageSize);
        // The business flag comes from SmeCache; the DC request always sends "Y" instead.
        param.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");

        // The param array is passed as the call's arguments, and the result arrives in one of the
        // three listener methods.
        FlightController.call(false, ClientService.SmeService.QUERY_CHARTERBUS_ORDERS, new ControllerListener<CharterBusOrderListResult>() {
            @Override
            public void succeed(CharterBusOrderListResult response) {
                List<TaxiOrderItem> orderItems = new ArrayList<>();
                // Uses the same page bookkeeping as the DC path, but records no total.
                if (response != null && response.data != null && response.data.data != null && response.data.data.size() > 0) {
                    mPageNum++;
                    for (CharterBusOrderResult.CharterBusOrder busOrder : response.getData().getData()) {
                        TaxiOrderItem item = new TaxiOrderItem();
                        item.isDC = false;
                        item.busOrder = busOrder;
                        orderItems.add(item);
                    }
                } else {
                    if (mPageNum == 1) {
                        mAdapter.setOrderItems(null);
                    }
                    mPageNum = -1;
                }
                if (mPageNum == 2) {
                    mAdapter.setOrderItems(orderItems);
                } else if (mPageNum > 2) {
                    mAdapter.addOrderItems(orderItems);
                }
                dismissLoadingDialog();
            }

            @Override
            public void fail(int code, String message, CharterBusOrderListResult response) {
                dismissLoadingDialog();
                DialogUtils.showToast(TaxiOrderListActivity.this, message);
            }

            // An exception only dismisses the loader, with no toast, unlike fail.
            @Override
            public void occurException(Exception exception) {
                dismissLoadingDialog();
            }
        }, new Object[]{param});
    }

    @Override
    protected String getActionBarTitle() {
        return "用车订单";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds an always-visible refresh action that reloads the current tab from page 1;
        // returning true marks the click as handled.
        MenuItem menuItem = menu.add("刷新");
        menuItem.setIcon(R.drawable.menu_refresh);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                refreshData();
                return true;
            }
        });
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Pull-to-refresh goes through requestData, so it loads the next page under the same
     * end-of-list checks rather than resetting to page 1.
     */
    @Override
    public void onRefresh() { requestData(); }


    /**
     * Holds the rows for whichever tab is active; every row reads its order from whichever of its
     * two order fields matches its isDC flag.
     */
    class MyAdapter extends BaseAdapter {
        List<TaxiOrderItem> mOrderItems = new ArrayList<>();

        /**
         * Keeps the given list itself, which may be null. A fresh ArrayList from the request paths
         * is what later addOrderItems calls append to.
         */
        public void setOrderItems(List<TaxiOrderItem> orderItems) {
            mOrderItems = orderItems;
            notifyDataSetChanged();
        }

        public void addOrderItems(List<TaxiOrderItem> orderItems) {
            mOrderItems.addAll(orderItems);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which makes the ListView show its empty view.
            return mOrderItems != null ? mOrderItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mOrderItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView( final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call rather than reusing convertView, then fills it from
            // the order at this position.
            View view = getLayoutInflater().inflate(R.layout.taxi_order_item, null);
            TextView titleTxv = (TextView) view.findViewById(R.id.taxi_order_title);
            TextView priceTxv = (TextView) view.findViewById(R.id.taxi_order_price);
            TextView placeTxv = (TextView) view.findViewById(R.id.taxi_order_place);
            TextView statusTxv = (TextView) view.findViewById(R.id.taxi_order_status);
            TextView timeTypeTxv = (TextView) view.findViewById(R.id.taxi_order_time_type);
            TextView cancel = (TextView) view.findViewById(R.id.taxi_order_cancel);
            TextView pay = (TextView) view.findViewById(R.id.taxi_order_pay);

            String title, price, place,statusDec,timeType;
            boolean showCancel, showPay;
            if (mOrderItems.get(position).isDC) {
                HeyCarsOrder order = mOrderItems.get(position).heyCarsOrder;
                title = order.getCityName() + "-" + order.getBookingType();
                price = "¥ " + order.getTotalPrice();
                place = order.getStartAddress();
                // A DC order can be cancelled only while its HeyCars status is "dispatched", and
                // it never shows a pay button.
                showCancel = order.getHeycarsStatus().equals("dispatched");
                showPay = false;
                statusDec = HeyCarsOrder.getHeyCarsOrderStatusDec(order.getHeycarsStatus());
                // Both branches format the departure or use time as month, day, hour and minute
                // with a Chinese locale, followed by the car type name.
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
                timeType = sdf.format(order.getDepartureTime()) + " " + order.getVehicleGroupName();
            } else {
                CharterBusOrderResult.CharterBusOrder order = mOrderItems.get(position).busOrder;
                // A useDuration of 999 puts "半" in place of the number; any other value is printed
                // as is, so 2 gives the city name, then 2, then "日包车".
                title = order.getDepCityName() + (order.getUseDuration() == 999 ? "半" : order.getUseDuration()) + "日包车";
                price = "¥ " + order.getProdcutTotalAmount();
                place = order.getDepAddr();
                // A charter order can be cancelled only when ifChang is set and its status is
                // neither 3 nor 4; pay shows only at status 1.
                showCancel = order.ifChang && order.getStatus() != 3 && order.getStatus() != 4;
                showPay = (order.getStatus() == 1);
                statusDec = order.statusDesc;
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
                String startEnd = sdf.format(order.useTime);
                timeType = startEnd + " " + order.carTypeName;
            }
            titleTxv.setText(title);
            priceTxv.setText(price);
            placeTxv.setText(place + " 上车");
            statusTxv.setText(statusDec);
            timeTypeTxv.setText(timeType);

            cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
            // Cancelling asks for confirmation first; the negative button just closes the dialog.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getString(R.string.taxi_order_cancel, 10);
                    new AlertDialog.Builder(TaxiOrderListActivity.this).setMessage("是否确定取消该订单?")
                            .setNegativeButton("点错了", null)
                            .setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showLoadingDialog("正在取消订单");
                                    // The row is looked up again by position when confirmed, and
                                    // its isDC flag picks which cancel call and which id to use.
                                    if (mOrderItems.get(position).isDC) {
                                        cancelDCOrder(mOrderItems.get(position).heyCarsOrder.getId(),
                                                SmeCache.getLoginUser().id);
                                    } else {
                                        cancelZuCOrder(String.valueOf(mOrderItems.get(position).busOrder.id));
                                    }
                                }
                            })
                            .create().show();
                }
            });
            pay.setVisibility(showPay ? View.VISIBLE : View.GONE);
            // The pay listener is attached only while the ZUC tab is active, and it sends the
            // charter order id as a string to PlaceOrder.payTaxiOrder.
            if(!isDC) {
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = mOrderItems.get(position).busOrder.id;
                        PlaceOrder.payTaxiOrder(TaxiOrderListActivity.this, String.valueOf(id), false);
                    }
                });
            }
            // Opens the detail screen matching the row's order type with request code 101, so
            // onActivityResult reloads the list on return.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderItems.get(position).isDC) {
                        Intent intent = new Intent(TaxiOrderListActivity.this, HeyCarsOrderDetailActivity.class);
                        intent.putExtra(TAXI_ORDER_DETAIL_DC, mOrderItems.get(position).heyCarsOrder);
                        startActivityForResult(intent, 101);
                    } else {
                        Intent intent = new Intent(TaxiOrderListActivity.this, TaxiOrderDetailActivity.class);
                        intent.putExtra(TAXI_ORDER_DETAIL_ZUC, mOrderItems.get(position).busOrder);
                        startActivityForResult(intent, 101);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Both ids are sent as strings. A code of 0 counts as success and reloads page 1 so the
     * cancelled order's new status shows; other codes show the server message.
     */
    private void cancelDCOrder(String orderId, String employeeId) {
        HttpManage.getServer(this)
                .cancelUserCarOrder(String.valueOf(orderId),String.valueOf(employeeId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CancelUserCarOrderResponse>() {
                    @Override public void onSubscribe(Disposable d) {Log.e(TAG,"onSubscribe");}
                    @Override public void onNext(CancelUserCarOrderResponse cancelUserCarOrderResponse) {
                        Log.e(TAG, "请求成功");
                        dismissLoadingDialog();
                        if (cancelUserCarOrderResponse.getCode() == 0) {
                            DialogUtils.showToast(TaxiOrderListActivity.this, "取消成功");
                            refreshData();
                        }
                        else{
                            DialogUtils.showToast(TaxiOrderListActivity.this, cancelUserCarOrderResponse.getMessage());
                        }
                    }
                    @Override public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        dismissLoadingDialog();showToast(R.string.message_request_failed);
                    }
                    @Override public void onComplete() {Log.e(TAG,"complete");}
                });
    }

    /**
     * Sends the charter order id as the Ctrip order id with a fixed vendor id of "0" and cancel
     * type 0, and reloads page 1 on success.
     */
    private void cancelZuCOrder(String orderId) {
        CancelCharterBusOrderParam param = new CancelCharterBusOrderParam();
        param.setCtripOrderId(orderId);
        param.setVendorOrderId("0");
        param.setCancelTypeId(0);
        FlightController.call(false, ClientService.SmeService.CANCEL_CHARTERBUS_ORDER,
                new ControllerListener<CancelCharterBusOrderResult>() {
                    @Override
                    public void succeed(CancelCharterBusOrderResult result) {
                        dismissLoadingDialog();
                        DialogUtils.showToast(TaxiOrderListActivity.this, "订单取消成功");
                        refreshData();
                    }

                    @Override
                    public void fail(int code, String message, CancelCharterBusOrderResult result) {
                        dismissLoadingDialog();
                        DialogUtils.showToast(TaxiOrderListActivity.this, message);
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                        DialogUtils.showToast(TaxiOrderListActivity.this, "取消订单失败");
                    }
                }, new Object[]{param});
    }

    /**
     * Reloads on any return from a detail screen, whatever its result code, since either detail
     * screen may have changed the order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 101) {
            refreshData();
        }
    }

    /**
     * One list row. isDC tells which of the two order fields is filled; the other is left null.
     */
    static class TaxiOrderItem {
        public boolean isDC;
        public HeyCarsOrder heyCarsOrder;
        public CharterBusOrderResult.CharterBusOrder busOrder;
    }
}

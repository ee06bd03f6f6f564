/*
 * Shows an order list as a web page inside the hybrid container, with pull-to-refresh, an
 * action-bar title that names the order type and a drop-down that switches type. Refreshes and
 * type switches both go through loadOrderList, which checks the URL's HTTP status on a worker
 * thread and hands the result to the main-thread handler. The handler then loads either the page
 * or the router's error page. The popup's click handlers and the refresh listener share
 * mCurrentLoadUrl and mLastUrl, and each switch rewrites the discrs[] value of the base mUrl. Back
 * navigation and a payment result returned with request code 10 are also handled here.
 */
package com.jalvetix.smeclient.misc;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jalvetix.pulltorefresh.library.PullToRefreshBase;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.hybrid.HybridActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.util.Util;

/**
 * 全部订单界面，继承{@link HybridActivity}
 */
public class OrderListWebActivity extends HybridActivity {

    /**
     * Holds the previous mCurrentLoadUrl, saved by each type-choice click so it can tell when the
     * chosen type gives the URL already loaded.
     */
    private String mLastUrl;
    /**
     * Bundle key that carries the checked URL from the worker thread to handler.
     */
    private static final String EXTRA_URL = "extra_url";

    // handler for network
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only non-200 results arrive here as messages, because loadOrderList posts a Runnable
            // for 200. Only 404 becomes the router's error page, keyed by the text "404". Any
            // other code, for example 500 or 302, still loads the URL taken from the bundle. The
            // handler is built in a field initializer on the main thread, so this runs on the UI
            // thread.
            if (msg.what == 404) {
                // network error, return fail template
                mWebView.loadUrl(
                        mRouterController.getErrorUrl(Integer.toString(msg.what)));
            } else {
                // other status codes: load the requested url anyway
                String url = msg.getData().getString(EXTRA_URL);
                mWebView.loadUrl(url);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Refresh is allowed only from the top pull. It reloads the current URL with
        // openType=refresh, while type switches append openType=menu. The "&" requires
        // mCurrentLoadUrl to already carry a query string.
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                loadOrderList(mCurrentLoadUrl + "&openType=refresh");
            }

        });
    }

    /**
     * Shows the loading dialog, then loads url into mWebView. Network URLs first have their status
     * checked off the UI thread, and only the handler touches the WebView afterwards.
     */
    private void loadOrderList(final String url) {
        showLoadingDialog();

        // Local files and script calls have no HTTP status to check, so they load at once on the
        // calling thread.
        if (url.startsWith("file://") || url.startsWith("javascript:")) {
            // local files and js calls are loaded directly
            mWebView.loadUrl(url);
        } else {
            // getRespStatus is run on a separate thread, and every WebView call is routed back
            // through handler so it happens on the UI thread.
            Thread load = new Thread(new Runnable() {
                @Override
                public void run() {
                    // step1: try get something from url
                    Message msg = new Message();
                    int code = getRespStatus(url);
                    // For example, 404 sets msg.what = 404 and shows the error page. A 500 is also
                    // sent as a message, but handleMessage loads the URL anyway.
                    if (code != 200) {
                        msg.what = code;
                        Bundle bundle = new Bundle();
                        bundle.putString(EXTRA_URL, url);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        // step2: if everything goes ok, load for real on the UI thread
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl(url);
                            }
                        });
                    }
                }
            });
            // Each call starts its own thread, and no reference to it is kept.
            load.start();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 根据list的类型，设置标题
        String title = "全部订单";
        // A null or unrecognised type keeps the all-orders title. equals is called on the literal,
        // so a null cache value is fine here.
        String type = HybridCache.get("order_list_type");
        if ("flight".equals(type)) {
            title = "机票订单";
        } else if ("train".equals(type)) {
            title = "火车票订单";
        } else if ("hotel".equals(type)) {
            title = "酒店订单";
        } else if ("bus".equals(type)) {
            title = "专车订单";
        } else if ("charter_bus".equals(type)) {
            title = "租车订单";
        }
        // The first item only shows the current type's title, and popup clicks relabel it. The
        // second item is the arrow icon that opens the popup.
        final MenuItem chosenOrderTypeMenuItem = menu.add("ChoseOrderType").setTitle(title);
        chosenOrderTypeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        MenuItem chooseOrderTypeMenuItem = menu.add("ChooseOrderType").setIcon(R.drawable.down_arrow_white);
        chooseOrderTypeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        chooseOrderTypeMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A new popup is built on every click and anchored to mWebView. It receives the
                // title item so that a choice can relabel it.
                AddPopWindow addPopWindow = new AddPopWindow(OrderListWebActivity.this, chosenOrderTypeMenuItem);
                addPopWindow.showPopupWindow(mWebView);
                return true;
            }
        });
        // Returning true lets the menu be displayed.
        return true;
    }

    class DropDownListenser implements ActionBar.OnNavigationListener {
        @Override
        public boolean onNavigationItemSelected(int itemPosition, long itemId) {
            // Every selection is reported as handled, with no other effect.
            return true;
        }
    }

    /**
     * A drop-down listing six order types. It is an inner class so its clicks can update the
     * activity's URL fields and call loadOrderList.
     */
    public class AddPopWindow extends PopupWindow {
        private View contentView;

        public AddPopWindow(final Activity context, final MenuItem chosenOrderTypeMenuItem) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.choose_order_list_type, null);
            context.getWindowManager().getDefaultDisplay().getHeight();
            int w = context.getWindowManager().getDefaultDisplay().getWidth();
            // 设置弹出窗体的View和宽
            this.setContentView(contentView);
            // The popup is one third of the display width, with its height set by its content.
            this.setWidth(w / 3);
            // 设置弹出窗体的高
            this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.update();
            // 设置背景时为了点击非PopupWindow区域PopupWindow会隐藏
            ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
            this.setBackgroundDrawable(background);

            // 跳转到列表项
            LinearLayout allOrderLayout = (LinearLayout) contentView.findViewById(R.id.all_order_layout);
            LinearLayout flightOrderLayout = (LinearLayout) contentView.findViewById(R.id.flight_order_layout);
            LinearLayout trainOrderLayout = (LinearLayout) contentView.findViewById(R.id.train_order_layout);
            LinearLayout hotelOrderLayout = (LinearLayout) contentView.findViewById(R.id.hotel_order_layout);
            LinearLayout busOrderLayout = (LinearLayout) contentView.findViewById(R.id.bus_order_layout);
            LinearLayout charterBusOrderLayout = (LinearLayout) contentView.findViewById(R.id.charter_bus_order_layout);
            // All six listeners follow the same steps. Each saves the current URL, rebuilds the
            // URL from mUrl with its type and dismisses without loading if nothing changed.
            // Otherwise it loads with openType=menu, relabels the title item and dismisses.
            allOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 检查类型变更，如果未改变则直接返回
                    mLastUrl = mCurrentLoadUrl;
                    // The URL is rebuilt from the base mUrl, not from mCurrentLoadUrl. The
                    // openType suffix is appended only when loading, so it is never stored in
                    // mCurrentLoadUrl.
                    mCurrentLoadUrl = replaceOrderType(mUrl, "all");
                    if (mCurrentLoadUrl.equals(mLastUrl)) {
                        AddPopWindow.this.dismiss();
                        return;
                    }
                    loadOrderList(mCurrentLoadUrl + "&openType=menu");
                    // The title changes right away, before the background status check or the page
                    // load has finished.
                    chosenOrderTypeMenuItem.setTitle("全部订单");
                    AddPopWindow.this.dismiss();
                }
            });
            flightOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检查类型变更，如果未改变则直接返回
                    mLastUrl = mCurrentLoadUrl;
                    mCurrentLoadUrl = replaceOrderType(mUrl, "flight");
                    if (mCurrentLoadUrl.equals(mLastUrl)) {
                        AddPopWindow.this.dismiss();
                        return;
                    }
                    loadOrderList(mCurrentLoadUrl + "&openType=menu");
                    chosenOrderTypeMenuItem.setTitle("机票订单");
                    AddPopWindow.this.dismiss();
                }
            });
            trainOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检查类型变更，如果未改变则直接返回
                    mLastUrl = mCurrentLoadUrl;
                    mCurrentLoadUrl = replaceOrderType(mUrl, "train");
                    if (mCurrentLoadUrl.equals(mLastUrl)) {
                        AddPopWindow.this.dismiss();
                        return;
                    }
                    loadOrderList(mCurrentLoadUrl + "&openType=menu");
                    chosenOrderTypeMenuItem.setTitle("火车票订单");
                    AddPopWindow.this.dismiss();
                }
            });
            hotelOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检查类型变更，如果未改变则直接返回
                    mLastUrl = mCurrentLoadUrl;
                    mCurrentLoadUrl = replaceOrderType(mUrl, "hotel");
                    if (mCurrentLoadUrl.equals(mLastUrl)) {
                        AddPopWindow.this.dismiss();
                        return;
                    }
                    loadOrderList(mCurrentLoadUrl + "&openType=menu");
                    chosenOrderTypeMenuItem.setTitle("酒店订单");
                    AddPopWindow.this.dismiss();
                }
            });
            busOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检查类型变更，如果未改变则直接返回
                    mLastUrl = mCurrentLoadUrl;
                    mCurrentLoadUrl = replaceOrderType(mUrl, "bus");;
                    if (mCurrentLoadUrl.equals(mLastUrl)) {
                        AddPopWindow.this.dismiss();
                        return;
                    }
                    loadOrderList(mCurrentLoadUrl + "&openType=menu");
                    chosenOrderTypeMenuItem.setTitle("专车订单");
                    AddPopWindow.this.dismiss();
                }
            });
            charterBusOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检查类型变更，如果未改变则直接返回
                    mLastUrl = mCurrentLoadUrl;
                    mCurrentLoadUrl = replaceOrderType(mUrl, "charter_bus");
                    if (mCurrentLoadUrl.equals(mLastUrl)) {
                        AddPopWindow.this.dismiss();
                        return;
                    }
                    loadOrderList(mCurrentLoadUrl + "&openType=menu");
                    chosenOrderTypeMenuItem.setTitle("租车订单");
                    AddPopWindow.this.dismiss();
                }
            });
        }

        /**
         * 显示popupWindow
         */
        public void showPopupWindow(View parent) {
            // The popup is shifted right by the anchor's width and up by 211 dp, converted to
            // pixels, from the anchor's lower-left corner.
            if (!this.isShowing()) {
                // 以下拉方式显示popupwindow
                this.showAsDropDown(
                        parent,
                        parent.getWidth(),
                        Util.dp2Px(OrderListWebActivity.this, 211) * (-1)
                );
            } else {
                // Because a new AddPopWindow is built per menu click, this branch is reached only
                // when the same instance is shown a second time.
                this.dismiss();
            }
        }
    }

    /**
     * Finds the discrs[] parameter and swaps its value for the codes of type. For example, with
     * "...&discrs[]=SME_FLIGHT_ORDER&page=1" and "hotel", begin is the "=" and end is the next
     * "&". The text between them, SME_FLIGHT_ORDER, becomes SME_HOTEL_ORDER. The URL must contain
     * discrs[]= followed later by another & parameter.
     */
    private String replaceOrderType(String url, String type) {
        int index = url.indexOf("discrs[]");
        int begin = url.indexOf("=", index);
        int end = url.indexOf("&", index);
        String newUrl;
        if (type.equals("flight")) {
            // 这里Url本身应该是&discrs[]=SME_FLIGHT_ORDER
            newUrl = url.replace(url.substring(begin + 1, end), "SME_FLIGHT_ORDER");
        } else if (type.equals("train")) {
            // String.replace swaps every occurrence of the old value anywhere in the URL, not only
            // the one after discrs[].
            newUrl = url.replace(url.substring(begin + 1, end), "SME_TRAIN_ORDER");
        } else if (type.equals("hotel")) {
            newUrl = url.replace(url.substring(begin + 1, end), "SME_HOTEL_ORDER");
        } else if (type.equals("bus")) {
            newUrl = url.replace(url.substring(begin + 1, end), "BUS");
        } else if (type.equals("charter_bus")) {
            newUrl = url.replace(url.substring(begin + 1, end), "CHARTERBUS");
        } else {
            // "all" and any unmatched type both give the five codes joined by commas.
            newUrl = url.replace(url.substring(begin + 1, end), "SME_FLIGHT_ORDER,SME_TRAIN_ORDER,SME_HOTEL_ORDER,BUS,CHARTERBUS");
        }
        return newUrl;
    }

    @Override
    public void back() {
        // When an order type is set in the cache, back returns to Main2Activity instead of the
        // default. CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and removes
        // the activities above it.
        if(HybridCache.get("order_list_type")!=null){
            // The type is cleared before leaving, so a later list opened without setting it shows
            // the all-orders title.
            HybridCache.put("order_list_type",null);
            Intent intent = new Intent(this, Main2Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }else {
            super.back();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付返回结果
        if (requestCode == 10 && resultCode == RESULT_OK
                && data != null) {
            // Only request code 10 with RESULT_OK and data counts. pay_result is compared ignoring
            // case. A missing or unknown value does nothing.
            boolean isPaySuccess = false;
            String str = data.getStringExtra("pay_result");
            if (str != null) {
                if (str.equalsIgnoreCase("success")) {
                    // 支付成功
                    isPaySuccess = true;
                } else if(str.equalsIgnoreCase("fail")) {
                    // 支付失败
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                } else if(str.equalsIgnoreCase("cancel")) {
                    // 取消支付
                    Toast.makeText(this, "用户取消了支付", Toast.LENGTH_SHORT).show();
                }
            }

            if (isPaySuccess) {
                // Only a successful payment asks the router to go back with "order_list". Failure
                // and cancel only show a toast.
                mRouterController.handleBack("order_list");
            }
        }
    }
}

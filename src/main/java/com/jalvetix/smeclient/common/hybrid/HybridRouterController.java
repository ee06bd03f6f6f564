/*
 * Routes navigation requests to activities. A destination name picks a route entry from the
 * application's HybridRouterManager and, in a separate lookup, an activity class from a fixed
 * table, with HybridActivity as the fallback. For web routes, the {name} placeholders in the
 * entry's URL are filled from a JSON parameter string, and the URL travels in the intent with
 * title and back extras. For native routes, each JSON field becomes an intent extra. handleGoto
 * records the built URL on the shared route entry, and handleBack reuses it. The context must be
 * an Activity, because both paths cast it to reach the application.
 */
package com.jalvetix.smeclient.common.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.jalvetix.smeclient.common.WebInfoActivity;
import com.jalvetix.smeclient.flight.FlightListActivity;
import com.jalvetix.smeclient.flight.FlightOrderDetailWebActivity;
import com.jalvetix.smeclient.flight.FlightRefundWebActivity;
import com.jalvetix.smeclient.flight.FlightResignWebActivity;
import com.jalvetix.smeclient.flight.InterFlightListActivity;
import com.jalvetix.smeclient.hotel.HotelOrderDetailWebActivity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.misc.OrderListWebActivity;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.taxi.BusOrderDetailWebActivity;
import com.jalvetix.smeclient.taxi.CharterBusOrderDetailWebActivity;
import com.jalvetix.smeclient.train.TrainOrderDetailWebActivity;
import com.jalvetix.smeclient.train.TrainRefundWebActivity;
import com.jalvetix.smeclient.train.TrainResignWebActivity;
import com.jalvetix.smeclient.train.TrainTicketActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合开发路由控制类
 */
public class HybridRouterController {

    private Handler mHandler = new Handler();
    private Context mContext;
    /**
     * Maps each destination name to an activity class; it is filled once in the constructor and
     * only read by getActivity.
     */
    private HashMap<String, Class> mActivityMap = new HashMap(0);
    /**
     * Created per controller; handleGoto resolves the refKey strings of nested JSON objects
     * through it.
     */
    private HybridCache hybridCache = new HybridCache();

    public HybridRouterController(Context context) {
        this.mContext = context;
        initActivityMap();
    }

    /**
     * H5开发跳转路由
     *
     * @param destination
     */
    @JavascriptInterface
    public void handleGotoForWeb(String destination) {
        // With empty parameters, getUrl returns the route URL unchanged.
        handleGotoForWeb(destination, "");
    }

    /**
     * H5开发跳转路由
     *
     * @param destination
     * @param paramJson
     */
    @JavascriptInterface
    public void handleGotoForWeb(String destination, String paramJson) {
        // The web and native entry points share handleGoto, so the route entry's type decides how
        // parameters are used, not which method was called.
        handleGoto(destination, paramJson);
    }

    /**
     * 原生开发跳转路由
     *
     * @param destination
     */
    @JavascriptInterface
    public void handleGotoForNative(String destination) {
        // For a native route, an empty string fails JSON parsing; the error is printed and the
        // activity starts without extras.
        handleGotoForNative(destination, "");
    }

    /**
     * 原生开发跳转路由
     *
     * @param destination
     * @param paramJson
     */
    @JavascriptInterface
    public void handleGotoForNative(String destination, String paramJson) {
        handleGoto(destination, paramJson);
    }

    /**
     * 跳转路由
     *
     * @param destination
     * @param paramJson
     */
    private void handleGoto(String destination, String paramJson) {
        SmeApplication smeApplication = (SmeApplication) ((Activity) mContext).getApplication();
        HybridRouterManager hybridRouterManager = smeApplication.getRouterManager();
        // The route entry comes from the manager's static list, and the activity class comes from
        // mActivityMap under the same destination; the two lookups are independent.
        HybridRouterItem routerItem = hybridRouterManager.getRouterItem(destination);
        String type = routerItem.getType();
        String title = routerItem.getTitle();
        String url = routerItem.getUrl();
        String back = routerItem.getBack();
        Intent intent = new Intent(mContext, getActivity(destination));
        // 混合类型为web和native两种
        if (type.equals("web")) {
            try {
                // If parsing fails, url keeps its unfilled placeholders.
                url = getUrl(url, paramJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 页面url
            intent.putExtra("extra_url", url);
            // Changes the entry held in the manager's list, so a later handleBack for this
            // destination reopens this exact URL, parameters included.
            routerItem.setBackUrl(url);
            // actionBar标题
            intent.putExtra("extra_action_bar_title", title);
            intent.putExtra("extra_back", back);
        } else if (type.equals("native")) {
            try {
                JSONObject params = new JSONObject(paramJson);
                Iterator<String> sIterator = params.keys();
                while (sIterator.hasNext()) {
                    String key = sIterator.next();
                    Object value = params.get(key);
                    // Strings, numbers and booleans from org.json pass through as they are; values
                    // that match neither branch, such as arrays, are skipped.
                    if (value instanceof Serializable) {
                        intent.putExtra(key, (Serializable) value);
                    } else if (value instanceof JSONObject) {
                        JSONObject jsonFrom = (JSONObject) value;
                        // A nested object stands for a cached value: its refKey is looked up in
                        // hybridCache. A missing refKey throws, which skips the remaining keys,
                        // but the activity still starts.
                        intent.putExtra(key, hybridCache.getObject(jsonFrom.getString("refKey")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs for any type, so a type that is neither web nor native starts the activity with no
        // extras.
        mContext.startActivity(intent);
    }

    /**
     * 页面回退事件
     *
     * @param destination
     */
    @JavascriptInterface
    public void handleBack(String destination) {
        SmeApplication smeApplication = (SmeApplication) ((Activity) mContext).getApplication();
        HybridRouterManager hybridRouterManager = smeApplication.getRouterManager();
        HybridRouterItem routerItem = hybridRouterManager.getRouterItem(destination);
        String type = routerItem.getType();
        String title = routerItem.getTitle();
        String back = routerItem.getBack();
        Intent intent = new Intent(mContext, getActivity(destination));
        intent.putExtra("extra_action_bar_title", title);
        intent.putExtra("extra_back", back);
        if (type.equals("web")){
            // This is the URL that handleGoto last recorded for this destination, or the entry's
            // own backUrl if nothing was recorded.
            intent.putExtra("extra_url", routerItem.getBackUrl());
        }
        // If the target activity is already in the task, every activity above it is finished; in
        // the standard launch mode the target itself is also recreated with this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    /**
     * 拼装参数路由URL
     *
     * @param url
     * @param paramJsonStr
     * @return
     */
    private String getUrl(String url, String paramJsonStr) throws JSONException {
        // 解析JS路由参数
        if (paramJsonStr == null || paramJsonStr.equals(""))
            return url;
        // Only used to check whether the URL holds any placeholder; the substitution below works
        // from the JSON keys.
        ArrayList<String> keys = new ArrayList(0);
        // The match is non-greedy, so "a/{x}/{y}" gives two matches, {x} and {y}, rather than one
        // spanning both.
        String patternStr = "\\{.*?\\}";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(url);
        // 匹配JS路由参数占位符
        while (matcher.find()) {
            keys.add(url.substring(matcher.start(), matcher.end()));
        }
        // 拼装路由URL
        if (!keys.isEmpty()) {
            // For example, "d.html?id={orderId}&t={type}" with {"orderId":12,"type":"H"} becomes
            // "d.html?id=12&t=H". Placeholders without a matching key stay literal, and extra keys
            // change nothing.
            JSONObject paramJson = new JSONObject(paramJsonStr);
            Iterator<String> sIterator = paramJson.keys();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                Object value = paramJson.get(key);
                if (value instanceof JSONObject) {
                    // A nested object puts its refKey string into the URL, not a cached value.
                    value = ((JSONObject) value).getString("refKey");
                } else {
                    value = String.valueOf(value);
                }
                url = url.replace("{" + key + "}", value.toString());
            }
        }
        return url;
    }

    /**
     * 初始化activity路由列表
     */
    private void initActivityMap() {
        /**
         * 订单列表
         */
        mActivityMap.put("order_list", OrderListWebActivity.class);
        /**
         * 酒店订单详情
         */
        mActivityMap.put("hotel_order_detail", HotelOrderDetailWebActivity.class);
        /**
         * 机票订单详情
         */
        mActivityMap.put("flight_order_detail", FlightOrderDetailWebActivity.class);
        /**
         * 机票改签
         */
        mActivityMap.put("flight_resign", FlightResignWebActivity.class);
        /**
         * 机票退票
         */
        mActivityMap.put("flight_refund", FlightRefundWebActivity.class);
        /**
         * 机票列表
         */
        mActivityMap.put("flight_list", FlightListActivity.class);
        /**
         * 火车票订单详情
         */
        mActivityMap.put("train_order_detail", TrainOrderDetailWebActivity.class);
        /**
         * 火车票改签
         */
        mActivityMap.put("train_resign", TrainResignWebActivity.class);
        /**
         * 火车票退票
         */
        mActivityMap.put("train_refund", TrainRefundWebActivity.class);
        /**
         * 火车票列表
         */
        mActivityMap.put("train_list", TrainTicketActivity.class);
        /**
         * 网页信息
         */
        mActivityMap.put("web_info", WebInfoActivity.class);
        /**
         * 国际机票列表
         */
        mActivityMap.put("i18n_flight_list", InterFlightListActivity.class);
        /**
         * 酒店搜索
         */
        mActivityMap.put("search_hotel", SearchHotelActivity.class);
        /**
         * 汽车订单详情
         */
        mActivityMap.put("transfer_order_detail", BusOrderDetailWebActivity.class);
        /**
         * 包车订单详情
         */
        mActivityMap.put("rent_order_detail", CharterBusOrderDetailWebActivity.class);
    }

    /**
     * 获取跳转的activity，未匹配时返回默认页面
     *
     * @param key
     * @return
     */
    public Class getActivity(String key) {
        // Matches the key exactly and case-sensitively; unknown or null keys fall through to
        // HybridActivity.
        Set<Map.Entry<String, Class>> set = mActivityMap.entrySet();
        Iterator<Map.Entry<String, Class>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Class> entry = iterator.next();
            String name = entry.getKey();
            if (name.equals(key)) {
                return entry.getValue();
            }
        }
        return HybridActivity.class;
    }

    public String getErrorUrl(String code) {
        String errorUrl = null;
        // Only the code "404" has a bundled page; every other code returns null.
        if (code.equals("404")) {
            errorUrl = "file:///android_asset/www/sme-react/error-page/404_error.html";
        }
        return errorUrl;
    }

}

/*
 * Lists the cabins and prices of one international flight picked earlier and lets the user book
 * one. initData reads the flight from SmeCache and builds summary strings: stations, times, total
 * duration, airline, flight code and transit cities. It then fetches cabin prices through
 * NetworkUtil, where getCabins makes the HTTP call and parses the reply into FlightPriceEntity
 * objects that are sorted by ascending price before the adapter shows them. Tapping a row's order
 * button writes that cabin into the cached flight and opens either the resign screen or the order
 * form, chosen by the static mIsEndorse flag.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.Http;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.flight.domain.i18n.InterFlight;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.NetworkUtil;
import com.jalvetix.smeclient.util.StringUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国际机票舱位列表
 */
public class I18nFlightSeatOptionActivity extends BaseActivity {
    String flightId;//航班id
    String fromStation;//起始站
    /**
     * Departure time as "HH:mm" from the first segment; it stays null if the timestamp cannot be
     * parsed.
     */
    String fromTime;
    String toStation;//到达站
    /**
     * Arrival time as "HH:mm" from the last segment; it stays null if the timestamp cannot be
     * parsed.
     */
    String toTime;
    String transitCities;
    String totalTime;//总时长
    String flight;
    int numberOfPassenger;
    /**
     * Static, so it keeps its value across instances; initData reads the extra with the current
     * value as default, so a missing extra leaves it unchanged.
     */
    @Deprecated
    static boolean mFromEndorse;
    /**
     * Static so the static adapter's click handler can read it; it is reset from EXTRA_ENDORSE,
     * default false, each time initData runs.
     */
    static boolean mIsEndorse;

    FlightDataEntity flightDataEntity;
    /**
     * Parses segment timestamps written as date, a literal T, then time to the second.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i18n_flight_cabin_option);
        // initData must come first because it creates listAdapter and flightDataEntity, and
        // initView attaches the adapter and binds the segments.
        initData();
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.flight_cabin_list);
    }

    /**
     * 初始化数据
     */
    void initData() {
        mFromEndorse = getIntent().getBooleanExtra("EXTRA_FROM_ENDORSE", mFromEndorse);
        mIsEndorse = getIntent().getBooleanExtra("EXTRA_ENDORSE", false);
        // The flight must already be cached with at least one segment, since get(0) below is read
        // without a check.
        flightDataEntity = SmeCache.getInterFlightDataEntity();
        List<FlightSegmentEntity> flightSegmentEntityList = flightDataEntity.getFlightSegments();

        FlightSegmentEntity flightSegmentEntity = flightSegmentEntityList.get(0);//第一段
        // Airport short name and terminal are joined with no separator.
        fromStation = flightSegmentEntity.getDepAirportShortName() + flightSegmentEntity.getDepTerminal();
        try {
            fromTime = DateFormatUtils.format(dateFormat.parse(flightSegmentEntity.getDepDateTime()), "HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Arrival data comes from the last segment; for a direct flight this is the same segment
        // as the departure.
        flightSegmentEntity = flightSegmentEntityList.get(flightSegmentEntityList.size() - 1);//最后一段
        toStation = flightSegmentEntity.getArrAirportShortName() + flightSegmentEntity.getArrTerminal();
        try {
            toTime = DateFormatUtils.format(dateFormat.parse(flightSegmentEntity.getArrDateTime()), "HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // These helpers all read flightDataEntity, so they must run after it is assigned above.
        totalTime = computeTotalTime();
        flight = combineCompany() + " " + combineFlightCode();
        transitCities = computeTransitCity();

        listAdapter = new CabinListAdapter(this);

        // Both extras are passed to getCabins, which joins them into one "^"-separated request
        // value.
        final String flightId = getIntent().getStringExtra("extra_flight_id");
        final String flightIndex = getIntent().getStringExtra("extra_flight_indexd");
        NetworkUtil.instance(new NetworkUtil.Callback() {
            @Override
            public void onStart() {
                showLoadingDialog("正在获取舱位信息");
            }

            @Override
            public Object onWorking() {
                return I18nFlightSeatOptionActivity.this.getCabins(flightId, flightIndex);
            }

            @Override
            public void onFinish(Object result) {
                // Sorts by ticket price so the cheapest cabin is listed first; getCabins returns
                // an empty list rather than null on errors, so the sort and display still run.
                List<FlightPriceEntity> flightPriceEntities = (List<FlightPriceEntity>) result;
                java.util.Collections.sort(flightPriceEntities, new Comparator<FlightPriceEntity>() {
                    @Override
                    public int compare(FlightPriceEntity lhs, FlightPriceEntity rhs) {
                        return Double.compare(lhs.getTicketParPrice(), rhs.getTicketParPrice());
                    }
                });
                listAdapter.setData(flightPriceEntities);
                listAdapter.notifyDataSetChanged();
                // Sizes the ListView to the summed height of all rows once the data has arrived.
                setListViewHeightBasedOnChildren(listView);
                dismissLoadingDialog();
            }
        }).execute();

    }

    /**
     * 联合航空公司
     *
     * @return
     */
    String combineCompany() {
        List<FlightSegmentEntity> flightSegmentEntityList = flightDataEntity.getFlightSegments();
        // Returns the first segment's airline name when every segment has the same name, otherwise
        // the fixed label "多航司"; for example, two segments from one airline give that airline's
        // name.
        String singleCompany = flightSegmentEntityList.get(0).getAirlineCompanyName();
        boolean single = true;
        for (FlightSegmentEntity segmentEntity : flightSegmentEntityList) {
            if (!segmentEntity.getAirlineCompanyName().equals(singleCompany)) {
                single = false;
                break;
            }
        }//多个航空公司
        if (!single) {
            singleCompany = "多航司";
        }
        return singleCompany;
    }

    /**
     * 联合航班号
     *
     * @return
     */
    String combineFlightCode() {
        List<FlightSegmentEntity> flightSegmentEntityList = flightDataEntity.getFlightSegments();
        // Same rule as combineCompany applied to flight codes: one shared code is shown as is, and
        // any difference gives "多航班".
        String singleFlight = flightSegmentEntityList.get(0).getFlightCode();
        boolean single = true;
        for (FlightSegmentEntity segmentEntity : flightSegmentEntityList) {
            if (!segmentEntity.getFlightCode().equals(singleFlight)) {
                single = false;
                break;
            }
        }//多个航班
        if (!single) {
            singleFlight = "多航班";
        }
        return singleFlight;
    }

    /**
     * 合并中转城市
     *
     * @return
     */
    String computeTransitCity() {
        List<FlightSegmentEntity> flightSegmentEntityList = flightDataEntity.getFlightSegments();
        String transitCities;

        // With more than one segment, the departure cities of the 2nd to last segments are the
        // transfer points; for segments A→B, B→C, C→D the result is "中转：B, C".
        if(flightSegmentEntityList.size() == 1) {
            // 直飞
            transitCities = "直飞";
        } else {
            // 中转城市
            List<String> transits = new ArrayList<String>();
            int N = flightSegmentEntityList.size();
            for (int i = 1; i < N; i++) {
                transits.add(flightSegmentEntityList.get(i).getDepCityName());
            }
            transitCities = "中转：" + TextUtils.join(", ", transits);
        }

        return transitCities;
    }

    /**
     * 总时长
     *
     * @return
     */
    String computeTotalTime() {
        List<FlightSegmentEntity> flightSegmentEntityList = flightDataEntity.getFlightSegments();
        int totalTime = 0;
        for (int i = 0; i < flightSegmentEntityList.size(); i++) {
            // Each segment's flight time string is parsed as an integer and summed, so waiting
            // time between segments is not counted; a non-numeric value throws
            // NumberFormatException.
            totalTime += Integer.valueOf(flightSegmentEntityList.get(i).getFlightTime());
        }

        return StringUtils.parseFlightTime(totalTime);
    }


    ListView listView;
    CabinListAdapter listAdapter;

    /**
     * 初始化视图
     */
    void initView() {
        listView = (ListView) this.findViewById(R.id.list);
        listView.setAdapter(listAdapter);
        //  显示多航段数据
        LinearLayout mFlightSegments = (LinearLayout) this.findViewById(R.id.flight_segments_info);
        if(null != flightDataEntity) {
            // Segment rows are rendered with the order form's SegmentsController, so both screens
            // show segments the same way.
            new I18nFillFlightOrderActivity.SegmentsController(mFlightSegments).bind(flightDataEntity.getFlightSegments(),false);
        }
        findViewById(R.id.showOtherCabin).setVisibility(View.GONE);
    }

    /**
     * Measures every row unconstrained and sets the list height to the row heights plus dividers;
     * for example, 3 rows of 120 px with a 2 px divider give 360 + 2×2 = 364.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Only works when the list's adapter is a CabinListAdapter, because of the cast.
        CabinListAdapter listAdapter = ((CabinListAdapter) listView.getAdapter());
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Passing a null convertView makes getView inflate a fresh row for each item, so
                // measuring does not touch the rows on screen.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * 数据适配器.
     */
    static class CabinListAdapter extends BaseListAdapter<FlightPriceEntity> {

        LayoutInflater inflater;

        public CabinListAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their CabinHolder in the tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.flight_cabin_option_item, parent, false);
                convertView.setTag(new CabinHolder(convertView));
            }
            final FlightPriceEntity priceEntity = getItem(position);
            CabinHolder holder = (CabinHolder) convertView.getTag();
            holder.nameText.setText(priceEntity.getCabinName());
            // priceText shows the ticket price, while the view held as discountText shows the
            // total tax.
            holder.priceText.setText("¥" + StringUtils.convertDoubleToString(priceEntity.getTicketParPrice()));
            holder.discountText.setText("¥" + priceEntity.getTotalTax());
            // The listener is replaced on every bind so that it captures the entity of the row's
            // current position, not the one from before recycling.
            holder.orderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the choice in the cache: the price entity itself, the first slot of
                    // the flight's price list, and the cabin code and name on the first segment
                    // only; the price list must already hold one entry or set(0) throws.
                    SmeCache.setInterFlightPriceEntity(priceEntity);
                    SmeCache.getInterFlightDataEntity().getPrices().set(0, priceEntity);
                    SmeCache.getInterFlightDataEntity().getFlightSegments().get(0).setCabinCode(priceEntity.getCabinCode());
                    SmeCache.getInterFlightDataEntity().getFlightSegments().get(0).setCabinName(priceEntity.getCabinName());
                    Intent intent;
                    // In endorse mode the resign screen opens with extra_i18n_resign set;
                    // otherwise the normal order form opens.
                    if(mIsEndorse) {
                        intent = new Intent(mContext, FlightResignOrderActivity.class);
                        intent.putExtra("extra_i18n_resign", true);
                    } else {
                        intent = new Intent(mContext, I18nFillFlightOrderActivity.class);
                    }
                    mContext.startActivity(intent);
                }
            });
            return convertView;
        }


        class CabinHolder {
            TextView nameText;
            TextView discountText;
            TextView priceText;
            Button orderButton;

            CabinHolder(View convertView) {
                nameText = (TextView) convertView.findViewById(R.id.seat_type_name);
                discountText = (TextView) convertView.findViewById(R.id.discount);

                // Forced visible because this screen uses the view to show the tax.
                discountText.setVisibility(View.VISIBLE);
                orderButton = (Button) convertView.findViewById(R.id.place_order_button);
                priceText = (TextView) convertView.findViewById(R.id.price);
            }
        }
    }

    /**
     * 获取舱位信息
     *
     * @param policy1 航班id^航班index
     * @return
     */
    public List<FlightPriceEntity> getCabins(String... policy1) {
        // Each call builds its own Host and request against a fixed host; the call runs from
        // NetworkUtil's onWorking in initData.
        Host host = new Host("https://www.travel-portal.example");
        Http http = Http.getInstance(host);
        List<FlightPriceEntity> flightPriceEntityList = new ArrayList<>();
        try {
            String result = http.sendRequestToGetResponse(getRequest(policy1));
            InterFlight re = InterFlight.buildEntity(result);
            // The flight id is the second element of the array under "C", and the object under "H"
            // then "F1" maps cabin-combination keys to fare data.
            JSONArray jsonArray = (JSONArray) re.query("C");
            //航班id
            String flightId = (String) jsonArray.get(1);
            //舱位信息容器
            JSONObject jsonObject = (JSONObject) re.query("H", "F1");

            if (null != jsonObject) {
                // One entity is made for each key. Under its "ADT" entry, "0" gives the price and
                // "5" gives the cabin code, which is also looked up under "R" for the name. The
                // tax is at "11", "XT", "0", and the cached fluctuation amounts are added to both
                // price and tax.
                Iterator<String> iterable = jsonObject.keys();
                while (iterable.hasNext()) {
                    String key = iterable.next();
                    //解析舱位信息
                    FlightPriceEntity mFlightPriceEntity = new FlightPriceEntity();
                    //返回价格
                    mFlightPriceEntity.setTicketParPrice(Double.valueOf(re.queryStringAtCurrentDict(jsonObject, key, "ADT", "0")) +
                            SmeCache.getI18nAmountFluctuation());
                    //返回舱位名称
                    mFlightPriceEntity.setCabinName(re.queryString("R", re.queryStringAtCurrentDict(jsonObject, key, "ADT", "5")));
                    //返回机场税
                    mFlightPriceEntity.setTotalTax(Double.valueOf(String.valueOf(re.queryAtCurrentDict(jsonObject, key, "ADT", "11", "XT", "0")))
                        + SmeCache.getI18nTaxFluctuation());
                    //舱位code
                    mFlightPriceEntity.setCabinCode(re.queryStringAtCurrentDict(jsonObject, key, "ADT", "5"));
                    //舱位组合code
                    mFlightPriceEntity.setCabinCombinedCode(key);
                    //航班id
                    mFlightPriceEntity.setFlightId(flightId);
                    flightPriceEntityList.add(mFlightPriceEntity);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flightPriceEntityList;
    }

    //拼接request方法
    private Request getRequest(String... Params) {
        // Joins the values with "^" and drops the trailing one, so ("F1", "2") becomes "F1^2".
        StringBuilder policys = new StringBuilder();
        //多个策略条件拼接
        for (String str1 : Params) {
            policys.append(str1 + "^");
        }
        //删除最后的一个^
        policys.deleteCharAt(policys.length() - 1);

        PairSet pairSet = new PairSet();
        // The joined value is sent as the single query parameter param[data] of the GET request.
        pairSet.put("param[data]", policys.toString());
        return new Request("GET", "/detail/yfareI18nGetAllCabinPrice.json", pairSet);
    }
}

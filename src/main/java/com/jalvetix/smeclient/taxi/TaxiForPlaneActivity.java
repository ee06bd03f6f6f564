/*
 * Prices a car to or from an airport or station: the ACT_TYPE extra picks the mode, two tabs pick
 * pickup or drop-off, and the form is filled from city and place pickers, a location fix and a
 * date and time wheel. Picker results return through onActivityResult, keyed by three request
 * codes, leaving coordinates in fields and a city code in the city view's tag. The check button
 * validates the form, builds a ZhuanchePriceParam and queries the price through FlightController,
 * opening TaxiTypesActivity with result and param when the list is non-empty. The shared
 * LocateHelper fills the city at most once and never over a manual choice.
 */
package com.jalvetix.smeclient.taxi;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseCityActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.wheelview.ArrayWheelAdapter;
import com.jalvetix.smeclient.widget.wheelview.WheelView;
import com.jalvetix.taxi.ZhuanchePriceParam;
import com.jalvetix.taxi.ZhuanchePriceResult;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * Implements HFLocationListener so the shared LocateHelper can report a fix to onLocateSuccess or
 * a failure to onLocationFailed.
 */
public class TaxiForPlaneActivity extends BaseActivity implements LocateHelper.HFLocationListener {
    /**
     * Some checks compare against TYPE_PLANE and others against TYPE_TRAIN, so any other value is
     * treated as train by the pickers and as plane by the price query's use type.
     */
    public static final String ACT_TYPE = "act_type";
    public static final String TYPE_PLANE = "plane";
    public static final String TYPE_TRAIN = "train";
    /**
     * Extra keys under which the price result and the request param are handed to
     * TaxiTypesActivity.
     */
    public static final String EXTRA_ZHUANCHE_PRICE = "extra_zhuanche_price";
    public static final String EXTRA_ZHUANCHE_PARAM = "extra_zhuanche_param";

    /**
     * Distinct request codes let onActivityResult tell which of the three pickers a result came
     * from.
     */
    private static final int REQUEST_CHOOSE_CITY = 111;
    private static final int REQUEST_CHOOSE_PLACE = 112;
    private static final int REQUEST_CHOOSE_DESTINATION = 113;

    private TextView mLeftTxv;
    private TextView mRightTxv;
    /**
     * The left indicator's visibility is the only record of which tab is selected; the check
     * button reads it to decide between pickup and drop-off.
     */
    private View mLeftIndicator;
    private View mRightIndicator;
    private View mPlaneLayout;
    private EditText mFlightEtv;
    private TextView mFromCity;
    private TextView mFromPlace;
    private TextView mDestination;
    private TextView mTimeTxv;

    WheelView mWVDate;
    WheelView mWVHour;
    RelativeLayout mWheelLayout;

    /**
     * Mode from the ACT_TYPE extra, read in onCreate before anything else uses it.
     */
    private String mTypeStr;

    /**
     * True from initView until a fix with a city name or a failure arrives; with mIsChooseCity it
     * lets location fill the city at most once and never over a user's choice.
     */
    private boolean mIsLoadingCity;
    /**
     * Set when the user picks a city; it also makes the place and destination pickers open with
     * that city and a search keyword.
     */
    private boolean mIsChooseCity;
    private LocateHelper mLocateHelper;

    /**
     * From coordinates belong to the station or airport chosen through mFromPlace, To coordinates
     * to the point chosen through mDestination; all stay 0.0 until a picker returns.
     */
    private double mFromLatitude, mFromLongitude, mToLatitude, mToLongitude;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Registers this screen in TaxiMainActivity's shared list, skipping it if the same
        // instance is already there.
        if (!TaxiMainActivity.mTaxiActs.contains(this)) {
            TaxiMainActivity.mTaxiActs.add(this);
        }

        // Read before super.onCreate so the mode is already set while the base class and initView
        // run; getActionBarTitle and every mode branch in initView depend on it.
        mTypeStr = this.getIntent().getStringExtra(ACT_TYPE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_for_plane);

        initView();
    }

    private void initView() {
        mLeftTxv = (TextView) findViewById(R.id.taxi_come_txv);
        mRightTxv = (TextView) findViewById(R.id.taxi_send_txv);
        mLeftIndicator = findViewById(R.id.taxi_indicator_left);
        mRightIndicator = findViewById(R.id.taxi_indicator_right);
        mPlaneLayout = findViewById(R.id.taxi_plane_layout);
        mFlightEtv = (EditText) findViewById(R.id.taxi_flight_num);
        mFromCity = (TextView) findViewById(R.id.taxi_from_city);
        mFromPlace = (TextView) findViewById(R.id.taxi_from_place);
        mDestination = (TextView) findViewById(R.id.taxi_destination);
        mTimeTxv = (TextView) findViewById(R.id.taxi_time_txv);

        // LocateHelper is a shared instance, so this screen adds itself as a listener here and
        // removes itself in onDestroy; locating only starts in onStart after the permission check.
        mLocateHelper = LocateHelper.getInstance((SmeApplication)this.getApplication());
        mLocateHelper.addHFLocationListener(this);

        // The locating hint stays until onLocateSuccess fills the city or onLocationFailed swaps
        // the hint.
        mIsLoadingCity = true;
        mFromCity.setHint("正在定位");

        // A mode other than plane or train matches neither branch and keeps the layout's own texts
        // and visibility.
        if (TYPE_PLANE.equals(mTypeStr)) {
            mLeftTxv.setText("接机");
            mRightTxv.setText("送机");
            mFromPlace.setHint("请指定机场");
            mPlaneLayout.setVisibility(View.VISIBLE);
        } else if (TYPE_TRAIN.equals(mTypeStr)) {
            mLeftTxv.setText("接站");
            mRightTxv.setText("送站");
            mFromPlace.setHint("请指定火车站");
            mPlaneLayout.setVisibility(View.GONE);
        }

        // Left tab is pickup: the city row gets the start icon and the destination row the end
        // icon, so the station is the start and the user's destination the end.
        findViewById(R.id.taxi_layout_left).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mLeftTxv.setTextColor(Color.parseColor("#246DD5"));
                mRightTxv.setTextColor(Color.parseColor("#9B9B9B"));
                mLeftIndicator.setVisibility(View.VISIBLE);
                mRightIndicator.setVisibility(View.INVISIBLE);
                mFromCity.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.taxi_start), null, null, null);
                mDestination.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.taxi_end), null, null, null);
                mDestination.setHint("您要去哪儿");
            }
        });
        // Right tab is drop-off: the icons swap and the destination row now asks where the rider
        // boards, while the station becomes the end point.
        findViewById(R.id.taxi_layout_right).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mRightTxv.setTextColor(Color.parseColor("#246DD5"));
                mLeftTxv.setTextColor(Color.parseColor("#9B9B9B"));
                mRightIndicator.setVisibility(View.VISIBLE);
                mLeftIndicator.setVisibility(View.INVISIBLE);
                mFromCity.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.taxi_end), null, null, null);
                mDestination.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.taxi_start), null, null, null);
                mDestination.setHint("您从哪上车");
            }
        });
        // The chosen city comes back under REQUEST_CHOOSE_CITY, which also sets the city code tag.
        mFromCity.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent i = new Intent(TaxiForPlaneActivity.this, ChooseCityActivity.class);
                i.putExtra("EXTRA_CITY_TYPE", TYPE_PLANE.equals(mTypeStr) ? 1 : 2); // airport or train station
                i.putExtra("extra_city_for_taxi", true);
                TaxiForPlaneActivity.this.startActivityForResult(i, REQUEST_CHOOSE_CITY);
            }
        });
        mFromPlace.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Uses the view's text, not its hint, so while only the locating or prompt hint
                // shows, the place picker stays blocked.
                String cityName = mFromCity.getText().toString();
                if (TextUtils.isEmpty(cityName)) {
                    DialogUtils.showToast(TaxiForPlaneActivity.this, "请先选择城市");
                } else {
                    Intent i = new Intent(TaxiForPlaneActivity.this, AboardLocationActivity.class);
                    i.putExtra("extra_city_name", cityName);
                    // Only after a manual city choice does the picker get a keyword, so it opens
                    // searching for airports or stations in that city.
                    if (mIsChooseCity) {
                        i.putExtra("extra_search_place", TYPE_PLANE.equals(mTypeStr) ? "机场" : "火车站");
                    }
                    i.putExtra("need_location", false);
                    startActivityForResult(i, REQUEST_CHOOSE_PLACE);
                }
            }
        });
        mDestination.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent i = new Intent(TaxiForPlaneActivity.this, AboardLocationActivity.class);
                // Without a manual city choice the picker gets no city name at all, even if the
                // city was filled by location.
                if (mIsChooseCity) {
                    i.putExtra("extra_city_name", mFromCity.getText().toString());
                    i.putExtra("extra_search_place", "市政府");
                }
                i.putExtra("need_location", false);
                startActivityForResult(i, REQUEST_CHOOSE_DESTINATION);
            }
        });

        mTimeTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel views are non-null when this is tapped because showWheelDialog binds
                // them at the end of initView.
                mWheelLayout.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.taxi_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWheelLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.taxi_time_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWheelLayout.setVisibility(View.GONE);
                // Joins the two wheel items into the form yyyy-MM-dd HH:mm, which the check button
                // later strips into the use time.
                mTimeTxv.setText(mWVDate.getSelectionItem() + " " + mWVHour.getSelectionItem());
            }
        });

        findViewById(R.id.taxi_check_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first empty field, in this order: flight number (plane mode
                // only), city, place, time.
                if (TYPE_PLANE.equals(mTypeStr) && TextUtils.isEmpty(mFlightEtv.getText().toString())) {
                    DialogUtils.showToast(TaxiForPlaneActivity.this, "请输入航班号");
                } else if (TextUtils.isEmpty(mFromCity.getText().toString())) {
                    DialogUtils.showToast(TaxiForPlaneActivity.this, "请选择城市");
                } else if(TextUtils.isEmpty(mFromPlace.getText().toString())) {
                    DialogUtils.showToast(TaxiForPlaneActivity.this, "请指定" + (TYPE_PLANE.equals(mTypeStr) ? "机场" : "车站"));
                } else if (TextUtils.isEmpty(mTimeTxv.getText().toString())) {
                    DialogUtils.showToast(TaxiForPlaneActivity.this, "请选择用车时间");
                } else {
                    showLoadingDialog();

                    final ZhuanchePriceParam param = new ZhuanchePriceParam();
                    // The tag holds the int from getCityCode, which is 0 when the name was not
                    // found in the asset; concatenation turns it into a string.
                    param.setCityCode(mFromCity.getTag() + "");
                    param.setUseType(TYPE_TRAIN.equals(mTypeStr) ? 2 : 1); // 1: plane, 2: train
                    // Read from the indicator at tap time, so it reflects whichever tab was tapped
                    // last.
                    boolean isPickup = mLeftIndicator.getVisibility() == View.VISIBLE;
                    param.setPatternType(isPickup ? 1 : 2); // 1: pickup, 2: send
                    param.setVehicleTypeList(null);
                    // For pickup the ride departs from the station or airport (place text, From
                    // coordinates) and arrives at the destination; for drop-off the roles swap, so
                    // the Duse fields take the destination text and To coordinates and the Ause
                    // fields the station. DuseLocationAddress is the city name in both cases.
                    if (isPickup) {
                        param.setDuseLocationDetailAddress(mFromPlace.getText().toString());
                        param.setDuseLocationAddress(mFromCity.getText().toString());
                        param.setDuseLocationLatitude(String.valueOf(mFromLatitude));
                        param.setDuseLocationLongitude(String.valueOf(mFromLongitude));
                        param.setAuseLocationAddress(mDestination.getText().toString());
                        param.setAuseLocationDetailAddress(mDestination.getText().toString());
                        param.setAuseLocationLatitude(String.valueOf(mToLatitude));
                        param.setAuseLocationLongitude(String.valueOf(mToLongitude));
                    } else {
                        param.setDuseLocationDetailAddress(mDestination.getText().toString());
                        param.setDuseLocationAddress(mFromCity.getText().toString());
                        param.setDuseLocationLatitude(String.valueOf(mToLatitude));
                        param.setDuseLocationLongitude(String.valueOf(mToLongitude));
                        param.setAuseLocationAddress(mFromPlace.getText().toString());
                        param.setAuseLocationDetailAddress(mFromPlace.getText().toString());
                        param.setAuseLocationLatitude(String.valueOf(mFromLatitude));
                        param.setAuseLocationLongitude(String.valueOf(mFromLongitude));
                    }

                    // Strips the dashes, the space and the colon, so a time shown as yyyy-MM-dd
                    // HH:mm becomes a 12-digit yyyyMMddHHmm string.
                    String timeN = mTimeTxv.getText().toString().replace("-", "").replace(" ", "").replace(":", "");
                    param.setUseTime(timeN);
                    param.setFixedCode("");
                    if (TYPE_PLANE.equals(mTypeStr)) param.setFlightNum(mFlightEtv.getText().toString());

                    // Each of the three callbacks dismisses the loading dialog shown above; only a
                    // success with at least one entry in QueryResultList moves on to the next
                    // screen.
                    FlightController.call(false, ClientService.SmeService.QUERY_ZHUANCHE_PRICE,
                            new ControllerListener<ZhuanchePriceResult>() {
                        @Override
                        public void succeed(ZhuanchePriceResult response) {
                            dismissLoadingDialog();
                            if (response.data.QueryResultList != null && response.data.QueryResultList.size() > 0) {
                                Intent i = new Intent(TaxiForPlaneActivity.this, TaxiTypesActivity.class);
                                // param is final so the callback can pass the same object on
                                // alongside the result.
                                i.putExtra(EXTRA_ZHUANCHE_PRICE, response.data);
                                i.putExtra(EXTRA_ZHUANCHE_PARAM, param);
                                startActivity(i);
                            } else {
                                // A success with a null or empty list shows the server's MsgInfo
                                // instead.
                                DialogUtils.showToastShort(TaxiForPlaneActivity.this, response.data.MsgInfo);
                            }
                        }

                        @Override
                        public void fail(int errCode, String errMsg, ZhuanchePriceResult response) {
                            dismissLoadingDialog();
                            DialogUtils.showToastShort(TaxiForPlaneActivity.this, errMsg);
                        }

                        @Override
                        public void occurException(Exception e) {
                            // An exception only closes the dialog; no message is shown.
                            dismissLoadingDialog();
                        }
                    }, param);
                }
            }
        });

        showWheelDialog();
    }

    @Override protected String getActionBarTitle() {
        // Title by mode; any other mode gives an empty title.
        return TYPE_PLANE.equals(mTypeStr) ? "国内接送机" :
                TYPE_TRAIN.equals(mTypeStr) ? "接送火车" : "";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so locating is requested each time the screen comes back, and
        // startLocate runs only from the allowed callback.
        this.handlePermission(Manifest.permission.ACCESS_FINE_LOCATION,
                new PermissionCallBack() {
                    @Override
                    public void allowed() {
                        mLocateHelper.startLocate();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The locate helper is shared, so it would otherwise keep this screen as a listener.
        mLocateHelper.removeHFLocationListener(this);
        super.onDestroy();
    }

    private void showWheelDialog() {
        // Views are looked up only on the first call; the wheel data and styles are rebuilt every
        // time.
        if (mWheelLayout == null) {
            mWheelLayout = (RelativeLayout) findViewById(R.id.taxi_time_layout);
            mWVDate = (WheelView) findViewById(R.id.taxi_date);
            mWVHour = (WheelView) findViewById(R.id.taxi_time);
        }

        // The date wheel spans today through the same date one year later.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);

        // The range includes both ends, so it holds 366 or 367 entries depending on whether a leap
        // day falls in between.
        ArrayList<String> daysList = getDaysBetween(start, end);

        mWVDate.setWheelAdapter(new ArrayWheelAdapter<String>(this));
        mWVDate.setSkin(WheelView.Skin.Holo);
        mWVDate.setWheelData(daysList);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.selectedTextColor = Color.parseColor("#4E5370");
        style.textSize = 18;
        style.textColor = Color.parseColor("#9B9B9B");
        mWVDate.setStyle(style);
        mWVDate.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
            }
        });

        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();

        // Month 1 is February in Calendar, but the day plays no part; only hour and minute bound
        // the list.
        startTime.set(1970, 1, 1, 0, 0, 0);
        endTime.set(1970, 1, 1, 23, 50, 59);       // 10分钟间隔

        // 144 entries at 10-minute steps, from 00:00 to 23:50.
        ArrayList<String> timeList = getTimeBetween(startTime, endTime);
        mWVHour.setWheelAdapter(new ArrayWheelAdapter<String>(this));
        mWVHour.setSkin(WheelView.Skin.Holo);
        mWVHour.setWheelData(timeList);
        WheelView.WheelViewStyle style2 = new WheelView.WheelViewStyle();
        style2.selectedTextSize = 20;
        style2.selectedTextColor = Color.parseColor("#4E5370");
        style2.textSize = 18;
        style2.textColor = Color.parseColor("#9B9B9B");
        mWVHour.setStyle(style2);
        // Preselects 23:50, the last entry.
        mWVHour.setSelection(timeList.size() - 1);

        // INVISIBLE hides the wheel until the time row is tapped; cancel and confirm then hide it
        // with GONE.
        mWheelLayout.setVisibility(View.INVISIBLE);
    }

    public static ArrayList<String> getDaysBetween(Calendar startDate, Calendar endDate) {
        ArrayList<String> dates = new ArrayList<>();
        // Cloned so advancing the cursor leaves the caller's start untouched.
        Calendar currentDate = (Calendar) startDate.clone();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Compares year first, then day of year, so time of day is ignored and the end day is
        // included; once the cursor reaches the end's year, the day-of-year test alone decides.
        while (endDate.get(Calendar.YEAR) > currentDate.get(Calendar.YEAR)
                || (endDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)
                && endDate.get(Calendar.DAY_OF_YEAR) >= currentDate.get(Calendar.DAY_OF_YEAR))) {
            String str = formatter.format(currentDate.getTime());
            dates.add(str);
            currentDate.add(Calendar.DAY_OF_YEAR, 1);
        }
        return dates;
    }

    /**
     * 获取从日期A到B之间（包括A、B）的某一天的所有时间，用10分钟间隔计算，如00:00、00:10、00:20
     */
    public static ArrayList<String> getTimeBetween(Calendar startDate, Calendar endDate) {
        // Walks backwards from the end time in 10-minute steps and reverses at the end, so the
        // list comes out ascending.
        Calendar currentDate = (Calendar) endDate.clone();

        // && binds tighter than ||, so the loop runs while (later in time and a later hour) or
        // (same hour and minute not before the start's). With 00:00 and 23:50: steps down to 01:00
        // pass the first test, 00:50 through 00:00 pass the second, and the next step, 23:50 of
        // the day before, is earlier in time and not the start hour, so it stops with 144 entries.
        ArrayList<String> dates = new ArrayList<>();

        // 按10分钟间隔来算，读取每10分钟，添加到数组中
        while (currentDate.getTimeInMillis() > startDate.getTimeInMillis()
                && currentDate.get(Calendar.HOUR_OF_DAY) > startDate.get(Calendar.HOUR_OF_DAY)
                || (currentDate.get(Calendar.HOUR_OF_DAY) == startDate.get(Calendar.HOUR_OF_DAY)
                && currentDate.get(Calendar.MINUTE) - startDate.get(Calendar.MINUTE) >= 0)) {
            String str = formatDateOnlyWithTime(currentDate);
            dates.add(str);
            // Stepping back past 00:00 wraps to the previous day; the millisecond comparison is
            // what ends the loop there.
            currentDate.add(Calendar.MINUTE, -10);
        }
        // Turns the descending walk into ascending order for the wheel.
        Collections.reverse(dates);
        return dates;
    }

    public static String formatDateOnlyWithTime(Calendar cal) {
        // Two-digit hour and minute, e.g. hour 9 and minute 5 give "09:05".
        return String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CHOOSE_CITY) {
                // A null place leaves the city, its tag and mIsChooseCity unchanged.
                Place place = (Place) intent.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                if (place != null) {
                    mFromCity.setText(place.getName());
                    mFromCity.setTag(getCityCode(place.getName()));
                    // From now on a later location fix can no longer overwrite the city.
                    mIsChooseCity = true;
                }
            } else if (requestCode == REQUEST_CHOOSE_PLACE) {
                String name = intent.getStringExtra("extra_aboard_location_name");
                intent.getStringExtra("extra_aboard_location_area");
                // Missing coordinate extras fall back to 0.0, the same as never picking.
                mFromLatitude = intent.getDoubleExtra("extra_aboard_location_latitude", 0.0);
                mFromLongitude = intent.getDoubleExtra("extra_aboard_location_longtitude", 0.0);
                mFromPlace.setText(name);
            } else if (requestCode == REQUEST_CHOOSE_DESTINATION) {
                String name = intent.getStringExtra("extra_aboard_location_name");
                intent.getStringExtra("extra_aboard_location_area");
                mToLatitude = intent.getDoubleExtra("extra_aboard_location_latitude", 0.0);
                mToLongitude = intent.getDoubleExtra("extra_aboard_location_longtitude", 0.0);
                mDestination.setText(name);
            }
        }
    }

    /**
     * Loads the bundled city list on every call and returns the id of the first entry whose name
     * is contained in the given name, so a name with an extra suffix still matches; 0 when none
     * matches or anything fails.
     */
    private int getCityCode(String city) {
        int code = 0;

        try {
            InputStream is = getAssets().open("df_taxi_cities.json");
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            String json = new Scanner(is, "utf-8").useDelimiter("\\A").next();

            ObjectMapper mapper = new ObjectMapper();
            // 忽略在json字符串中存在，但在java对象中不存在对应属性的情况，防止错误
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            List<TaxiCity> array = mapper.readValue(json, new TypeReference<List<TaxiCity>>() {});
            // The first match wins, so the order of entries in the asset decides between
            // overlapping names.
            for (TaxiCity taxiCity : array) {
                if (city.contains(taxiCity.getCityName())) {
                    code = taxiCity.getId();
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure, from a missing asset to malformed JSON, is only logged and leaves the
            // code at 0.
            e.printStackTrace();
        }

        return code;
    }

    @Override public void onLocateSuccess(AMapLocation location) {
        // Fills the city only if the user hasn't picked one and no fix has been applied yet; a fix
        // without a city name keeps waiting for the next one.
        if (!mIsChooseCity && mIsLoadingCity && !TextUtils.isEmpty(location.getCity())) {
            mFromCity.setText(location.getCity());
            mIsLoadingCity = false;
            mFromCity.setTag(getCityCode(location.getCity()));
        }
    }

    @Override public void onLocationFailed(String msg) {
        if (!mIsChooseCity && mIsLoadingCity) {
            mIsLoadingCity = false;
            // Ignored after a manual choice or an applied fix; otherwise the prompt hint replaces
            // the locating hint and later fixes no longer fill the city.
            mFromCity.setHint("请选择城市");
        }
    }
}

/*
 * Lets the user book a car by the day: it gets the city from a location fix or from a city-list
 * screen, a start time from two wheel pickers, and a day count from 0.5 to 10. It then queries the
 * charter price service and opens the vehicle-type screen with both the request and the result.
 * The city name and its numeric id travel together as mCityTxv's text and tag. Either
 * onLocateSuccess or onActivityResult writes them, and the check button reads them. Location
 * starts in onStart once fine-location permission is held, and two flags stop a late fix from
 * replacing a city the user picked.
 */
package com.jalvetix.smeclient.taxi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.wheelview.ArrayWheelAdapter;
import com.jalvetix.smeclient.widget.wheelview.WheelView;
import com.jalvetix.taxi.CharterBusPriceParam;
import com.jalvetix.taxi.CharterBusPriceResult;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class TaxiForDaysActivity extends BaseActivity implements LocateHelper.HFLocationListener {

    /**
     * Request code that links the city-list launch in the city click handler to the matching
     * branch of onActivityResult.
     */
    private static final int REQUEST_CHOOSE_CITY = 1;
    private LocateHelper mLocateHelper;
    private TextView mCityTxv, mTimeTxv;
    private Button mMinusDaysBtn, mPlusDaysBtn;
    private EditText mDaysEtv;
    /**
     * Only the buttons change this value, and they keep it at 0.5 or a whole number from 1 to 10.
     * It is shown through String.valueOf, so one day reads "1.0".
     */
    private double mDays = 1;
    /**
     * mIsLoadingCity is true from init until the first location result. mIsChooseCity becomes true
     * once the user picks a city. Location callbacks change the city only while loading is true
     * and choose is false.
     */
    private boolean mIsChooseCity, mIsLoadingCity;
    /**
     * Panel holding both wheels: tapping the time shows it, and cancel or confirm hides it.
     */
    RelativeLayout mWheelLayout;
    WheelView mWVDate;
    WheelView mWVHour;
    /**
     * Extra keys under which the request parameters and price data are handed to
     * TaxiTypesActivity.
     */
    public static final String EXTRA_ZUCHE_PARAM = "extra_zuche_param";
    public static final String EXTRA_RENT_PRICE = "extra_rent_price";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_for_days);
        // Adds this screen to the shared TaxiMainActivity.mTaxiActs list, with a check so it is
        // never added twice.
        if (!TaxiMainActivity.mTaxiActs.contains(this)) {
            TaxiMainActivity.mTaxiActs.add(this);
        }
        init();
    }

    @Override
    protected String getActionBarTitle() {
        return "日租包车";
    }

    private void init() {
        // Shared helper instance; the listener added on the next line is removed in onDestroy.
        mLocateHelper = LocateHelper.getInstance((SmeApplication) getApplication());
        mLocateHelper.addHFLocationListener(this);
        mCityTxv = (TextView) findViewById(R.id.taxi_days_city_txv);
        // The check handler treats this placeholder as "no city yet".
        mCityTxv.setText("正在定位");
        mIsLoadingCity = true;
        mCityTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaxiForDaysActivity.this, TaxiCitiesActivity.class);
                // The chosen city comes back through onActivityResult under REQUEST_CHOOSE_CITY.
                startActivityForResult(intent, REQUEST_CHOOSE_CITY);
            }
        });
        mTimeTxv = (TextView) findViewById(R.id.taxi_days_time);
        Calendar startCalendar = Calendar.getInstance();
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        mTimeTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWheelLayout.setVisibility(View.VISIBLE);
            }
        });
        mMinusDaysBtn = (Button) findViewById(R.id.taxi_days_minus_btn);
        mMinusDaysBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping down from 1 gives 0, which becomes 0.5 and disables this button, so
                // half a day is the floor. Any other result below 10 re-enables plus, which is
                // disabled at 10.
                mDays--;
                if (mDays == 0) {
                    mDays = 0.5;
                    v.setEnabled(false);
                } else if (mDays < 10) {
                    mPlusDaysBtn.setEnabled(true);
                }
                mDaysEtv.setText(String.valueOf(mDays));
            }
        });
        mDaysEtv = (EditText) findViewById(R.id.taxi_days_txv);
        mDaysEtv.setText(String.valueOf(mDays));
        mDaysEtv.setEnabled(false);
        mPlusDaysBtn = (Button) findViewById(R.id.taxi_days_plus_btn);
        mPlusDaysBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reaching 10 disables plus. Stepping up from 0.5 gives 1.5, which is reset to 1
                // so whole days resume, and minus is enabled again.
                mDays++;
                if (mDays == 10) {
                    v.setEnabled(false);
                } else if (mDays == 1.5) {
                    mDays = 1;
                    mMinusDaysBtn.setEnabled(true);
                }
                mDaysEtv.setText(String.valueOf(mDays));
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
                // Time text is the date item, a space, then the hour item. The check handler
                // parses it with "yyyy-MM-dd HH:mm", so the wheel items must follow those
                // patterns.
                mTimeTxv.setText(mWVDate.getSelectionItem() + " " + mWVHour.getSelectionItem());
            }
        });
        try {
            // Builds both wheels once at startup; a ParseException is only printed.
            showWheelDialog();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        findViewById(R.id.taxi_check_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String city = mCityTxv.getText().toString();
                // Both placeholder texts mean no city is set, so a request goes out only after a
                // located or chosen city.
                if (!("正在定位".equals(city) || "请选择城市".equals(city))) {
                    // The time text stays empty until the wheel confirm button is pressed.
                    if (!TextUtils.isEmpty(mTimeTxv.getText().toString())) {
                        showLoadingDialog();
                        final CharterBusPriceParam param = new CharterBusPriceParam();
                        param.setVendorID(13580);
                        param.setDepartCityName(mCityTxv.getText().toString());
                        // The tag is the Integer id set together with the text. A located city
                        // with no match in the asset list carries 0.
                        param.setDepartCityID((Integer) mCityTxv.getTag());
                        param.setArriveCityName(mCityTxv.getText().toString());
                        param.setArriveCityID((Integer) mCityTxv.getTag());
                        String time = mTimeTxv.getText().toString();
                        time.replace("-", "").replace(" ", "").replace(":", "");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        try {
                            // Converts the chosen time to epoch milliseconds. On a ParseException
                            // the trace is printed and setUseDate is skipped.
                            Date date = sdf.parse(time);
                            param.setUseDate(date.getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        int useDuration;
                        // A half day is sent as duration 999. Whole days are cast down, so 3.0 is
                        // sent as 3.
                        if (mDays == 0.5) {
                            useDuration = 999;
                        } else {
                            useDuration = (int) mDays;
                        }
                        param.setUseDuration(useDuration);
                        param.setUseType(1);
                        param.setRoute(0);
                        param.setOutsideStay(1);//过夜
                        // Each callback dismisses the loading dialog shown above. On success,
                        // TaxiTypesActivity opens only when the vehicle-type list is non-null and
                        // non-empty; otherwise a toast is shown.
                        FlightController.call(false, ClientService.SmeService.QUERY_CHARTERBUS_PRICE, new ControllerListener<CharterBusPriceResult>() {
                            @Override
                            public void succeed(CharterBusPriceResult response) {
                                dismissLoadingDialog();
                                if (response.data.getVendorVehicleTypes() != null && !response.data.getVendorVehicleTypes().isEmpty()) {
                                    Intent intent = new Intent(TaxiForDaysActivity.this, TaxiTypesActivity.class);
                                    intent.putExtra(EXTRA_ZUCHE_PARAM, param);
                                    intent.putExtra(EXTRA_RENT_PRICE, response.data);
                                    TaxiForDaysActivity.this.startActivity(intent);
                                } else {
                                    DialogUtils.showToastShort(TaxiForDaysActivity.this, "该地无服务");
                                }
                            }

                            @Override
                            public void fail(int code, String message, CharterBusPriceResult response) {
                                dismissLoadingDialog();
                                DialogUtils.showToastShort(TaxiForDaysActivity.this, message);
                            }

                            @Override
                            public void occurException(Exception exception) {
                                dismissLoadingDialog();
                            }
                        }, param);
                    } else {
                        DialogUtils.showToastShort(TaxiForDaysActivity.this, "请选择用车时间");
                    }
                } else {
                    DialogUtils.showToastShort(TaxiForDaysActivity.this, "请选择城市");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so locating may start again. Request code 113
        // is matched in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocateHelper.startLocate();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 113);
        }
    }

    @Override
    protected void onDestroy() {
        // The locate helper is shared, so it would otherwise keep this screen as a listener.
        mLocateHelper.removeHFLocationListener(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Locating starts only if the first result is a grant. On denial the city keeps its
        // placeholder until the user picks one from the list.
        if (requestCode == 113 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mLocateHelper.startLocate();
        }
    }

    private void showWheelDialog() throws ParseException {
        // View lookups happen only on the first call.
        if (mWheelLayout == null) {
            mWheelLayout = (RelativeLayout) findViewById(R.id.taxi_time_layout);
            mWVDate = (WheelView) findViewById(R.id.taxi_date);
            mWVHour = (WheelView) findViewById(R.id.taxi_time);
        }
        Calendar cStart = Calendar.getInstance();
        Calendar cEnd = Calendar.getInstance();
        // Dates run from today through the same day one year ahead, built by
        // TaxiForPlaneActivity.getDaysBetween.
        cEnd.add(Calendar.YEAR, 1);
        ArrayList<String> datesAll = TaxiForPlaneActivity.getDaysBetween(cStart, cEnd);
        mWVDate.setWheelAdapter(new ArrayWheelAdapter(this));
        mWVDate.setSkin(WheelView.Skin.Holo);
        mWVDate.setWheelData(datesAll);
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

        cEnd = Calendar.getInstance();
        cStart = Calendar.getInstance();
        // Only the time of day matters here, so a fixed day from 00:00:00 to 23:50:59 is passed to
        // getTimeBetween.
        cStart.set(1970, 1, 1, 0, 0, 0);
        cEnd.set(1970, 1, 1, 23, 50, 59);
        ArrayList<String> timesAll = TaxiForPlaneActivity.getTimeBetween(cStart, cEnd);
        mWVHour.setWheelAdapter(new ArrayWheelAdapter(this));
        mWVHour.setSkin(WheelView.Skin.Holo);
        mWVHour.setWheelData(timesAll);
        WheelView.WheelViewStyle style1 = new WheelView.WheelViewStyle();
        style1.selectedTextSize = 20;
        style1.selectedTextColor = Color.parseColor("#4E5370");
        style1.textSize = 18;
        style1.textColor = Color.parseColor("#9B9B9B");
        mWVHour.setStyle(style1);
        // Preselects the last time entry.
        mWVHour.setSelection(timesAll.size() - 1);
        // INVISIBLE keeps the panel out of sight until the time text is tapped.
        mWheelLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CHOOSE_CITY) {
                // The "taxi_city" extra carries the chosen TaxiCity; its name and id become the
                // text and tag.
                TaxiCity city = (TaxiCity) data.getSerializableExtra("taxi_city");
                mCityTxv.setText(city.getCityName());
                mCityTxv.setTag(city.getId());
                // Blocks any later location fix from overwriting the manual choice.
                mIsChooseCity = true;
            }
        }
    }

    private int getCityCode(String city) {
        int id = 0;
        try {
            // Reads the whole asset: the "\A" delimiter matches only at the start of input, so
            // next() returns the full content.
            InputStream stream = getAssets().open("df_taxi_cities.json");
            Scanner scanner = new Scanner(stream, "utf-8");
            String json = scanner.useDelimiter("\\A").next();
            ObjectMapper objectMapper = new ObjectMapper();
            // Fields in the JSON that TaxiCity does not declare are ignored instead of failing.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            List<TaxiCity> result = objectMapper.readValue(json, new TypeReference<List<TaxiCity>>() {
            });
            for (TaxiCity item : result) {
                // The first entry whose name appears inside the located string wins. For example,
                // a located "X市" matches an entry named "X". With no match, or on any exception,
                // the id stays 0.
                if (city.contains(item.getCityName())) {
                    id = item.getId();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void onLocateSuccess(AMapLocation aMapLocation) {
        // Only a fix with a non-empty city name fills the field. It does so once, and only if the
        // user has not chosen a city.
        if (!mIsChooseCity && mIsLoadingCity && !TextUtils.isEmpty(aMapLocation.getCity())) {
            mCityTxv.setText(aMapLocation.getCity());
            mCityTxv.setTag(getCityCode(aMapLocation.getCity()));
            mIsLoadingCity = false;
        }
    }

    @Override
    public void onLocationFailed(String errorMsg) {
        // Replaces the locating placeholder with a prompt to pick a city, which the check handler
        // also rejects.
        if (!mIsChooseCity && mIsLoadingCity) {
            mIsLoadingCity = false;
            mCityTxv.setText("请选择城市");
        }
    }
}

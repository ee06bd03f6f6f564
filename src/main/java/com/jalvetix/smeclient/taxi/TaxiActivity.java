/*
 * Builds a one-entry passenger list from the logged-in user and offers two ways to book a ride,
 * each ending in a web page. The first entry logs in through HttpManage on an io thread and
 * handles the reply on the main thread. On code 0 it opens YuexingH5Activity with a URL built from
 * the returned base. The second entry fills a fixed URL template and opens it in WebInfoActivity.
 * In business mode an application number is kept in mApplyNumber: it starts from SmeCache, changes
 * when the user types, and is replaced in onResume by a number that SmeCache reports as picked.
 */
package com.jalvetix.smeclient.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.apply.ChooseApplyActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.WebInfoActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.httpApi.HttpManage;
import com.jalvetix.taxi.response.LoginHeyCarsResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen offering two ride entry points; in business mode it also carries an application number
 * that is sent with the ride-hailing login.
 */
public class TaxiActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "TaxiActivity";
    /**
     * Passenger type given to the single passenger built in onCreate.
     */
    private static final String PASSENGER_TYPE_ADULT = "ADULT";

    /**
     * Holds exactly one passenger after onCreate, built from the logged-in user; a copy is handed
     * to SmeCache before the application picker opens.
     */
    private List<Passenger> mTaxiPassengers = new ArrayList<>();
    //公务派车使用
    private EditText mApplyNumberEdit;
    //订单申请单
    private String mApplyNumber;
    /**
     * Id of the picked application, read from SmeCache in onResume together with its number.
     */
    private String mApplyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi);

        // Registers this screen in the list shared through TaxiMainActivity; the contains check
        // keeps the same instance from being added twice.
        if (!TaxiMainActivity.mTaxiActs.contains(this)) {
            TaxiMainActivity.mTaxiActs.add(this);
        }

        // The passenger is filled from SmeCache.getLoginUser() and marked as an employee and an
        // adult. The list is cleared first, so it never holds more than this one entry.
        Passenger passenger = new Passenger();
        passenger.id = SmeCache.getLoginUser().id;
        passenger.name = SmeCache.getLoginUser().name;
        passenger.certificateType = SmeCache.getLoginUser().certificateType;
        passenger.certificateCode = SmeCache.getLoginUser().certificateCode;
        passenger.sourceType = "EMPLOYEE";
        passenger.mobile = SmeCache.getLoginUser().mobile;
        passenger.type = PASSENGER_TYPE_ADULT;
        mTaxiPassengers.clear();
        mTaxiPassengers.add(passenger);

        initView();
    }

    private void initView() {
        findViewById(R.id.yuexing_layout).setOnClickListener(this);
        findViewById(R.id.online_hailing_layout).setOnClickListener(this);
        // Only business mode shows the application-number row and the picker button; otherwise the
        // row is hidden and mApplyNumberEdit stays null.
        if (SmeCache.isBusiness()) {
            findViewById(R.id.apply_number_layout).setVisibility(View.VISIBLE);
            mApplyNumberEdit = (EditText) findViewById(R.id.apply_number_edit);
            // The field and mApplyNumber both start from the cached number, so a login without any
            // typing still sends it. If the cache holds null, the field is empty and mApplyNumber
            // is null.
            mApplyNumberEdit.setText(SmeCache.getOa_wipe_code());
            mApplyNumber = SmeCache.getOa_wipe_code();
            mApplyNumberEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is ignored, so clearing the field leaves mApplyNumber at its last
                    // non-empty value. For example, deleting "A12" one character at a time ends
                    // with mApplyNumber holding "A".
                    if(!TextUtils.isEmpty(s))
                        mApplyNumber = s.toString();
                }
            });
            // The picker button is visible only when no number was cached at start; with a cached
            // number it is GONE, and the number can only be changed by typing.
            findView(R.id.taxi_choose_apply).setVisibility(SmeCache.getOa_wipe_code()==null?View.VISIBLE:View.GONE);
            findView(R.id.taxi_choose_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TaxiActivity.this, ChooseApplyActivity.class);
                    ChooseApplyParam param = new ChooseApplyParam();
                    // The search starts from the current day, written as an eight-digit
                    // year-month-day string in the device's default locale.
                    Date date=new Date();
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                    String time=df.format(date);
                    param.setStartTime(time);
                    param.setOrderType("BUS");
                    // The field's current text, which may be empty, is sent as the picker's
                    // keywords.
                    param.setKeyWords(mApplyNumberEdit.getText().toString());
                    param.setEmployeeId(SmeCache.getLoginUser().getId());
                    // A copy of the passenger list goes into SmeCache; onResume sets the cached
                    // list back to null once a picked application is found.
                    SmeCache.setApplyPassengers(new ArrayList<>(mTaxiPassengers));
                    intent.putExtra("CHOOSE_APPLY_PARAM_EXTRA", param);
                    startActivity(intent);
                }
            });
        } else {
            findViewById(R.id.apply_number_layout).setVisibility(View.GONE);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return "打车";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty second code in SmeCache is treated as a picked application, and its number
        // and id replace the current ones.
        if (!TextUtils.isEmpty(SmeCache.getOa_wipe_code2())) {
            //设置已经选择的申请单信息
            mApplyNumber = SmeCache.getOa_wipe_code2();
            mApplyId = SmeCache.getOa_wipe_id();
            // Setting the text also fires the watcher, which stores the same number in
            // mApplyNumber again.
            mApplyNumberEdit.setText(mApplyNumber);
            // Clearing the code and the cached passengers means later onResume calls leave the
            // typed or picked number alone until a new pick is cached.
            SmeCache.setOa_wipe_code2(null);
            SmeCache.setApplyPassengers(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yuexing_layout:
                if (SmeCache.isBusiness()) {
                    // Business mode logs in with the application number, whether picked in
                    // onResume or typed by the user.
                    HttpManage.getServer(this)
                            .loginHeyCars(SmeCache.getLoginUser().getId(), mApplyNumber)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<LoginHeyCarsResponse>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    Log.e(TAG, "onSubscribe");
                                }

                                @Override
                                public void onNext(LoginHeyCarsResponse loginHeyCarsResponse) {
                                    Log.e(TAG, "请求成功");
                                    dismissLoadingDialog();
                                    // A code of 0 means the login succeeded and
                                    // getData().getValue() holds the base page URL; any other code
                                    // shows the server's message as a toast.
                                    if (loginHeyCarsResponse.getCode() == 0) {
                                        String urlTemp = loginHeyCarsResponse.getData().getValue();
                                        String phone = SmeCache.getLoginUser().mobile;
                                        // carType is 2 in business mode and 1 otherwise, read
                                        // again when the reply arrives.
                                        int carType = SmeCache.isBusiness() ? 2 : 1;
                                        long date = Calendar.getInstance().getTimeInMillis();
                                        Intent intentYexing = new Intent(TaxiActivity.this, YuexingH5Activity.class);
                                        // Example: base "u", phone "p", carType 2 and a time of
                                        // 5000 ms give "u?phone=p&carType=2&date=5000".
                                        String yuexingUrl = String.format("%s?phone=%s&carType=%d&date=%d", urlTemp, phone, carType, date);
                                        intentYexing.putExtra("EXTRA_YUXING_H5_URL", yuexingUrl);
                                        startActivity(intentYexing);
                                    } else {
                                        showToast(loginHeyCarsResponse.getMessage());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // getMessage() can be null, and Log.e rejects a null message,
                                    // so it is passed through String.valueOf.
                                    Log.e(TAG, String.valueOf(e.getMessage()));
                                    dismissLoadingDialog();
                                    showToast(R.string.message_request_failed);
                                }

                                @Override
                                public void onComplete() {
                                    Log.e(TAG, "complete");
                                }
                            });
                } else {
                    // Personal mode logs in with the user id alone; the reply is handled exactly
                    // as in the business branch above.
                    HttpManage.getServer(this)
                            .loginHeyCarsForPersonal(SmeCache.getLoginUser().getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<LoginHeyCarsResponse>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    Log.e(TAG, "onSubscribe");
                                }

                                @Override
                                public void onNext(LoginHeyCarsResponse loginHeyCarsResponse) {
                                    Log.e(TAG, "请求成功");
                                    dismissLoadingDialog();
                                    if (loginHeyCarsResponse.getCode() == 0) {
                                        String urlTemp = loginHeyCarsResponse.getData().getValue();
                                        String phone = SmeCache.getLoginUser().mobile;
                                        int carType = SmeCache.isBusiness() ? 2 : 1;
                                        long date = Calendar.getInstance().getTimeInMillis();
                                        Intent intentYexing = new Intent(TaxiActivity.this, YuexingH5Activity.class);
                                        String yuexingUrl = String.format("%s?phone=%s&carType=%d&date=%d", urlTemp, phone, carType, date);
                                        intentYexing.putExtra("EXTRA_YUXING_H5_URL", yuexingUrl);
                                        startActivity(intentYexing);
                                    } else {
                                        showToast(loginHeyCarsResponse.getMessage());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(TAG, String.valueOf(e.getMessage()));
                                    dismissLoadingDialog();
                                    showToast(R.string.message_request_failed);
                                }

                                @Override
                                public void onComplete() {
                                    Log.e(TAG, "complete");
                                }
                            });
                }
                break;
            // This entry makes no login call. It fills a fixed template with the phone, car type
            // and current time in milliseconds, and opens the result in WebInfoActivity with a
            // fixed title.
            case R.id.online_hailing_layout:
                String urlTemp = "https://dbc-kf.lanyou-mobility.com/wych5/#/?phone=%s&carType=%d&date=%d";
                String phone = SmeCache.getLoginUser().mobile;
                int carType = SmeCache.isBusiness() ? 2 : 1;
                long date = Calendar.getInstance().getTimeInMillis();
                // Locale.CHINA fixes how the %d values are written, so the digits come out as
                // ASCII whatever the device locale.
                WebInfoActivity.launch(this,
                        String.format(Locale.CHINA, urlTemp, phone, carType, date),
                        "联友出行");
                break;
        }
    }

}

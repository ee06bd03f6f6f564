/*
 * Shows an order form for one of two ride kinds and submits it as an order. The kind is chosen in
 * onCreate by which parameter extra the launching intent carries: isZc or isZuc is set, and only
 * that pair of price fields is filled. The contact starts as the logged-in user and can be
 * replaced from a passenger picker (returned through onActivityResult) or an apply chooser (handed
 * back through SmeCache and read in onResume). Submitting builds a ZhuancheOrderParam or
 * CharterBusOrderParam and sends it through FlightController. The reply then opens either the
 * payment flow or the order list. initZhuanche or initZuche must run before the rest of onCreate,
 * because initCommon assigns the contact views used there.
 */
package com.jalvetix.smeclient.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.apply.ChooseApplyActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.taxi.CharterBusOrderParam;
import com.jalvetix.taxi.CharterBusOrderResult;
import com.jalvetix.taxi.CharterBusPriceParam;
import com.jalvetix.taxi.CharterBusPriceResult;
import com.jalvetix.taxi.ZhuancheOrderParam;
import com.jalvetix.taxi.ZhuancheOrderResult;
import com.jalvetix.taxi.ZhuanchePriceParam;
import com.jalvetix.taxi.ZhuanchePriceResult;
import com.jalvetix.util.PriceDiscountFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * At most one of isZc and isZuc becomes true, and all later branching (price detail, apply
 * chooser, order building) follows that choice; if the intent carries neither extra, both stay
 * false and no price fields are filled.
 */
public class TaxiFillOrderActivity extends BaseActivity {

    /**
     * Request codes let onActivityResult tell a passenger-picker result from a place-picker
     * result; the two must stay distinct.
     */
    private static final int REQUEST_ADD_PASSENGER = 111;
    private static final int REQUEST_CHOOSE_PLACE = 112;
    /**
     * The bus data objects are optional; when present they win over the car data for the shown
     * price, vehicle type and price mark, and when absent they remain null.
     */
    private ZhuanchePriceParam mZCPriceParam;
    private ZhuanchePriceResult.TaxiData mZCCarData, mZCBusData;
    private CharterBusPriceParam mZucPriceParam;
    private CharterBusPriceResult.VendorVehicleType mZucCarData, mZucBusData;
    /**
     * mNameEtv and mPhoneEtv are assigned in initCommon, not in onCreate, so they are null until
     * one of the init methods has run.
     */
    private TextView mNameEtv, mPriceDetailTxv, mAddressTxv;
    private EditText mPhoneEtv, mApplyNumEtv;
    private LinearLayout mPriceDetailLayout;
    /**
     * Starts with the logged-in user as the only entry; it is replaced wholesale by the picker
     * result or by passengers carried back from the apply chooser, never merged.
     */
    private List<Passenger> mTaxiPassengers = new ArrayList<Passenger>();
    /**
     * mDepLatitude and mDepLongitude stay 0 until a place is chosen on the place screen;
     * mTotalPrice is recomputed each time the price detail is opened.
     */
    private double mTotalPrice, mDepLatitude, mDepLongitude;
    private boolean isZc, isZuc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the init methods, since they look up every view by id.
        setContentView(R.layout.activity_taxi_fill_order);
        // The contains check keeps this instance from being added to the shared static list a
        // second time.
        if (!TaxiMainActivity.mTaxiActs.contains(this)) {
            TaxiMainActivity.mTaxiActs.add(this);
        }
        if (getIntent().hasExtra("extra_zhuanche_param")) {// 专车
            isZc = true;
            mZCPriceParam = (ZhuanchePriceParam) getIntent().getSerializableExtra(
                    "extra_zhuanche_param");
            mZCCarData = (ZhuanchePriceResult.TaxiData) getIntent().getSerializableExtra(
                    "extra_zhuanche_car_data");
            // Bus data is optional; without the extra the field stays null and the car data is
            // used for price, type and mark.
            if (getIntent().hasExtra("extra_zhuanche_bus_data")) {
                mZCBusData = (ZhuanchePriceResult.TaxiData) getIntent().getSerializableExtra(
                        "extra_zhuanche_bus_data");
            }
            // initZhuanche calls initCommon, which assigns mNameEtv and mPhoneEtv; the contact
            // lines at the end of onCreate depend on that having happened.
            initZhuanche();
        } else if (getIntent().hasExtra("extra_zuche_param")) {// 租车
            isZuc = true;
            mZucPriceParam = (CharterBusPriceParam) getIntent().getSerializableExtra(
                    "extra_zuche_param");
            mZucCarData = (CharterBusPriceResult.VendorVehicleType) getIntent().getSerializableExtra(
                    "extra_zuche_car_data");
            if (getIntent().hasExtra("extra_zuche_bus_data")) {
                mZucBusData = (CharterBusPriceResult.VendorVehicleType) getIntent().getSerializableExtra(
                        "extra_zuche_bus_data");
            }
            initZuche();
        }
        // The apply-number row is shown only for business use; the edit text is looked up either
        // way because the submit handlers and the apply chooser read it.
        findViewById(R.id.taxi_apply_number_layout).setVisibility(
                SmeCache.isBusiness() ? View.VISIBLE : View.GONE);
        mApplyNumEtv = (EditText) findViewById(R.id.taxi_apply_number_edit);
        // 默认联系人
        Passenger self = new Passenger();
        // The default contact copies the identity fields of the logged-in user, fetching it from
        // SmeCache once per field.
        self.id = SmeCache.getLoginUser().id;
        self.name = SmeCache.getLoginUser().name;
        self.certificateType = SmeCache.getLoginUser().certificateType;
        self.certificateCode = SmeCache.getLoginUser().certificateCode;
        self.sourceType = "EMPLOYEE";
        self.mobile = SmeCache.getLoginUser().mobile;
        // Clearing before adding guarantees the list holds exactly this one passenger.
        mTaxiPassengers.clear();
        mTaxiPassengers.add(self);
        mNameEtv.setText(self.name);
        mPhoneEtv.setText(self.mobile);
    }

    @Override
    protected String getActionBarTitle() {
        return "订单填写";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The apply chooser is opened with startActivity, not for a result, so its choice arrives
        // through SmeCache; a non-empty code here means a choice is waiting to be applied when
        // this screen comes back to the front.
        if (!TextUtils.isEmpty(SmeCache.getOa_wipe_code2())) {
            mApplyNumEtv.setText(SmeCache.getOa_wipe_code2());
            List<Passenger> passengers = SmeCache.getApplyPassengers();
            // A null or empty passenger list keeps the current contact, but the apply number is
            // still filled in.
            if (passengers != null && passengers.size() > 0) {
                mTaxiPassengers.clear();
                mTaxiPassengers.addAll(passengers);
                mNameEtv.setText(passengers.get(0).name);
                mPhoneEtv.setText(passengers.get(0).mobile);

            }
            // Both cache values are cleared so the handoff is used once; later resumes will not
            // overwrite what the user has since typed or picked.
            SmeCache.setOa_wipe_code2(null);
            SmeCache.setApplyPassengers(null);
        }
    }

    private void initZhuanche() {
        ((TextView) findViewById(R.id.taxi_type)).setText(mZCCarData.getName());
        ((TextView) findViewById(R.id.taxi_pass_num)).setText("x4");
        ((TextView) findViewById(R.id.taxi_bag_num)).setText("x2");
        // getUseTime is a compact yyyyMMddHHmm string, as the parser in the submit handler also
        // assumes; it must hold at least 12 characters or substring throws.
        String time = mZCPriceParam.getUseTime();
        // Slices 0–4, 4–6, 6–8, 8–10 and 10–12 are year, month, day, hour and minute, rejoined
        // with the Chinese unit characters and a colon.
        String timeN = time.substring(0, 4) + "年" + time.substring(4, 6) + "月"
                + time.substring(6, 8) + "日 " + time.substring(8, 10) + ":"
                + time.substring(10, 12);
        ((TextView) findViewById(R.id.taxi_use_time)).setText(timeN);
        ((TextView) findViewById(R.id.taxi_detail1)).setText(mZCPriceParam.getDuseLocationAddress() + "接送专车服务");
        ((TextView) findViewById(R.id.taxi_detail2)).setText(" 本次用车将由”巴士专车”为您提供服务");
        mAddressTxv = (TextView) findViewById(R.id.taxi_fill_address);
        // The departure address row is hidden for this kind because the departure already comes
        // from the price parameter.
        findViewById(R.id.taxi_order_address).setVisibility(View.GONE);
        // Bus price wins when bus data exists: with car 80.0 and bus 120.0 the price is 120.0,
        // shown by initCommon as the text "120.0"; without bus data it would be 80.0.
        double price = mZCBusData == null ? mZCCarData.getPrice() : mZCBusData.getPrice();
        initCommon(price + "");
        Button orderBtn = (Button) findViewById(R.id.taxi_place_order);
        // Business users submit for approval while others go on to pay, so only the button caption
        // differs; the click handler is the same.
        if (SmeCache.isBusiness()) {
            orderBtn.setText("提 交");
        } else {
            orderBtn.setText("去 支 付");
        }
        orderBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SmeCache.isBusiness() && TextUtils.isEmpty(mApplyNumEtv.getText().toString())) {
                }
                // Checks run in order name, then phone; only the first failure is shown and
                // nothing is sent.
                if (TextUtils.isEmpty(mNameEtv.getText().toString())) {
                    DialogUtils.showToast(TaxiFillOrderActivity.this, "请选择联系人");
                } else if (TextUtils.isEmpty(mPhoneEtv.getText().toString())) {
                    DialogUtils.showToast(TaxiFillOrderActivity.this, "请填写联系人电话");
                } else {
                    ZhuancheOrderParam param = new ZhuancheOrderParam();
                    param.setOrdererId(SmeCache.getLoginUser().getId());
                    param.setCreatorID(SmeCache.getLoginUser().getId());
                    param.setUseType(mZCPriceParam.getUseType());
                    param.setPatternType(mZCPriceParam.getPatternType());
                    // The city code must be numeric text, otherwise parseInt throws
                    // NumberFormatException and the click does nothing further.
                    param.setCityCode(Integer.parseInt(mZCPriceParam.getCityCode()));
                    param.setCityName(mZCPriceParam.getDuseLocationAddress());
                    // Vehicle type follows the same bus-over-car rule as the displayed price, so
                    // the order matches what was shown.
                    param.setCarType(mZCBusData != null ? mZCBusData.getVehicleType()
                            : mZCCarData.getVehicleType());
                    param.setDepAddr(mZCPriceParam.getDuseLocationDetailAddress());
                    param.setDepLongititude(mZCPriceParam.getDuseLocationLongitude());
                    param.setDepLatitude(mZCPriceParam.getDuseLocationLatitude());
                    param.setArrAddr(mZCPriceParam.getAuseLocationAddress());
                    param.setArrLongititude(mZCPriceParam.getAuseLocationLongitude());
                    param.setArrLatitude(mZCPriceParam.getAuseLocationLatitude());
                    param.setContactName(mNameEtv.getText().toString());
                    param.setContactMobile(mPhoneEtv.getText().toString());
                    // Trip number and plan id are sent only for business use; for others these
                    // fields keep the param's defaults.
                    if (SmeCache.isBusiness()) {
                        param.setBusinessTripNumber(mApplyNumEtv.getText().toString());
                        param.setPlanId(SmeCache.getPlanId());
                    }
                    // The same yyyyMMddHHmm string is parsed again into epoch milliseconds; on
                    // ParseException the trace is printed, the use time keeps the param's default
                    // and the request is still sent.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
                    try {
                        Date date = sdf.parse(mZCPriceParam.getUseTime());
                        param.setUseTime(date.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    param.setFlightNum(mZCPriceParam.getFlightNum());
                    param.setPriceMark(mZCBusData != null ? mZCBusData.getPriceMark()
                            : mZCCarData.getPriceMark());
                    // Uses the price captured when the screen was built, so the submitted amount
                    // equals the one displayed.
                    param.setPrice(price + "");
                    param.setAddServiceList(null);
                    param.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");
                    param.setTagIds(null);
                    // The loading dialog is dismissed in each of the three callbacks, so every
                    // outcome closes it.
                    showLoadingDialog();
                    // The param is passed inside an Object array, and the listener's type argument
                    // matches the result class expected for this service.
                    FlightController.call(false,
                            ClientService.SmeService.CREATE_ZHUANCHE_ORDER, new ControllerListener<ZhuancheOrderResult>() {

                                @Override
                                public void succeed(ZhuancheOrderResult response) {
                                    dismissLoadingDialog();
                                    // Only a response whose data has status 10 goes to payment,
                                    // with the order id turned into a string; a null data or any
                                    // other status opens the order list instead.
                                    if (response.data != null && response.data.status == 10) {
                                        PlaceOrder.payTaxiOrder(TaxiFillOrderActivity.this,
                                                String.valueOf(response.data.id), isZc);
                                    } else {
                                        Intent intent = new Intent(TaxiFillOrderActivity.this,
                                                TaxiOrderListActivity.class);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void fail(int code, String message,
                                        ZhuancheOrderResult response) {
                                    // The failure message from the service is shown to the user;
                                    // an exception below only closes the dialog without any
                                    // message.
                                    DialogUtils.showToast(TaxiFillOrderActivity.this, message);
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void occurException(Exception exception) {
                                    dismissLoadingDialog();
                                }
                            }, new Object[] {param});


                }
            }
        });
        // The layout section belonging to the other order kind is hidden so only this kind's rules
        // are visible.
        findViewById(R.id.taxi_order_zuche_layout).setVisibility(View.GONE);
        // Each checkbox toggles the visibility of its rule text; checked shows, unchecked hides.
        CheckBox infoCb = (CheckBox) findViewById(R.id.taxi_order_use_info);
        infoCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                findViewById(R.id.taxi_order_use_info_detail).setVisibility(
                        isChecked ? View.VISIBLE : View.GONE);
            }
        });
        CheckBox infoCb2 = (CheckBox) findViewById(R.id.taxi_order_cancel_rule);
        infoCb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                findViewById(R.id.taxi_order_rule_detail).setVisibility(
                        isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void initZuche() {
        ((TextView) findViewById(R.id.taxi_type)).setText(mZucCarData.getName());
        ((TextView) findViewById(R.id.taxi_pass_num)).setText("x4");
        ((TextView) findViewById(R.id.taxi_bag_num)).setText("x2");
        // getUseDate is epoch milliseconds here, unlike the compact string used by the other kind,
        // so it is formatted with a date pattern in the device's default time zone.
        long time = mZucPriceParam.getUseDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        String timeN = sdf.format(new Date(time));
        ((TextView) findViewById(R.id.taxi_use_time)).setText(timeN);
        ((TextView) findViewById(R.id.taxi_detail1)).setText(mZucPriceParam.getDepartCityName()
                + " " + (mZucPriceParam.getUseDuration() == 999 ? "半" : mZucPriceParam.getUseDuration()) + " 日包车服务");
        ((TextView) findViewById(R.id.taxi_detail2)).setText(" 本次用车将由”巴士专车”为您提供服务");
        mAddressTxv = (TextView) findViewById(R.id.taxi_fill_address);
        // The departure is picked on a separate screen for this kind; its result comes back under
        // REQUEST_CHOOSE_PLACE and fills mAddressTxv and the coordinates.
        findViewById(R.id.taxi_order_address).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaxiFillOrderActivity.this, AboardLocationActivity.class);
                intent.putExtra("extra_city_name",
                        mZucPriceParam.getDepartCityName());
                intent.putExtra("extra_search_place", "市政府");
                // The place screen is told not to use the current location and is given the
                // departure city and a fixed search text to start from.
                intent.putExtra("need_location", false);
                startActivityForResult(intent, REQUEST_CHOOSE_PLACE);
            }
        });
        // Same bus-over-car rule as the other kind: bus data's price when present, else the car's.
        double price = mZucBusData == null ? mZucCarData.getPrice() : mZucBusData.getPrice();
        initCommon(price + "");
        findViewById(R.id.taxi_place_order).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SmeCache.isBusiness() && TextUtils.isEmpty(mApplyNumEtv.getText().toString())) {
                }
                if (TextUtils.isEmpty(mNameEtv.getText().toString())) {
                    DialogUtils.showToast(TaxiFillOrderActivity.this, "请选择联系人");
                } else if (TextUtils.isEmpty(mPhoneEtv.getText().toString())) {
                    DialogUtils.showToast(TaxiFillOrderActivity.this, "请填写联系人电话");
                } else if (TextUtils.isEmpty(mAddressTxv.getText().toString())) {
                    DialogUtils.showToast(TaxiFillOrderActivity.this, "请输入出发地址");
                } else {
                    CharterBusOrderParam param = new CharterBusOrderParam();
                    param.setOrdererId(SmeCache.getLoginUser().getId());
                    // The vendor vehicle type is turned into a string by concatenating it with an
                    // empty string.
                    param.setVendorVehicleType((mZucBusData == null ? mZucCarData
                            .getVendorVehicleType() : mZucBusData.getVendorVehicleType())
                            + "");
                    param.setUseTime(mZucPriceParam.getUseDate());
                    param.setUseDuration(mZucPriceParam.getUseDuration());
                    param.setUseType(mZucPriceParam.getUseType());
                    param.setRoute(mZucPriceParam.getRoute());
                    param.setOutsideStay(mZucPriceParam.getOutsideStay());
                    param.setContactName(mNameEtv.getText().toString());
                    param.setContactPhone(mPhoneEtv.getText().toString());
                    param.setDepartCity(mZucPriceParam.getDepartCityName());
                    // Both the address and the detail address receive the same shown text.
                    param.setDepartAddress(mAddressTxv.getText().toString());
                    param.setDepartDetailAddress(mAddressTxv.getText().toString());// 出发点详细地址
                    // Coordinates come from the place screen's result; they are 0 if that result
                    // carried no coordinate extras.
                    param.setDepartLatitude(mDepLatitude);
                    param.setDepartLongitude(mDepLongitude);
                    // The arrival city is set to the departure city, and the arrival address and
                    // coordinates are sent empty or zero.
                    param.setArriveCity(mZucPriceParam.getDepartCityName());
                    param.setArriveAddress("");
                    param.setArriveDetailAddress("");
                    param.setArriveLatitude(0);
                    param.setArriveLongitude(0);
                    param.setCouponeName("");
                    param.setCouponeAmount(0);
                    // With no coupon and no extra services, product amount and total amount are
                    // both the shown price.
                    param.setProductAmount(price + "");
                    param.setProductTotalAmount(price + "");
                    param.setRemark("");
                    param.setPriceMark(mZucBusData == null ? mZucCarData.getPriceMark()
                            : mZucBusData.getPriceMark());
                    param.setAccessorialServiceTotalAmount(0);
                    param.setAccessorialService(null);
                    param.setCharteredType(0);
                    param.setCharteredCount(1);
                    param.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");
                    param.setTagIds(null);
                    if (SmeCache.isBusiness()) {
                        param.setBusinessTripNumber(mApplyNumEtv.getText().toString());
                        param.setPlanId(SmeCache.getPlanId());
                    }
                    showLoadingDialog();
                    FlightController.call(false,
                            ClientService.SmeService.CREATE_CHARTERBUS_ORDER,
                            new ControllerListener<CharterBusOrderResult>() {

                                @Override
                                public void succeed(CharterBusOrderResult response) {
                                    dismissLoadingDialog();
                                    // Here status 1, not 10, leads to payment; isZc, which is
                                    // false on this path, is passed along with the id.
                                    if (response.data != null && response.data.status == 1) {
                                        PlaceOrder.payTaxiOrder(TaxiFillOrderActivity.this,
                                                String.valueOf(response.data.id), isZc);
                                    } else {
                                        Intent intent = new Intent(TaxiFillOrderActivity.this,
                                                TaxiOrderListActivity.class);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void fail(int code, String message,
                                        CharterBusOrderResult response) {
                                    // As in the other handler, the dialog is closed and the
                                    // service message shown, in the reverse order.
                                    dismissLoadingDialog();
                                    DialogUtils.showToast(TaxiFillOrderActivity.this, message);
                                }

                                @Override
                                public void occurException(Exception exception) {
                                    dismissLoadingDialog();
                                }
                            }, new Object[] {param});
                }
            }
        });
        // The other kind's rules section is hidden, and this kind's three rule checkboxes each
        // toggle their own text.
        findViewById(R.id.taxi_order_zhuanche_layout).setVisibility(View.GONE);
        CheckBox infoCbTime = (CheckBox) findViewById(R.id.taxi_order_rule_time);
        infoCbTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                findViewById(R.id.taxi_rule_time_txv).setVisibility(
                        isChecked ? View.VISIBLE : View.GONE);
            }
        });
        CheckBox infoCb2 = (CheckBox) findViewById(R.id.taxi_order_rule_contain);
        infoCb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                findViewById(R.id.taxi_rule_contain_txv).setVisibility(
                        isChecked ? View.VISIBLE : View.GONE);
            }
        });
        CheckBox infoCb3 = (CheckBox) findViewById(R.id.taxi_order_rule_uncontain);
        infoCb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                findViewById(R.id.taxi_order_not_contain).setVisibility(
                        isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Shared setup for both kinds; it assigns the contact and price-detail views that onCreate,
     * the click handlers and onActivityResult use later.
     */
    private void initCommon(String price) {
        ((TextView) findViewById(R.id.total_price)).setText(price);
        mNameEtv = (TextView) findViewById(R.id.taxi_order_name);
        mPhoneEtv = (EditText) findViewById(R.id.taxi_order_phone);
        // The passenger picker is opened for a result and told the travel type is taxi; its
        // selection is read in onActivityResult.
        findViewById(R.id.taxi_choose_passenger).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaxiFillOrderActivity.this, ChoosePassengerActivity.class);
                intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_TAXI);
                startActivityForResult(intent, REQUEST_ADD_PASSENGER);
            }
        });
        mPriceDetailLayout = (LinearLayout) findViewById(R.id.taxi_price_detail_layout);
        mPriceDetailTxv = (TextView) findViewById(R.id.taxi_price_detail_txv);
        // Tapping the price row toggles the detail: when visible it hides it and shows the up
        // arrow, otherwise openPriceDetail rebuilds and shows it.
        findViewById(R.id.taxi_price_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPriceDetailLayout.getVisibility() == View.VISIBLE) {
                    mPriceDetailLayout.setVisibility(View.GONE);
                    mPriceDetailTxv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.price_detail_up), null);
                } else {
                    openPriceDetail();
                }
            }
        });
        // The apply chooser entry is hidden when SmeCache already holds a non-null first code, and
        // shown otherwise.
        findView(R.id.taxi_choose_apply).setVisibility(
                SmeCache.getOa_wipe_code() != null ? View.GONE : View.VISIBLE);
        findView(R.id.taxi_choose_apply).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaxiFillOrderActivity.this, ChooseApplyActivity.class);
                ChooseApplyParam param = new ChooseApplyParam();
                // Checks the intent extra directly; this matches isZc because onCreate checks the
                // same extra first.
                if (getIntent().hasExtra("extra_zhuanche_param")) {
                    // The first eight characters of the compact use time become yyyy-MM-dd by
                    // inserting dashes after the year and the month.
                    String timeStr = mZCPriceParam.getUseTime();
                    param.setStartTime(timeStr.substring(0, 4) + "-" + timeStr.substring(4, 6) + "-"
                            + timeStr.substring(6, 8));
                    param.setFromCity(null);
                    param.setToCity(mZCPriceParam.getDuseLocationAddress());
                } else {
                    long timeL = mZucPriceParam.getUseDate();
                    // For the other kind the epoch milliseconds are formatted to the same
                    // yyyy-MM-dd shape, and the destination comes from the arrive city name.
                    param.setStartTime(DateFormatUtils.format(new Date(timeL), "yyyy-MM-dd"));
                    param.setFromCity(null);
                    param.setToCity(mZucPriceParam.getArriveCityName());
                }
                param.setOrderType("BUS");
                // The current text of the apply-number field is sent as search keywords, so a
                // partly typed number narrows the choices.
                param.setKeyWords(mApplyNumEtv.getText().toString());
                param.setEmployeeId(SmeCache.getLoginUser().id);
                // A new list is stored rather than mTaxiPassengers itself; if the cache hands the
                // same object back, the clear-then-addAll in onResume would otherwise empty it
                // before copying.
                SmeCache.setApplyPassengers(new ArrayList<Passenger>(mTaxiPassengers));
                intent.putExtra("CHOOSE_APPLY_PARAM_EXTRA", param);
                // Started without a result code, so the choice returns only through SmeCache and
                // onResume.
                startActivity(intent);
            }
        });
    }

    private void openPriceDetail() {
        // Old rows are removed first so repeated opening never stacks duplicate price rows.
        mPriceDetailLayout.removeAllViews();
        // The total follows the same bus-over-car rule as the shown price; if neither flag is set,
        // mTotalPrice keeps its previous value, initially 0.
        if (isZc) {
            mTotalPrice = mZCBusData == null ? mZCCarData.getPrice() : mZCBusData.getPrice();
        } else if (isZuc) {
            mTotalPrice = mZucBusData == null ? mZucCarData.getPrice() : mZucBusData.getPrice();
        }
        // A single total row is added with count 1: a price of 120.0 gives one row with the
        // formatted 120.0 and a count of 1, while a price of 0 adds no row.
        if (mTotalPrice > 0) {
            View itemView = getLayoutInflater().inflate(R.layout.price_detail_item, null);
            TextView ticketTypeLabel = (TextView) itemView.findViewById(R.id.ticket_type);
            TextView ticketPriceLabel = (TextView) itemView.findViewById(R.id.ticket_price);
            TextView ticketCountLabel = (TextView) itemView.findViewById(R.id.ticket_count);
            ticketTypeLabel.setText("总价");
            ticketPriceLabel.setText(getString(R.string.total_price_text,
                    PriceDiscountFormat.getPrice(mTotalPrice)));
            ticketCountLabel.setText(getString(R.string.count_text, 1));
            mPriceDetailLayout.addView(itemView);
        }
        // A positive total shows the layout with the down arrow; zero or less keeps it hidden with
        // the up arrow, so the row toggle opens it again next tap.
        mPriceDetailLayout.setVisibility(mTotalPrice > 0 ? View.VISIBLE : View.GONE);
        mPriceDetailTxv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                getResources().getDrawable(
                        mTotalPrice > 0 ? R.drawable.price_detail_down : R.drawable.price_detail_up),
                null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker leaves contact and address unchanged;
        // the result intent is then assumed to be non-null.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD_PASSENGER) {
                // The selection arrives as a serializable list and is cast without a check.
                List<Passenger> passengers = (List<Passenger>) data
                        .getSerializableExtra("EXTRA_SELECTED_PASSENGER");
                // An empty or null selection leaves the current passengers in place; otherwise the
                // first one becomes the shown contact.
                if (passengers != null && passengers.size() > 0) {
                    mTaxiPassengers.clear();
                    mTaxiPassengers.addAll(passengers);
                    mNameEtv.setText(passengers.get(0).name);
                    mPhoneEtv.setText(passengers.get(0).mobile);

                }
            } else if (requestCode == REQUEST_CHOOSE_PLACE) {
                // The place's name becomes the departure text that the submit check and the order
                // param read; coordinates default to 0 when the extras are missing.
                String locDetail = data.getStringExtra("extra_aboard_location_name");
                data.getStringExtra("extra_aboard_location_area");
                mDepLatitude = data.getDoubleExtra("extra_aboard_location_latitude", 0);
                mDepLongitude = data.getDoubleExtra("extra_aboard_location_longtitude", 0);
                mAddressTxv.setText(locDetail);
            }
        }
    }
}

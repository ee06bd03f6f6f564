/*
 * Runs the hotel order form. It reads the chosen hotel, room, rate and dates from SmeCache, shows
 * them with a running price, and lets the user pick guests, room count, contact and order tags
 * before submitting. Submission is a chain: the place-order click validates the fields and builds
 * mSubmitOrderParam, checkRoomCountValid warns on over-occupancy, and business bookings pass a
 * travel-rule check that may ask for an approval reason. A password prompt gates the final
 * SUBMIT_ORDER call, whose outcome comes back to this activity's own succeed, fail or
 * occurException. The guest list, its cached count, the option checkboxes, the divider and the
 * room warning are shared state that the guest-changing paths update together.
 */
package com.jalvetix.smeclient.hotel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.SimplePassenger;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.GetPassengerResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse.TravelRuleData;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.GetPriceParam;
import com.jalvetix.hotel.param.SubmitOrderParamNew;
import com.jalvetix.hotel.response.GetArrivalTimeResponse;
import com.jalvetix.hotel.response.GetHotelDetailResponse.GuaranteeInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.HotelDetail;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomRate;
import com.jalvetix.hotel.response.GetPriceResponse;
import com.jalvetix.hotel.response.SubmitHotelOrderResponse;
import com.jalvetix.product.sme.ClientService.SmeService;
import com.jalvetix.product.sme.HotelClientService.HotelServiceType;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.apply.ChooseApplyActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.common.hybrid.HybridRouteParamBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.TravelRuleNotice;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.Validator;
import com.jalvetix.utils.TxtUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Acts as the listener for the submit-order call itself. The price, tag, travel-rule and passenger
 * requests use separate listener objects, so their results never arrive in this class's succeed or
 * fail.
 */
public class FillHotelOrderActivity extends BaseActivity implements View.OnClickListener,
        ControllerListener<SubmitHotelOrderResponse> {

    /**
     * Request code for the passenger chooser. Both the choose-passenger row and the add button in
     * the option grid use it, and onActivityResult appends the guests it returns.
     */
    private final static int REQUEST_ADD_MULTIPLE_PASSENGERS = 1;
    /**
     * Request code for AskForApprovalActivity. Its result supplies the approval reason, which is
     * written into mSubmitOrderParam before the password prompt.
     */
    private final static int REQUEST_ASK_FOR_ARRROVAL = 2;

    /**
     * Selected guests in display order. The first entry decides the default department tag and the
     * employee id sent to the apply chooser. The apply-passenger response can replace this field,
     * so the closures read the field rather than a captured list.
     */
    private List<Passenger> mHotelPassengers = new ArrayList<Passenger>();
    private HotelPassengerListAdapter mListAdapter;
    /**
     * Cached size of mHotelPassengers. The paths that change the list reset it, and it feeds both
     * the room warning and the occupancy check.
     */
    private int mCountOfPassengers;
    private EditText mApplyNumberEdit;
    private NoScrollableListView mPassengerListView;
    private View mChoosePassengerDivider;
    /**
     * Room counts offered by the room-count dialog, read from the room_count_array resource. A
     * dialog choice index maps straight into this array.
     */
    private int[] roomCountArray;
    /**
     * Shown while there are fewer guests than rooms, for example 2 rooms with 1 guest.
     */
    private View mNoRoomEnoughWarningView;

    private HotelInfo mSelectHotel;

    private RoomInfo mSelectRoom;
    /**
     * Starts at one room and is changed only by the room-count dialog. It multiplies into the
     * total price and into the occupancy limit.
     */
    private int mSelectRoomCount = 1;
    /**
     * mGranteeStartTime and mLatestArriveTime come from GetArrivalTimeListener. mArriveTimeEnd
     * holds whichever of the two the arrival dialog last chose.
     */
    private String mLatestArriveTime;
    private String mGranteeStartTime;
    private String mArriveTimeEnd;
    /**
     * Adults per room for the selected room. It stays 0 when no room is selected, and a value of 0
     * makes checkRoomCountValid skip its limit.
     */
    private int mNumberOfPassengerPerRoom;
    private Calendar mCheckInDate, mCheckOutDate;
    private EditText mTravelPurposeEditText;

    private View mRoomRetainTimeLayout;
    private TextView mRoomCountText;
    private TextView mArriveTimeText;

    private EditText mContactNameEdit;
    private EditText mContactPhoneEdit;
    private TextView mTotalPriceText;
    private RoomRate mSelectRoomRate;
    private View mTagLayout;
    private OrderTagListView mTagListView;
    /**
     * People whose details can fill the contact fields. Guests from the chooser and from the apply
     * hand-off are added here only when they carry a mobile number.
     */
    private final List<Passenger> mContactCandidates = new ArrayList<Passenger>();
    /**
     * Order tag types the user must fill in for business bookings. GetTagListListener fills the
     * list and checkSubmitFieldValid checks it.
     */
    private final List<OrderTag> mOrderTags = new ArrayList<OrderTag>();

    /**
     * Business trip number sent with business orders. It is set from SmeCache in initView, from
     * the edit field while the user types, and from the apply hand-off in onResume; null means no
     * apply order was given.
     */
    private String mApplyNumber;
    private GridLayout optionPassengerRoot;
    /**
     * Unmasked contact phone. The edit field shows the masked form, so getContactPhone returns
     * this value while the text still contains '*'.
     */
    private String mContactPhone;

    /**
     * Order request built by the place-order click. The approval reason and the guarantee price
     * are later written into this same object, so it must exist before those paths run.
     */
    private SubmitOrderParamNew mSubmitOrderParam;

    @Override
    protected String getActionBarTitle() {
        // The title follows the city selected earlier in the hotel flow and falls back to the base
        // title when none is cached.
        HotelCity city = SmeCache.getSelectHotelCity();
        if (city != null) {
            return city.getName();
        } else {
            return super.getActionBarTitle();
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first problem with a toast. The order is:
     * guests present, contact name, contact phone, phone format, then, for business orders, a
     * selection for every tag type. Returns true only when all checks pass.
     */
    private boolean checkSubmitFieldValid() {
        if (SmeCache.isBusiness() && StringUtils.isEmpty(mApplyNumber)) {
        }
        if (mHotelPassengers.isEmpty()) {
            Toast.makeText(this, "请添加房客", Toast.LENGTH_SHORT).show();
        } else if (mContactNameEdit.getText() == null || StringUtils.isEmpty(mContactNameEdit.getText().toString())) {
            Toast.makeText(this, "请填写联系人姓名", Toast.LENGTH_SHORT).show();
        } else if (mContactPhoneEdit.getText() == null || StringUtils.isEmpty(mContactPhoneEdit.getText().toString())) {
            Toast.makeText(this, "请填写联系人电话", Toast.LENGTH_SHORT).show();
        } else if (!Validator.isValidMobilePhoneNum(getContactPhone())) {
            Toast.makeText(this, R.string.message_invalid_mobile, Toast.LENGTH_SHORT).show();
        } else if (SmeCache.isBusiness() && !mOrderTags.isEmpty()) {
            for (OrderTag orderType : mOrderTags) {
                if (!mTagListView.isSelected(orderType)) {
                    Toast.makeText(this, getString(R.string.message_select_tag, orderType.getName()),
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
        return false;
    }

    /**
     * Typing a fresh number without '*' replaces the masked value, and that typed text is what
     * gets sent.
     */
    private String getContactPhone() {
        String contactPhone = String.valueOf(mContactPhoneEdit.getText());
        // the edit text shows a masked number, so fall back to the stored one
        return contactPhone != null && contactPhone.contains("*") ? mContactPhone : contactPhone;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds an always-visible customer-service call action. The number comes from the login
        // user and falls back to text_main_phone when empty. Without CALL_PHONE permission a click
        // only asks for it, and onRequestPermissionsResult places the call under request code 103.
        MenuItem item = menu.add("客服电话");
        item.setIcon(android.R.drawable.stat_sys_speakerphone);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String phoneNumber = SmeCache.getLoginUser().getCsTel();
                if (StringUtils.isEmpty(phoneNumber)) {
                	phoneNumber = getString(R.string.text_main_phone);
                }
                if (ActivityCompat.checkSelfPermission(FillHotelOrderActivity.this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(FillHotelOrderActivity.this,
                            new String[] {Manifest.permission.CALL_PHONE}, 103);
                }
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 103 is used by both the menu call action and the failure dialog's call button.
        // Once permission is granted, the number is looked up again the same way rather than
        // passed along.
        switch (requestCode) {
            case 103:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String phoneNumber = SmeCache.getLoginUser().getCsTel();
                    if (StringUtils.isEmpty(phoneNumber)) {
                        phoneNumber = getString(R.string.text_main_phone);
                    }
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Serializes mSubmitOrderParam to JSON with Jackson and sends it as SUBMIT_ORDER with this
     * activity as the listener, so the outcome arrives in succeed, fail or occurException. If
     * serialization throws, json stays null and that null is still passed to the controller.
     */
    private void submitHotelOrder() {
        showLoadingDialog("正在提交订单");
        String json = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writeValueAsString(mSubmitOrderParam);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        HotelController.call(false, HotelServiceType.SUBMIT_ORDER, this, json);
    }

    /**
     * Per-night price, total price and number of nights. For local pricing the total is unit ×
     * rooms × nights. For the maiwang source both prices are overwritten from the price service.
     */
    private double mUnitPrice, mTotalPrice;
    private int mDayDifference;

    private void updateTotalPrice() {
        // Example: 300.0 per night, 2 rooms and 3 nights gives 1800.0.
        mTotalPrice = mUnitPrice * mSelectRoomCount * mDayDifference;
    }

    private void updateTotalPriceText() {
        // Rounds to at most two decimals before display. Locale.US symbols force '.' as the
        // decimal separator so that Double.valueOf can parse the result. For example, 1234.567
        // formats to "1234.57" and parses back to 1234.57.
        DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
        double resultPrice = Double.valueOf(df.format(mTotalPrice));
        mTotalPriceText.setText(getString(R.string.total_price_text,
                com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(resultPrice)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored state is pushed back into SmeCache before initData runs, because initData and
        // initView read the selection only from SmeCache.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            HotelCity city = (HotelCity) (savedInstanceState.getSerializable("select_city"));
            if (city != null) {
                SmeCache.setSelectHotelCity(city);
            }
            Calendar checkInDate = (Calendar) (savedInstanceState.getSerializable("check_in_date"));
            if (checkInDate != null) {
                SmeCache.setSelectCheckInDate(checkInDate);
            }
            Calendar checkOutDate = (Calendar) (savedInstanceState.getSerializable("check_out_date"));
            if (checkOutDate != null) {
                SmeCache.setSelectCheckOutDate(checkOutDate);
            }
            LatLonPoint targetPoint = savedInstanceState.getParcelable("select_point");
            if (targetPoint != null) {
                SmeCache.setSelectLocationPoint(targetPoint);
            }
            HotelIntegralFilter filter = (HotelIntegralFilter) (savedInstanceState.getSerializable("filter"));
            if (filter != null) {
                SmeCache.setHotelFilter(filter);
            }
            HotelInfo selectHotel = (HotelInfo) (savedInstanceState.getSerializable("select_hotel"));
            if (selectHotel != null) {
                SmeCache.setSelectHotelInfo(selectHotel);
            }
            RoomInfo selectRoom = (RoomInfo) (savedInstanceState.getSerializable("select_room"));
            if (selectRoom != null) {
                SmeCache.setSelectRoomInfo(selectRoom);
            }
        }
        // initData must run before initView, because initView binds mListAdapter and shows the
        // prices that initData computes.
        setContentView(R.layout.hotel_fill_order);
        initData();
        initView();
        // For the maiwang source, the locally computed price is replaced by a GET_PRICE request
        // for the current dates and room count. GetPriceControllerListener writes the result.
        if (mSelectRoomRate.getSource().equals("maiwang")) {
            showLoadingDialog();
            GetPriceParam param = new GetPriceParam();
            param.setCheckInDate(mCheckInDate);
            param.setCheckOutDate(mCheckOutDate);
            param.setHotelSourceId(mSelectRoom.getSourceHotelId());
            param.setIntHotel("N");
            param.setSourceRoomId(mSelectRoom.getCode());
            param.setSourceRateId(mSelectRoomRate.getCode());
            param.setRoomNum(mSelectRoomCount);
            param.setHotelSource(mSelectRoomRate.getSource());
            HotelController.call(true, HotelServiceType.GET_PRICE, new GetPriceControllerListener(), param);
        }

        // With no apply number yet, business mode makes the logged-in user the only guest and a
        // contact candidate. In private mode the list stays empty, and this block only refreshes
        // the contact, the count and the views.
        if (mApplyNumber == null) {
            final Passenger self = new Passenger();
            self.id = SmeCache.getLoginUser().id;
            self.name = SmeCache.getLoginUser().name;
            self.certificateType = SmeCache.getLoginUser().certificateType;
            self.certificateCode = SmeCache.getLoginUser().certificateCode;
            self.sourceType = "EMPLOYEE";
            self.mobile = SmeCache.getLoginUser().mobile;
            if (SmeCache.isBusiness()) {
                mHotelPassengers.clear();
                mHotelPassengers.add(self);
                mContactCandidates.add(self);
            }
            // mOrderTags is still empty here because the tag request starts later, so this
            // department step changes nothing until tags exist.
            updateDefaultDepartment();
            updateContactInfo();
            mCountOfPassengers = mHotelPassengers.size();
            mChoosePassengerDivider.setVisibility(mCountOfPassengers > 0 ? View.VISIBLE : View.GONE);
            mNoRoomEnoughWarningView.setVisibility(mCountOfPassengers < mSelectRoomCount ? View.VISIBLE :
                    View.GONE);
            mListAdapter.setData(mHotelPassengers);
            mListAdapter.notifyDataSetChanged();
        }

        // Business mode loads the order tag types. With an apply number, it also fetches that
        // apply order's passengers for the selected dates.
        if (SmeCache.isBusiness()) {
            requestGetTags();

            if (mApplyNumber != null) {
                FlightController.call(false, SmeService.GET_APPLY_ORDER_PASSENGER,
                        new ControllerListener<GetPassengerResponse>() {
                            @Override
                            public void succeed(GetPassengerResponse response) {

                                if (response.data != null) {
                                    // The response list replaces the field itself, so later edits,
                                    // the checkbox toggles and the adapter all work on this new
                                    // list.
                                    mHotelPassengers = response.data;
                                    mContactCandidates.addAll(mHotelPassengers);
                                    updateContactInfo();
                                    mCountOfPassengers = mHotelPassengers.size();
                                    mChoosePassengerDivider.setVisibility(mCountOfPassengers > 0 ? View.VISIBLE :
                                            View.GONE);
                                    mNoRoomEnoughWarningView.setVisibility(mCountOfPassengers >= mSelectRoomCount ?
                                            View.GONE : View.VISIBLE);
                                    mListAdapter.setData(mHotelPassengers);
                                    mListAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void fail(int code, String msg, GetPassengerResponse response) {
                                dismissLoadingDialog();
                            }

                            @Override
                            public void occurException(Exception exception) {
                                dismissLoadingDialog();
                            }
                        }, new Object[] { SmeCache.isBusiness(), SmeCache.getOa_wipe_code(),
                                SmeCache.getPlanId(),
                                SmeCache.getApplyType(),
                                DateFormatUtils.format(SmeCache.getSelectCheckInDate(), "yyyy-MM-dd"),
                                DateFormatUtils
                                        .format(SmeCache
                                                .getSelectCheckOutDate(),
                                                "yyyy-MM-dd") });
            }
        }

        // Private mode fills the contact info, then loads saved passengers of type HOTEL to build
        // the quick-pick checkbox grid.
        if (!SmeCache.isBusiness()) {
            updateContactInfo();
            FlightController.call(false, SmeService.GET_PRE_PASSENGER, new ControllerListener<GetPassengerResponse>() {
                @Override
                public void succeed(GetPassengerResponse response) {

                    if (response.data != null) {
                        // refreshOptions adds the checkboxes. notifyDataSetChanged then triggers
                        // the adapter observer registered in initData, which syncs their checked
                        // state with mHotelPassengers.
                        refreshOptions(response.data);
                        mListAdapter.setData(mHotelPassengers);
                        mListAdapter.notifyDataSetChanged();
                        updateTotalPriceText();
                    }
                }

                @Override
                public void fail(int code, String msg, GetPassengerResponse response) {
                    dismissLoadingDialog();
                }

                @Override
                public void occurException(Exception exception) {
                    dismissLoadingDialog();
                }
            }, new Object[] { "HOTEL" });
        }
    }

    /**
     * Builds the quick-pick grid in this order: the logged-in user, each saved passenger flagged
     * flightPrivateDefault, an add button that opens the passenger chooser, then invisible
     * placeholders. Views are appended to optionPassengerRoot without clearing it first.
     */
    private void refreshOptions(List<Passenger> passengers) {
        Passenger self = new Passenger();
        self.id = SmeCache.getLoginUser().id;
        self.name = SmeCache.getLoginUser().name;
        self.certificateType = SmeCache.getLoginUser().certificateType;
        self.certificateCode = SmeCache.getLoginUser().certificateCode;
        self.sourceType = "EMPLOYEE";
        self.mobile = SmeCache.getLoginUser().mobile;
        List<Passenger> optPassengers = new ArrayList<>();
        optPassengers.add(self);

        for (Passenger p : passengers) {
            if (p.flightPrivateDefault) {
                optPassengers.add(p);
            }
        }

        int index = 0;
        for (index = 0; index < optPassengers.size(); index++) {
            Passenger p = optPassengers.get(index);

            addOptionPassenger(p);
        }

        // The add button passes the current selection to ChoosePassengerActivity. Its travel type
        // is APPLY_ORDER when an apply code is cached, otherwise FLIGHT.
        View child = LayoutInflater.from(this).inflate(R.layout.add_passenger, optionPassengerRoot, false);
        optionPassengerRoot.addView(child);
        child.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ArrayList<Passenger> mSelectedPassengers = new ArrayList<Passenger>();
                if (mHotelPassengers != null) {
                    mSelectedPassengers.addAll(FillHotelOrderActivity.this.mHotelPassengers);
                }
                Intent intent = new Intent(FillHotelOrderActivity.this, ChoosePassengerActivity.class);
                if (SmeCache.getOa_wipe_code() != null) {
                    intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_APPLY_ORDER);
                } else {
                    intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_FLIGHT);
                }
                intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", mSelectedPassengers);
                startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);
            }
        });

        // fill the grid row with invisible placeholders
        for (int i = index + 1; i < Math.ceil(index / 4f) * 4; i++) {
            // After the loop, index equals the option count n, and placeholders run from n+1 up to
            // the next multiple of four. Examples: 2 options give one placeholder, so 2 + add
            // button + 1 = 4 cells; 5 options give two, so 5 + 1 + 2 = 8 cells; 4 options give
            // none, so 5 cells. Placeholders have no tag, so the observer leaves them unchecked.
            CheckBox page = (CheckBox) LayoutInflater.from(this).inflate(R.layout.option_passenger_item, optionPassengerRoot, false);
            optionPassengerRoot.addView(page);
            page.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds one checkbox for p and tags it with p so the adapter observer can find it. A tap
     * toggles p in mHotelPassengers through List.contains and remove, so matching relies on
     * Passenger.equals; the count, divider, warning and list are then refreshed.
     */
    private void addOptionPassenger(final Passenger p) {
        final CheckBox page = (CheckBox) LayoutInflater.from(this).inflate(R.layout.option_passenger_item, optionPassengerRoot, false);
        optionPassengerRoot.addView(page);
        page.setText(p.name);
        page.setTag(p);
        page.setVisibility(View.VISIBLE);
        page.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mHotelPassengers.contains(p)) {
                    mHotelPassengers.remove(p);
                } else {
                    mHotelPassengers.add(p);
                }
                mCountOfPassengers = mHotelPassengers.size();
                mChoosePassengerDivider.setVisibility(mCountOfPassengers > 0 ? View.VISIBLE : View.GONE);
                mNoRoomEnoughWarningView.setVisibility(mCountOfPassengers >= mSelectRoomCount ? View.GONE : View.VISIBLE);
                mListAdapter.setData(mHotelPassengers);
                mListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A non-empty second apply code in SmeCache marks a pending apply hand-off, whose number
        // and passengers replace the current ones. Both cache entries are cleared at the end so
        // the hand-off is applied only once.
        if (!TextUtils.isEmpty(SmeCache.getOa_wipe_code2())) {
            mApplyNumber = SmeCache.getOa_wipe_code2();
            mApplyNumberEdit.setText(mApplyNumber);

            List<Passenger> applyPassengers = SmeCache.getApplyPassengers();
            mHotelPassengers.clear();
            // Every apply passenger becomes a guest, but only those with a mobile number also
            // become contact candidates.
            for (Passenger p : applyPassengers) {
                mHotelPassengers.add(p);
                if (TxtUtils.isNotEmpty(p.mobile)) {
                    mContactCandidates.add(p);
                }
            }

            updateDefaultDepartment();
            updateContactInfo();
            mCountOfPassengers = mHotelPassengers.size();
            mChoosePassengerDivider.setVisibility(mCountOfPassengers > 0 ? View.VISIBLE : View.GONE);
            mNoRoomEnoughWarningView.setVisibility(mCountOfPassengers >= mSelectRoomCount ? View.GONE : View.VISIBLE);
            mListAdapter.setData(mHotelPassengers);
            mListAdapter.notifyDataSetChanged();

            SmeCache.setOa_wipe_code2(null);
            SmeCache.setApplyPassengers(null);
        }
    }

    private HotelDetail mHotelDetail;

    /**
     * Copies the selection from SmeCache, sets up the guest adapter, and computes the starting
     * nights and price from the cached dates and rate.
     */
    private void initData() {

        mSelectHotel = SmeCache.getSelectHotelInfo();
        mSelectRoom = SmeCache.getSelectRoomInfo();
        mSelectRoomRate = SmeCache.getSelectRoomRate();

        if (mSelectRoom != null) {
            mNumberOfPassengerPerRoom = mSelectRoom.getAdultAsInt();
        }

        mCheckInDate = SmeCache.getSelectCheckInDate();
        mCheckOutDate = SmeCache.getSelectCheckOutDate();

        mListAdapter = new HotelPassengerListAdapter(this);

        // Whenever the adapter reports a change, each checkbox in the option grid is re-checked
        // against mHotelPassengers. This keeps the grid in step with chooser results and the other
        // list updates.
        mListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                for (int i = 0; i < optionPassengerRoot.getChildCount(); i++) {
                    View view = optionPassengerRoot.getChildAt(i);
                    if (view instanceof CheckBox) {
                        CheckBox page = (CheckBox) view;
                        Passenger p = (Passenger) page.getTag();
                        page.setChecked(mHotelPassengers.contains(p));
                    }
                }
            }

        });

        roomCountArray = getResources().getIntArray(R.array.room_count_array);
        if (mSelectRoom != null) {
            // The unit price is the rate's average. For example, 300.0 with 1 room and 3 nights
            // gives a starting total of 900.0.
            mUnitPrice = mSelectRoomRate.getAverageRate();
        }
        mDayDifference = com.jalvetix.smeclient.util.StringUtils.calculateDayDifference(mCheckInDate, mCheckOutDate);
        mTotalPrice = mUnitPrice * mSelectRoomCount * mDayDifference;
        mHotelDetail = SmeCache.getHotelDetail();
    }

    /**
     * Loads tag types only while the activity is active and the company config enables choosing a
     * project on orders. Otherwise the tag section is hidden.
     */
    private void requestGetTags() {
        if (mIsActive && SmeCache.getCompany() != null
                && SmeCache.getCompany().getCompanyConfig().isOpenOrderChooseProject()) {
            showLoadingDialog();
            FlightController.call(false, SmeService.GET_ORDER_TAG_TYPE, new GetTagListListener());
        } else {
            mTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Private bookings skip the rule check and go straight to the password prompt. Business
     * bookings send the hotel type, city, dates, room count, price and each guest's id, source
     * type and certificate to TRAVEL_RULE_CHECKING, and the reply continues in
     * TravelRuleCheckingListener. The login id must parse as an int, or parseInt throws
     * NumberFormatException.
     */
    private void requestTravelRuleChecking() {
        if (!SmeCache.isBusiness()) {
            showPasswordDialog();
        } else {
            TravelRuleBookingParam parameter = new TravelRuleBookingParam();
            parameter.setType("HOTEL");
            parameter.setCityCode(SmeCache.getSelectHotelCity().getCityCode());

            parameter.setPrice(Double.toString(mUnitPrice));
            parameter.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser().getId()));
            parameter.setOrderDate(mCheckInDate.getTimeInMillis());
            parameter.setBeginDate(DateFormatUtils.format(mCheckInDate, "yyyy-MM-dd"));
            parameter.setEndDate(DateFormatUtils.format(mCheckOutDate, "yyyy-MM-dd"));
            parameter.setRoomNum(mSelectRoomCount);
            parameter.setPrice(String.valueOf(mTotalPrice));
            List<SimplePassenger> passengers = new ArrayList<SimplePassenger>();
            for (Passenger passenger : mHotelPassengers) {
                SimplePassenger simplePassenger = new SimplePassenger();
                simplePassenger.setPassengerId(passenger.id);
                simplePassenger.setPassengerSourceType(passenger.sourceType);
                simplePassenger.setCertificateType(passenger.certificateType);
                simplePassenger.setCertificateCode(passenger.certificateCode);
                passengers.add(simplePassenger);
            }
            parameter.setPassengers(passengers);

            showLoadingDialog("正在验证差规，请稍候");
            FlightController.call(false, SmeService.TRAVEL_RULE_CHECKING, new TravelRuleCheckingListener(), parameter);
        }
    }

    /**
     * Binds the header, guest list, room count, contact, tags, prices, cancellation policy and
     * apply section. If the hotel, the room or either date is missing, it shows a toast and
     * returns before any view lookup.
     */
    private void initView() {
        if (mSelectHotel == null || mSelectRoom == null || mCheckInDate == null || mCheckOutDate == null) {
            Toast.makeText(getApplicationContext(), "因网络原因,获取信息失败", Toast.LENGTH_SHORT).show();
            return;
        }
        TextView hotelName = (TextView) findViewById(R.id.hotel_name_text);
        hotelName.setText(mSelectHotel.getName());

        TextView roomType = (TextView) findViewById(R.id.room_type_text);
        roomType.setText(mSelectRoom.getName());

        TextView hotelAddress = (TextView) findViewById(R.id.hotel_address_text);
        hotelAddress.setText(getString(R.string.hotel_address_info, mSelectHotel.getAddress()));

        TextView checkInDateText = (TextView) findViewById(R.id.check_in_date_text);
        checkInDateText.setText(DateFormatUtils.format(mCheckInDate, "M月d日"));

        TextView checkOutDateText = (TextView) findViewById(R.id.check_out_date_text);
        checkOutDateText.setText(DateFormatUtils.format(mCheckOutDate, "M月d日"));

        mPassengerListView = (NoScrollableListView) findViewById(R.id.hotel_passenger_list);
        mPassengerListView.setAdapter(mListAdapter);
        View choosePassengerLayout = findViewById(R.id.choose_passenger_layout);
        choosePassengerLayout.setOnClickListener(this);
        // The choose-passenger row shows only for business bookings; private bookings pick guests
        // from the option grid.
        choosePassengerLayout.setVisibility(SmeCache.isBusiness() ? View.VISIBLE : View.GONE);

        mChoosePassengerDivider = findViewById(R.id.choose_passenger_divider);
        // Starts hidden and is shown once there is at least one guest.
        mChoosePassengerDivider.setVisibility(View.GONE);

        View roomCountLayout = findViewById(R.id.room_count_layout);
        roomCountLayout.setOnClickListener(this);

        mNoRoomEnoughWarningView = findViewById(R.id.no_room_enough_warning);

        mRoomRetainTimeLayout = findViewById(R.id.room_retain_time_layout);
        mRoomRetainTimeLayout.setOnClickListener(this);

        mRoomCountText = (TextView) findViewById(R.id.room_count_text);
        mRoomCountText.setText(Integer.toString(mSelectRoomCount));

        mArriveTimeText = (TextView) findViewById(R.id.room_retain_time_text);

        mContactNameEdit = (EditText) findViewById(R.id.contact_name_edit);

        mContactPhoneEdit = (EditText) findViewById(R.id.contact_phone_edit);

        mTagListView = (OrderTagListView) findViewById(R.id.tag_list);
        mTagLayout = findViewById(R.id.tag_layout);
        mTagLayout.setVisibility(SmeCache.isBusiness() ? View.VISIBLE : View.GONE);

        optionPassengerRoot = (GridLayout) findViewById(R.id.optional_passengers);

        Button submitButton = (Button) findViewById(R.id.hotel_place_order);
        submitButton.setOnClickListener(this);
        // The per-night price uses the same two-decimal, Locale.US rounding as
        // updateTotalPriceText.
        DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
        double resultPrice = Double.valueOf(df.format(mUnitPrice));
        TextView roomPrice = (TextView) findViewById(R.id.room_price_text);
        roomPrice.setText(getString(R.string.total_price_text,
                com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(resultPrice)));

        mTotalPriceText = (TextView) findViewById(R.id.total_price);
        updateTotalPriceText();
        mTravelPurposeEditText = (EditText) findViewById(R.id.purpose_edit);
        // A null or empty cancellation policy hides the whole section. Otherwise the section
        // starts expanded, and the title click toggles it.
        if (mSelectRoomRate.getCancelPolicyContext() == null || mSelectRoomRate.getCancelPolicyContext().equals("")) {
            findViewById(R.id.cancel_or_change_layout).setVisibility(View.GONE);
        }else {
            findViewById(R.id.cancel_or_change_layout).setVisibility(View.VISIBLE);
            TextView contentTextView = (TextView) findViewById(R.id.cancel_or_change_des);
            TextView showAndCloseTextView = (TextView) findViewById(R.id.cancel_or_change_action_title);
            String cancelInfo = mSelectRoomRate.getCancelPolicyContext();
            contentTextView.setText(cancelInfo);
            contentTextView.setVisibility(View.VISIBLE);
            showAndCloseTextView.setText(R.string.cancel_or_change_close);
        }
        findViewById(R.id.cancel_or_change_action_title).setOnClickListener(this);

        View applyNumberLayout = findViewById(R.id.apply_number_layout);
        if (SmeCache.isBusiness()) {
            applyNumberLayout.setVisibility(View.VISIBLE);
        } else {
            applyNumberLayout.setVisibility(View.GONE);
        }

        if (SmeCache.isBusiness()) {
            findViewById(R.id.apply_number_layout).setVisibility(View.VISIBLE);
            mApplyNumberEdit = (EditText) findViewById(R.id.apply_number_edit);
            mApplyNumberEdit.setText(SmeCache.getOa_wipe_code());
            mApplyNumber = SmeCache.getOa_wipe_code();
            // Only non-empty text is copied, so clearing the field keeps the last number in
            // mApplyNumber.
            mApplyNumberEdit.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s)) {
                        mApplyNumber = s.toString();
                    }
                }
            });

            // The apply chooser button is hidden when an apply code is already cached.
            findView(R.id.hotel_choose_apply).setVisibility(SmeCache.getOa_wipe_code() != null ? View.GONE : View.VISIBLE);
            findView(R.id.hotel_choose_apply).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(FillHotelOrderActivity.this, ChooseApplyActivity.class);
                    ChooseApplyParam param = new ChooseApplyParam();
                    param.setStartTime(DateFormatUtils.format(mCheckInDate, "yyyy-MM-dd"));
                    param.setEndTime(DateFormatUtils.format(mCheckOutDate, "yyyy-MM-dd"));
                    param.setToCity(SmeCache.getSelectHotelCity().getName());
                    param.setOrderType("other");
                    param.setKeyWords(mApplyNumber);
                    // The employee is the first guest, or the login user when there are none. A
                    // copy of the current guests is stored in SmeCache, and onResume reads
                    // applyPassengers back from there.
                    param.setEmployeeId(mHotelPassengers.size() > 0 ? mHotelPassengers.get(0).id : SmeCache.getLoginUser().id);
                    SmeCache.setApplyPassengers(new ArrayList<Passenger>(mHotelPassengers));
                    intent.putExtra("CHOOSE_APPLY_PARAM_EXTRA", param);
                    startActivity(intent);
                }
            });
        } else {
            findViewById(R.id.apply_number_layout).setVisibility(View.GONE);
        }
    }


    /**
     * Final gate before submitting: the entered text must equal the password stored under user_pwd
     * in Preference. Blank input or a mismatch shows a toast and the order is not sent; cancel
     * does nothing.
     */
    private void showPasswordDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final EditText password = new EditText(this);
        password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_TEXT);

        builder.setView(password);
        builder.setTitle(R.string.input_login_password);
        builder.setPositiveButton(R.string.confirm_text,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String str = password.getText().toString();
                        if (StringUtils.isBlank(str)) {
                            showToast(R.string.message_password_not_empty);
                        } else {
                            String pwd=Preference.get("user_pwd");
                            if (str.equals(pwd)) {
                                submitHotelOrder();
                            } else {
                                showToast("密码错误");
                            }
                        }
                    }
                }).setNegativeButton(R.string.cancel_text, null);
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hotel_place_order:
                if (checkSubmitFieldValid()) {
                    // Builds the request from screen state. Guest ids and source types are
                    // parallel lists in guest order.
                    SubmitOrderParamNew param = new SubmitOrderParamNew();
                    param.setCityCode(SmeCache.getSelectHotelCity().getCityCode());

                    List<String> guests = new ArrayList<String>(0);
                    List<String> guestTypes = new ArrayList<String>(0);
                    if (mHotelPassengers != null && !mHotelPassengers.isEmpty()) {
                        for (Passenger passenger : mHotelPassengers) {
                            guests.add(passenger.id);
                            guestTypes.add(passenger.sourceType);
                        }
                    }
                    param.setGuestIds(guests);
                    param.setGuestTypes(guestTypes);

                    param.setHotelId(mSelectHotel.getId());

                    param.setSourceHotelId(mSelectRoom.getSourceHotelId());
                    param.setRateCode(mSelectRoomRate.getCode());
                    param.setRoomCode(mSelectRoom.getCode());
                    param.setDateCheckIn(DateFormatUtils.format(mCheckInDate, "yyyy-MM-dd"));
                    param.setDateCheckOut(DateFormatUtils.format(mCheckOutDate, "yyyy-MM-dd"));
                    param.setNumOfRooms(Integer.toString(mSelectRoomCount));

                    param.setArrivalLatestTime(mSelectRoomRate.getArrivalLatestTime());
                    param.setSource(mSelectRoomRate.getSource());
                    List<String> selectedTags = new ArrayList<String>(0);
                    // Tag ids are set only when tag types were loaded; otherwise tagIds is left
                    // unset.
                    if (!mOrderTags.isEmpty()) {
                        List<OrderTag> tags = new ArrayList<OrderTag>(mTagListView.getSelection());
                        for (OrderTag tag : tags) {
                            selectedTags.add(tag.getId());
                        }
                        param.setTagIds(selectedTags);
                    }
                    param.setUnitPrice(Double.toString(mUnitPrice));
                    param.setTotalPrice(Double.toString(mTotalPrice));
                    param.setContactName(String.valueOf(mContactNameEdit.getText()));
                    param.setContactMobile(getContactPhone());
                    param.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");
                    // The travel-purpose text goes into remark, as an empty string when the field
                    // is blank.
                    if (mTravelPurposeEditText.getText() != null && !mTravelPurposeEditText.getText().toString().equals("")){
                        param.setRemark(mTravelPurposeEditText.getText().toString());
                    } else {
                        param.setRemark("");
                    }
                    // Business orders carry the trip number and the plan id from SmeCache.
                    if (SmeCache.isBusiness()) {
                        param.setBusinessTripNumber(mApplyNumber);
                        param.setPlanId(SmeCache.getPlanId());
                    }
                    param.setUseCache("false");
                    Logger.e("submitHotelOrder() -- param is " + param);

                    // Stored before the check chain starts, because the approval result and the
                    // guarantee handling later write into this object.
                    mSubmitOrderParam = param;

                    // Continues through the occupancy check, then the travel-rule check, then the
                    // password prompt.
                    checkRoomCountValid();
                }
                break;
            case R.id.choose_passenger_layout:
                Intent intent = new Intent(this, ChoosePassengerActivity.class);
                ArrayList<Passenger> mSelectedPassengers = new ArrayList<Passenger>();
                if (mHotelPassengers != null) {
                    for (Passenger hotelPassenger : mHotelPassengers) {
                        mSelectedPassengers.add(hotelPassenger);
                    }
                }
                // The travel type is APPLY_ORDER when an apply code is cached, otherwise HOTEL.
                // The current guests are passed so the chooser can show them as already selected.
                if (SmeCache.getOa_wipe_code() != null) {
                    intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_APPLY_ORDER);
                } else {
                    intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_HOTEL);
                }
                intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", mSelectedPassengers);
                intent.putExtra("is_hotel", true);
                startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);
                break;
            case R.id.room_count_layout:
                // Turns the room_count_array values into labels. The chosen index goes back into
                // the same array in RoomCountDialogListener.
                String[] options = new String[roomCountArray.length];
                int index = 0;
                for (int count : roomCountArray) {
                    options[index++] = Integer.toString(count);
                }
                Dialog groupCountDialog = DialogUtils.showSingleChoiceDialog(this, "房间数", options,
                        new RoomCountDialogListener(), -1);
                groupCountDialog.show();
                break;
            case R.id.room_retain_time_layout:
                // Option 0 is arrival before the guarantee start time. Option 1 spans up to the
                // latest time and is labelled as needing a guarantee. ArriveTimeDialogListener
                // relies on this order.
                String[] arriveTimeArray = new String[] {
                        String.format("%1$s之前",
                                Util.convertArrivalTimeToUnderstandableString(mGranteeStartTime)),
                        String.format("%1$s-%2$s（需要担保）",
                                Util.convertArrivalTimeToUnderstandableString(mGranteeStartTime),
                                Util.convertArrivalTimeToUnderstandableString(mLatestArriveTime)) };
                Dialog arriveTimeDialog = DialogUtils.showSingleChoiceDialog(this, "预留时间", arriveTimeArray,
                        new ArriveTimeDialogListener(), -1);
                arriveTimeDialog.show();
                break;
            case R.id.cancel_or_change_action_title:
                TextView contentTextView = (TextView) findViewById(R.id.cancel_or_change_des);
                TextView showAndCloseTextView = (TextView) findViewById(R.id.cancel_or_change_action_title);
                // Toggles the policy text; reopening it reloads the text from the selected rate.
                if (contentTextView.getVisibility() == View.VISIBLE){
                    contentTextView.setVisibility(View.GONE);
                    showAndCloseTextView.setText(R.string.cancel_or_change_open);
                } else {
                    String cancelInfo = mSelectRoomRate.getCancelPolicyContext();
                    contentTextView.setText(cancelInfo);
                    contentTextView.setVisibility(View.VISIBLE);
                    showAndCloseTextView.setText(R.string.cancel_or_change_close);
                }
                break;
        }
    }

    /**
     * Renders each guest with name, masked mobile and a delete button. It reads and edits the
     * activity's guest list directly.
     */
    private class HotelPassengerListAdapter extends BaseListAdapter<Passenger> {

        private HotelPassengerListAdapter(Context context) {
            super(context);
        }

        private class ViewHolder {
            private TextView mPassengerNameText;
            private TextView mMobileText;
            private View mDeleteButton;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and the ViewHolder kept in the row tag avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.hotel_passenger_list_item, null);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mPassengerNameText = (TextView) convertView.findViewById(R.id.passenger_name_text);
                viewHolder.mMobileText = (TextView) convertView.findViewById(R.id.passenger_phone_text);
                viewHolder.mDeleteButton = convertView.findViewById(R.id.delete_button);
                convertView.setTag(viewHolder);
            }
            Passenger passenger = (Passenger) getItem(position);
            viewHolder.mPassengerNameText.setText(passenger.name);
            viewHolder.mMobileText.setText(Util.privacyProctectMobile(passenger.mobile));
            viewHolder.mDeleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removal is by the position captured when the row was bound. The removed
                    // guest also leaves the contact candidates if they had a mobile. Resetting the
                    // adapter on the list view makes the remaining rows rebind with their new
                    // positions.
                    Passenger passenger=mHotelPassengers.remove(position);
                    updateDefaultDepartment();
                    if (StringUtils.isNotEmpty(passenger.mobile)) {
                        mContactCandidates.remove(passenger);
                    }

                    mCountOfPassengers = mHotelPassengers.size();
                    updateContactInfo();
                    mChoosePassengerDivider.setVisibility(mCountOfPassengers > 0 ? View.VISIBLE : View.GONE);
                    // Example: 2 rooms with 1 guest left after a delete shows the warning.
                    mNoRoomEnoughWarningView.setVisibility(mSelectRoomCount > mCountOfPassengers ? View.VISIBLE :
                            View.GONE);
                    setData(mHotelPassengers);
                    mPassengerListView.setAdapter(mListAdapter);
                }
            });

            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as backing out of the chooser, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD_MULTIPLE_PASSENGERS) {
                // Returned passengers are appended as they come; nothing here filters out ones
                // already in the list.
                List<Passenger> passengerList = (List<Passenger>) data
                        .getSerializableExtra("EXTRA_SELECTED_PASSENGER");
                if (passengerList != null) {
                    for (Passenger passenger : passengerList) {
                        mHotelPassengers.add(passenger);
                        if (StringUtils.isNotEmpty(passenger.mobile)) {
                            mContactCandidates.add(passenger);
                        }
                    }
                    updateDefaultDepartment();
                }
                updateContactInfo();
                mCountOfPassengers = mHotelPassengers.size();
                mChoosePassengerDivider.setVisibility(mCountOfPassengers > 0 ? View.VISIBLE : View.GONE);
                mNoRoomEnoughWarningView.setVisibility(mCountOfPassengers >= mSelectRoomCount ? View.GONE :
                        View.VISIBLE);
                mListAdapter.setData(mHotelPassengers);
                mListAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ASK_FOR_ARRROVAL) {
                String reason = data.getStringExtra("EXTRA_ARRROVAL_REASON");
                mSubmitOrderParam.setRequestReason(reason);
                showPasswordDialog();
            }
        }
    }

    /**
     * Syncs the 部门 tag with the first guest. With no guests, or a first guest without a department
     * id, each tag named 部门 is cleared. Otherwise the 部门 tag is set to the selectable value whose
     * id equals that department id, or cleared when none matches.
     */
    private void updateDefaultDepartment() {
        if (mHotelPassengers.size() > 0) {
            Passenger firstPassenger = mHotelPassengers.get(0);
            String firstPassengerDepartmentId = firstPassenger.departmentId;
            if (firstPassengerDepartmentId == null || firstPassengerDepartmentId.equals("") ) {
                if (mOrderTags != null && mOrderTags.size() > 0) {
                    for (OrderTag orderTags : mOrderTags ) {
                        if (orderTags.getName().equals("部门")) {
                            mTagListView.setSelection(orderTags, null);
                        }
                    }
                }
            } else {
                boolean findDepartmentms = false;
                if (mOrderTags != null && mOrderTags.size() > 0) {
                    for (OrderTag orderTag : mOrderTags) {
                        if (orderTag.getName().equals("部门")) {
                            List<OrderTag> departments = orderTag.getSelectableValues();
                            for (OrderTag department : departments) {
                                if (department.getId().equals(firstPassengerDepartmentId)) {
                                    findDepartmentms = true;
                                    mTagListView.setSelection(orderTag, department);
                                    break;
                                }
                            }
                            if (!findDepartmentms) {
                                mTagListView.setSelection(orderTag, null);
                            }
                        }
                    }
                }
            }
        } else {
            if (mOrderTags != null && mOrderTags.size() > 0) {
                for (OrderTag orderTag : mOrderTags) {
                    if (orderTag.getName().equals("部门")) {
                        mTagListView.setSelection(orderTag, null);
                    }
                }
            }
        }
    }

    /**
     * Maps choice 0 to mGranteeStartTime and choice 1 to mLatestArriveTime, then shows the chosen
     * time in readable form.
     */
    private class ArriveTimeDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
                mArriveTimeEnd = mGranteeStartTime;
                mArriveTimeText.setText(Util.convertArrivalTimeToUnderstandableString(mArriveTimeEnd));
            } else if (which == 1) {
                mArriveTimeEnd = mLatestArriveTime;
                mArriveTimeText.setText(Util.convertArrivalTimeToUnderstandableString(mArriveTimeEnd));
            }
        }
    }

    /**
     * Applies a room count chosen in the dialog; out-of-range indexes are ignored.
     */
    private class RoomCountDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which >= 0 && which < roomCountArray.length) {
                mSelectRoomCount = roomCountArray[which];
                mRoomCountText.setText(Integer.toString(mSelectRoomCount));
                // Local sources recompute the total right away. The maiwang source asks the price
                // service again with the new room count, and its listener replaces both prices.
                if (!mSelectRoomRate.getSource().equals("maiwang")) {
                    updateTotalPrice();
                    updateTotalPriceText();
                }
                // Example: 3 rooms with 2 guests shows the warning.
                mNoRoomEnoughWarningView.setVisibility(mCountOfPassengers < mSelectRoomCount ? View.VISIBLE
                        : View.GONE);
                if (mSelectRoomRate.getSource().equals("maiwang")) {
                    showLoadingDialog();
                    GetPriceParam param = new GetPriceParam();
                    param.setCheckInDate(mCheckInDate);
                    param.setCheckOutDate(mCheckOutDate);
                    param.setHotelSourceId(mSelectRoom.getSourceHotelId());
                    param.setIntHotel("N");
                    param.setSourceRoomId(mSelectRoom.getCode());
                    param.setSourceRateId(mSelectRoomRate.getCode());
                    param.setRoomNum(mSelectRoomCount);
                    param.setHotelSource(mSelectRoomRate.getSource());
                    HotelController.call(true, HotelServiceType.GET_PRICE, new GetPriceControllerListener(), param);
                }

            }

        }
    }

    /**
     * Fills the contact fields only when both are empty, so anything the user typed is kept. The
     * candidate is the login user. The field shows the masked mobile, while mContactPhone keeps
     * the full number for getContactPhone.
     */
    private void updateContactInfo() {
        if (TextUtils.isEmpty(mContactNameEdit.getText()) && TextUtils.isEmpty(mContactPhoneEdit.getText())) {
            Passenger contact = getFirstContactCandidate();
            String passengerName = contact == null ? null : contact.name;
            String passengerMobile = contact == null ? null : contact.mobile;
            mContactNameEdit.setText(passengerName);
            mContactPhoneEdit.setText(contact == null ? null : Util.privacyProctectMobile(passengerMobile));
            mContactPhone = contact == null ? null : contact.mobile;
        }
    }

    /**
     * Builds a contact from the login user's id, name and mobile, so it never returns null.
     */
    private Passenger getFirstContactCandidate() {
        Passenger p = new Passenger();
        p.id = SmeCache.getLoginUser().id;
        p.name = SmeCache.getLoginUser().name;
        p.mobile = SmeCache.getLoginUser().mobile;

        return p;
    }

    /**
     * Warns when guests exceed rooms × adults per room; for example, 1 room, 2 adults and 3 guests
     * gives 3 > 2. Continuing proceeds to the travel-rule check, while the other button stops. No
     * limit applies when the per-room count is 0.
     */
    private void checkRoomCountValid() {
        if (mNumberOfPassengerPerRoom > 0) {
            int askCount = mSelectRoomCount * mNumberOfPassengerPerRoom;
            int realCount = mCountOfPassengers;
            if (realCount > askCount) {
                StringBuilder sb = new StringBuilder();
                sb.append("你选择了").append(mSelectRoomCount).append("间房,有").append(mCountOfPassengers).append("名房客,每间房最多住")
                        .append(mNumberOfPassengerPerRoom).append("人,，您可能需要增加房间数，是否继续提交订单?");
                Dialog dialog = DialogUtils.showAlertDialog(this, "提醒", sb.toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestTravelRuleChecking();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
                return;
            }
        }
        requestTravelRuleChecking();
    }

    /**
     * Result of the last travel-rule check. When the request fails, it holds only the error
     * message.
     */
    private TravelRuleData mTravelRuleCheckingData;

    /**
     * Static, so one dialog reference is shared by all instances of this activity.
     */
    private static Dialog mLoadingDialog = null;

    /**
     * Decides the next step. No result shows a not-yet-checked dialog, a rejected result blocks
     * the order, a passable one goes to the password prompt, and anything else asks for approval.
     */
    private void checkApproval() {
        if (mTravelRuleCheckingData == null) {
            Dialog dialog = DialogUtils.showAlertDialog(this, "", "还没有验证差规，不能提交订单", null, null);
            dialog.show();
        } else if (mTravelRuleCheckingData.isRejected()) {
            Dialog dialog = DialogUtils.showAlertDialog(this, "", "根据公司规定，超规不允许提交订单", null, null);
            dialog.show();
        } else if (mTravelRuleCheckingData.isCanPass()) {
            showPasswordDialog();
        } else {
            askForApproval();
        }
    }

    /**
     * A stored message is only shown as a toast. Otherwise this shows a full-screen notice with
     * the rule violations and the approver name, left blank for self-funded trips. The notice's
     * button opens AskForApprovalActivity, whose result continues in onActivityResult; any
     * previous dialog is dismissed first.
     */
    private void askForApproval() {
        if (mTravelRuleCheckingData != null && mTravelRuleCheckingData.getMessage() != null) {
            Toast.makeText(this, mTravelRuleCheckingData.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            List<TravelRuleData> list = new ArrayList<TravelRuleData>();
            list.add(mTravelRuleCheckingData);
            TravelRuleNotice notice = new TravelRuleNotice(list, mHotelPassengers);
            String assessReason = notice.toMessage();
            String content = getString(R.string.order_approver, SmeCache.getLoginUser().assessorName);
            if (mTravelRuleCheckingData.isSelfFunded()) {
                content = "";
            }
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            mLoadingDialog = DialogUtils.showWholeScreenDialog_approval(this, R.drawable.order_error, assessReason,
                    content, R.string.flight_order_assess_reason, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FillHotelOrderActivity.this, AskForApprovalActivity.class);
                            startActivityForResult(intent, REQUEST_ASK_FOR_ARRROVAL);
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                    });
        }
    }

    /**
     * Stores the booked hotel under a key per city code, with the value "id,latitude,longitude"
     * formatted by %f to six decimals. For example, H1 at 31.2, 121.5 becomes
     * "H1,31.200000,121.500000".
     */
    private void recordHotelInfo() {
        HotelCity mCity = SmeCache.getSelectHotelCity();
        HotelInfo mHotel = SmeCache.getSelectHotelInfo();
        String value = String.format("%1$s,%2$f,%3$f", mHotel.getId(), mHotel.getLatitude(),
                mHotel.getLongitude());
        Preference.put("last_booking_city&" + mCity.getCityCode(), value);
    }

    @Override
    public void succeed(SubmitHotelOrderResponse data) {
        // The hotel is recorded before the finishing check, so it is kept even when the activity
        // is closing.
        recordHotelInfo();
        if (isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        int status = data.getOrderStatus();
        // Status 2 passes the returned order ids to the payment flow. Any other status shows a
        // non-cancelable dialog offering the hotel order list or the home screen.
        if (status == 2) {
            PlaceOrder.payOrder(FillHotelOrderActivity.this, data.getOrderIds(), "SME_HOTEL_ORDER");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(FillHotelOrderActivity.this)
                    .setTitle("提交成功")
                    .setMessage("订单提交成功")
                    .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(FillHotelOrderActivity.this, OrderListActivity.class);
                            intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_HOTEL);
                            // CLEAR_TOP returns to an existing order-list activity instead of
                            // stacking a new one above this screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(FillHotelOrderActivity.this, Main2Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }).setCancelable(false);
            Dialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void fail(int code, String msg, SubmitHotelOrderResponse data) {
        dismissLoadingDialog();
        int failedCode = code;
        // Code 31 is treated as a submitted order awaiting processing, and its order-list button
        // goes through the hybrid router.
        if (failedCode == 31) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FillHotelOrderActivity.this)
                    .setTitle("提交成功")
                    .setMessage("订单提交成功,等待系统处理")
                    .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HybridCache.put("order_list_type", "hotel");
                            String url = HybridRouteParamBuilder.buildOrderList("hotel");
                            HybridRouterController controller = new HybridRouterController(FillHotelOrderActivity.this);
                            controller.handleGotoForNative("order_list", url);
                        }
                    })
                    .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(FillHotelOrderActivity.this, Main2Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }).setCancelable(false);
            Dialog dialog = builder.create();
            dialog.show();
        } else {
            // Code 29 carries a guarantee rule id in data. The matching rule from the hotel detail
            // decides the guarantee amount before CreditCardGuaranteeActivity opens, with the
            // order param placed in SmeCache. A missing rule list, an unmatched id or an unknown
            // type ends in occurException.
            if (failedCode == 29) {
                Logger.e("fail() -- code is " + failedCode);

                String guranteeRuleId = data.getData();
                List<GuaranteeInfo> guranteeInfos = mHotelDetail.getGuranteeRules();
                if (guranteeInfos == null || guranteeInfos.isEmpty()) {
                    occurException(null);
                    return;
                }
                GuaranteeInfo selectGuaranteeInfo = null;
                for (GuaranteeInfo guranteeInfo : guranteeInfos) {
                    if (guranteeInfo.getGuranteeRuleId().equals(guranteeRuleId)) {
                        selectGuaranteeInfo = guranteeInfo;
                        break;
                    }
                }
                if (selectGuaranteeInfo == null) {
                    occurException(null);
                    return;
                }
                SmeCache.setGuaranteeInfo(selectGuaranteeInfo);
                String guranteeType = selectGuaranteeInfo.getGuaranteeType();
                if ("FirstNightCost".equals(guranteeType)) {
                    // First night costs, for example, 300.0 × 2 rooms = 600.0; the full-stay type
                    // uses the whole total instead.
                    mSubmitOrderParam.setGuaranteePrice(mUnitPrice * mSelectRoomCount);
                } else if ("FullNightCost".equals(guranteeType)) {
                    mSubmitOrderParam.setGuaranteePrice(mTotalPrice);
                } else {
                    occurException(null);
                    return;
                }

                SmeCache.setSubmitHotelOrderParam(mSubmitOrderParam);
                Intent intent = new Intent(FillHotelOrderActivity.this, CreditCardGuaranteeActivity.class);
                startActivity(intent);
            } else if ((code >= 21 && code <= 30) || code == 32) {
                String phoneNumber = SmeCache.getLoginUser().getCsTel();
                if (StringUtils.isEmpty(phoneNumber)) {
                    phoneNumber = getString(R.string.text_main_phone);
                }
                final String csTel = phoneNumber;
                StringBuilder message = new StringBuilder(StringUtils.defaultString(msg));
                message.append(",如有疑问请拨打客服电话").append(phoneNumber);
                AlertDialog.Builder builder = new AlertDialog.Builder(FillHotelOrderActivity.this).setTitle("提交失败")
                        .setMessage(message.toString()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setNegativeButton("拨打电话", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (ActivityCompat.checkSelfPermission(FillHotelOrderActivity.this,
                                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    Intent intent = new Intent(Intent.ACTION_CALL,
                                            Uri.parse("tel:" + csTel));
                                    startActivity(intent);
                                } else {
                                    ActivityCompat.requestPermissions(FillHotelOrderActivity.this,
                                            new String[] {Manifest.permission.CALL_PHONE}, 103);
                                }
                            }
                        });
                Dialog dialog = builder.create();
                dialog.show();
                return;
            }

            // Any other code shows the server message, or a generic failure text when the message
            // is empty.
            if (StringUtils.isNotEmpty(msg)) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "提交订单失败", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the SmeCache selection that onCreate restores when the activity is recreated.
        outState.putSerializable("select_city", SmeCache.getSelectHotelCity());
        outState.putSerializable("check_in_date", SmeCache.getSelectCheckInDate());
        outState.putSerializable("check_out_date", SmeCache.getSelectCheckOutDate());
        outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
        outState.putSerializable("filter", SmeCache.getHotelFilter());
        outState.putSerializable("select_hotel", SmeCache.getSelectHotelInfo());
        outState.putSerializable("select_room", SmeCache.getSelectRoomInfo());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void occurException(Exception exception) {
        dismissLoadingDialog();
        // Also called from fail() for guarantee lookup problems with a null exception, which this
        // method does not read.
        Toast.makeText(getApplicationContext(), "因网络原因，提交订单失败", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a SubmitOrderParamNew from current screen state, setting the same fields in the same
     * way as the place-order click.
     */
    private SubmitOrderParamNew constructParam() {
        SubmitOrderParamNew param = new SubmitOrderParamNew();
        param.setCityCode(SmeCache.getSelectHotelCity().getCityCode());

        List<String> guests = new ArrayList<String>(0);
        List<String> guestTypes = new ArrayList<String>(0);
        if (mHotelPassengers != null && !mHotelPassengers.isEmpty()) {
            for (Passenger passenger : mHotelPassengers) {
                guests.add(passenger.id);
                guestTypes.add(passenger.sourceType);
            }
        }
        param.setGuestIds(guests);
        param.setGuestTypes(guestTypes);

        param.setHotelId(mSelectHotel.getId());

        param.setSourceHotelId(mSelectRoom.getSourceHotelId());
        param.setRateCode(mSelectRoomRate.getCode());
        param.setRoomCode(mSelectRoom.getCode());
        param.setDateCheckIn(DateFormatUtils.format(mCheckInDate, "yyyy-MM-dd"));
        param.setDateCheckOut(DateFormatUtils.format(mCheckOutDate, "yyyy-MM-dd"));
        param.setNumOfRooms(Integer.toString(mSelectRoomCount));

        param.setArrivalLatestTime(mSelectRoomRate.getArrivalLatestTime());
        param.setSource(mSelectRoomRate.getSource());
        List<String> selectedTags = new ArrayList<String>(0);
        if (!mOrderTags.isEmpty()) {
            List<OrderTag> tags = new ArrayList<OrderTag>(mTagListView.getSelection());
            for (OrderTag tag : tags) {
                selectedTags.add(tag.getId());
            }
            param.setTagIds(selectedTags);
        }
        param.setUnitPrice(Double.toString(mUnitPrice));
        param.setTotalPrice(Double.toString(mTotalPrice));
        param.setContactName(String.valueOf(mContactNameEdit.getText()));
        param.setContactMobile(getContactPhone());
        param.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");
        if (mTravelPurposeEditText.getText() != null && !mTravelPurposeEditText.getText().toString().equals("")) {
            param.setRemark(mTravelPurposeEditText.getText().toString());
        } else {
            param.setRemark("");
        }
        if (SmeCache.isBusiness()) {
            param.setBusinessTripNumber(mApplyNumber);
            param.setPlanId(SmeCache.getPlanId());
        }
        param.setUseCache("false");
        Logger.e("submitHotelOrder() -- param is " + param);

        return param;
    }

    private class TravelRuleCheckingListener implements ControllerListener<TravelRuleCheckingResponse> {
        @Override
        public void succeed(TravelRuleCheckingResponse result) {
            dismissLoadingDialog();
            Logger.e("TravelRuleCheckingListener.succeed() -- start");
            // The check result drives checkApproval immediately.
            mTravelRuleCheckingData = result.getData();
            checkApproval();
        }

        @Override
        public void fail(int code, String message, TravelRuleCheckingResponse result) {
            dismissLoadingDialog();

            // Keeps the failure message on a fresh TravelRuleData. askForApproval shows such a
            // message as a toast instead of the approval notice.
            mTravelRuleCheckingData = new TravelRuleData();
            mTravelRuleCheckingData.setMessage(message);

            if (mIsActive) {
                Toast.makeText(FillHotelOrderActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            Toast.makeText(FillHotelOrderActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + exception.getCause());
        }
    }

    private class GetTagListListener implements ControllerListener<GetOrderTagResponse> {
        @Override
        public void succeed(GetOrderTagResponse data) {
            // Keeps only tag types that have selectable values and are not named 部门. The section
            // is hidden when none remain.
            dismissLoadingDialog();
            if (mIsActive) {
                mOrderTags.clear();
                List<OrderTag> tags = data.getData();
                if (tags != null && !tags.isEmpty()) {
                    for (OrderTag tag : tags) {
                        if (tag.getSelectableValues() != null && !tag.getSelectableValues().isEmpty()
                                && !tag.getName().equals("部门")) {
                            mOrderTags.add(tag);
                        }
                    }
                    if (mOrderTags.isEmpty()) {
                        mTagLayout.setVisibility(View.GONE);
                    } else {
                        mTagLayout.setVisibility(View.VISIBLE);
                        mTagListView.setData(mOrderTags);
                    }
                } else {
                    mTagLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void fail(int code, String msg, GetOrderTagResponse data) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(FillHotelOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
        }
    }

    private class GetArrivalTimeListener implements ControllerListener<GetArrivalTimeResponse> {
        @Override
        public void succeed(GetArrivalTimeResponse response) {
            dismissLoadingDialog();
            if (mIsActive) {
                // The default end time is the latest arrival time. When a different guarantee
                // start time exists, that start becomes the default and the arrival row is shown.
                mGranteeStartTime = response.getGranteeStartTime();
                mLatestArriveTime = response.getLatestArriveTime();
                mArriveTimeEnd = mLatestArriveTime;
                if (mGranteeStartTime != null && !mGranteeStartTime.equals(mLatestArriveTime)) {
                    mArriveTimeEnd = mGranteeStartTime;
                    mRoomRetainTimeLayout.setVisibility(View.VISIBLE);
                    mArriveTimeText.setText(Util.convertArrivalTimeToUnderstandableString(mArriveTimeEnd));
                }
            }
        }

        @Override
        public void fail(int code, String msg, GetArrivalTimeResponse data) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(FillHotelOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            Logger.e("exception.getCause is " + exception.getCause());
        }
    }

    private class GetPriceControllerListener implements ControllerListener<GetPriceResponse> {
        @Override
        public void succeed(GetPriceResponse response) {
            dismissLoadingDialog();
            // Server prices replace the local ones rather than being multiplied out here. Both the
            // total text and the per-night text are refreshed with the same rounding.
            mUnitPrice = response.getPrice();
            mTotalPrice = response.getTotalPrice();
            updateTotalPriceText();
            DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
            double resultPrice = Double.valueOf(df.format(mUnitPrice));
            TextView roomPrice = (TextView) findViewById(R.id.room_price_text);
            roomPrice.setText(getString(R.string.total_price_text,
                    com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(resultPrice)));

        }

        @Override
        public void fail(int code, String msg, GetPriceResponse data) {
            dismissLoadingDialog();
            Toast.makeText(FillHotelOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception exception) {
            exception.printStackTrace();
            dismissLoadingDialog();
            Toast.makeText(FillHotelOrderActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
        }
    }

}

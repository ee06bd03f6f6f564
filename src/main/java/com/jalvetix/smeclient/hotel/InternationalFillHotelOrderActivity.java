/*
 * Collects guests, contact details, room count and business tags for a cached international hotel
 * rate and submits the booking. onCreate restores the selection into SmeCache, initData copies it
 * into fields and initView binds them to the layout; business users then load tags and run a
 * travel-rule check, and one rate source fetches a live price. Placing an order validates the
 * form, builds mSubmitOrderParam, checks room capacity, goes through approval when the travel rule
 * fails, confirms the login password, then posts the request as JSON. succeed and fail then open
 * payment, a submitted dialog, a card-guarantee screen or an error.
 */
package com.jalvetix.smeclient.hotel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.GetPriceParam;
import com.jalvetix.hotel.param.SubmitOrderParamNew;
import com.jalvetix.hotel.response.GetArrivalTimeResponse;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.GetPriceResponse;
import com.jalvetix.hotel.response.SubmitHotelOrderResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.InternationalHotelChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.common.hybrid.HybridRouteParamBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.Validator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 填写国际酒店预订信息.
 */
public class InternationalFillHotelOrderActivity extends BaseActivity implements View.OnClickListener,
        ControllerListener<SubmitHotelOrderResponse> {
    /**
     * Request code for the guest chooser; onActivityResult appends the guests it returns to
     * mHotelPassengers.
     */
    private static final int REQUEST_ADD_MULTIPLE_PASSENGERS = 1;
    /**
     * Request code for AskForApprovalActivity; its result supplies the approval reason before the
     * password dialog opens.
     */
    private static final int REQUEST_ASK_FOR_ARRROVAL = 2;

    private HotelPassengerListAdapter mListAdapter;
    /**
     * Guests on the order, in display order. The adapter, the delete button and the guest id and
     * type lists sent with the order all read this list, and its first entry drives the department
     * tag.
     */
    private final List<Passenger> mHotelPassengers = new ArrayList<>();
    private NoScrollableListView mPassengerListView;

    private View mChoosePassengerDivider;

    private HotelInfo mSelectHotel;
    private GetHotelDetailResponse.RoomInfo mSelectRoom;
    private GetHotelDetailResponse.RoomRate mSelectRoomRate;

    private Calendar mCheckInDate;
    private Calendar mCheckOutDate;

    private TextView mRoomCountText; //房间数量
    /**
     * Starts at 1 and changes only through RoomCountDialogListener, which takes the value from
     * roomCountArray.
     */
    private int mSelectRoomCount = 1; //选择的房间数量

    private View mNoRoomEnoughWarningView; //房间不够住的提醒
    /**
     * Refreshed from mHotelPassengers.size() after every add or delete. It is compared with the
     * room count for the warning and with room capacity in checkRoomCountValid.
     */
    private int mCountOfPassengers; //房客数量

    /**
     * Per-night price of one room. It comes first from the selected rate's average rate and is
     * replaced by the server price when a live price answer arrives.
     */
    private double mUnitPrice;
    /**
     * Unit price × rooms × nights, e.g. 500.0 × 2 × 3 = 3000.0, unless the live price response
     * overwrites it with its own total. It is sent with the order and used as the full-stay
     * guarantee amount.
     */
    private double mTotalPrice;

    /**
     * Room count choices read from a resource array; dialog position i selects roomCountArray[i].
     */
    private int[] roomCountArray;

    private EditText mContactNameEdit;
    private EditText mContactPhoneEdit;

    /**
     * Static, so it is shared by every instance. askForApproval keeps the approval dialog here and
     * dismisses any earlier one before showing a new dialog.
     */
    private static Dialog mLoadingDialog = null;

    /**
     * Adult capacity of one room, taken from the selected room. A value of zero or less turns off
     * the capacity check in checkRoomCountValid.
     */
    private int mNumberOfPassengerPerRoom;
    /**
     * Nights between check-in and check-out as computed by the shared date helper; it multiplies
     * into the local total price.
     */
    private int mDayDifference;
    private GetHotelDetailResponse.HotelDetail mHotelDetail;
    /**
     * Guests with a non-empty mobile, in the order they were added. The first one fills the
     * contact name and phone fields.
     */
    private final List<Passenger> mContactCandidates = new ArrayList<>();

    private OrderTagListView mTagListView;
    private View mTagLayout;

    /**
     * Business tags the user must pick a value for. Only GetTagListListener fills it, and it
     * leaves out tags with no values and tags named 部门.
     */
    private final List<OrderTag> mOrderTags = new ArrayList<>();

    private EditText mTravelPurposeEditText;
    /**
     * Order request built when the place-order button passes validation. Later steps add the
     * approval reason or guarantee price to this same object before it is serialized or cached.
     */
    private SubmitOrderParamNew mSubmitOrderParam;

    /**
     * False until the travel-rule response says the booking passes, so a business order placed
     * before that response arrives goes to askForApproval.
     */
    private boolean mIsTravelRuleCanPass;
    private TravelRuleCheckingResponse.TravelRuleData mTravelRuleCheckingData;

    /**
     * Arrival times used by the retain-time dialog, which offers the period before
     * mGranteeStartTime or the period up to mLatestArriveTime; mArriveTimeEnd holds the chosen
     * end.
     */
    private String mGranteeStartTime;
    private String mLatestArriveTime;
    private String mArriveTimeEnd;

    private TextView mArriveTimeText;
    private View mRoomRetainTimeLayout;

    /**
     * Business trip application number, copied from its edit field on every text change; null
     * until the user types.
     */
    private String mApplyNumber;

    private TextView mTotalPriceText;

    /*
     * 定义国际化酒店title
     * */
    @Override
    protected String getActionBarTitle() {
        // Uses the selected international city's name as the title and falls back to the base
        // title when no city is cached.
        HotelCity hotelCity = SmeCache.getSelectInternationalHotelCity();
        if (hotelCity != null) {
            return hotelCity.getName();
        }else {
            return super.getActionBarTitle();
        }

    }

    /**
     * 判断"入住人","联系人","联系人手机号"及标签是否有填写.
     */
    private boolean checkSubmitFieldValid() {
        boolean valid = false;

        if (SmeCache.isBusiness()) {
            if (mApplyNumber != null) {
                if (mApplyNumber.equals("")) {
                    //无出差申请号
                }
            }
        }

        // The checks run in order and toast only the first problem: guests present, contact name
        // present and valid, contact phone present and valid, then for business users every tag
        // selected. It returns true only when all of them pass.
        if (mHotelPassengers.isEmpty()) {
            Toast.makeText(this, "请添加房客", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(mContactNameEdit.getText())) {
            Toast.makeText(this, "请填写联系人姓名", Toast.LENGTH_SHORT).show();
        } else if(!Validator.isNameValidate(String.valueOf(mContactNameEdit.getText()))) {
            Toast.makeText(this, R.string.message_invalidate_name, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mContactPhoneEdit.getText())) {
            Toast.makeText(this, "请填写联系人电话", Toast.LENGTH_SHORT).show();
        }else if (!Validator.isValidMobilePhoneNum(String.valueOf(mContactPhoneEdit.getText().toString()))) {
            Toast.makeText(this, R.string.message_invalid_mobile, Toast.LENGTH_SHORT).show();
        } else {
            // Each tag in mOrderTags must have a selection in mTagListView. The first unselected
            // tag is named in the toast and ends the check with false.
            if (SmeCache.isBusiness() && !mOrderTags.isEmpty()) {
                for (OrderTag orderTag : mOrderTags) {
                    if (!mTagListView.isSelected(orderTag)) {
                        Toast.makeText(this, getString(R.string.message_select_tag, orderTag.getName()),
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
            valid = true;
        }
        return valid;
    }

    //菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a customer-service call action. It dials the login user's service number, or the
        // app's main number resource when that is empty.
        MenuItem menuItem = menu.add("客服电话").
                setIcon(R.drawable.client_phone);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String phone = SmeCache.getLoginUser().getCsTel();
                if (StringUtils.isEmpty(phone)) {
                    phone = getString(R.string.text_main_phone);
                }

                // A result of 0 is PERMISSION_GRANTED, so the call starts at once. Otherwise
                // CALL_PHONE is requested with code 103, and onRequestPermissionsResult places the
                // call after the grant.
                if (ActivityCompat.checkSelfPermission(InternationalFillHotelOrderActivity.this, "android.permission.CALL_PHONE")
                        == 0) {
                    Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(i);
                } else {
                    ActivityCompat.requestPermissions(InternationalFillHotelOrderActivity.this,
                            new String[]{"android.permission.CALL_PHONE"}, 103);
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles the code-103 request from both the menu and the failed-order dialog. It looks
        // the number up again the same way and dials only when the first result is granted.
        if (requestCode == 103) {
            if (grantResults.length>0 && grantResults[0] == 0){
                String phone = SmeCache.getLoginUser().getCsTel();
                if (StringUtils.isEmpty(phone)) {
                    phone = getString(R.string.text_main_phone);
                }
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(i);
            }
        }
    }

    /**
     *  提交酒店订单.
     */
    private void submitHotelOrder()
    {
        // Shows progress, turns mSubmitOrderParam into a JSON string with Jackson and sends it
        // with this activity as listener. succeed, fail or occurException then end the request and
        // dismiss the progress dialog.
        showLoadingDialog("正在提交订单");

        String orderJsonStr = null;
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            orderJsonStr = objectMapper.writeValueAsString(mSubmitOrderParam);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        Logger.e("submitHotelOrder() -- start");

        HotelController.call(false, HotelClientService.HotelServiceType.SUBMIT_ORDER, this, orderJsonStr);
    }

    /**
     * 更新总价.
     */
    private void updateTotalPrice() {
        // Recomputes the local total, e.g. 450.0 × 3 rooms × 2 nights = 2700.0. Only the
        // room-count listener calls it, and only for one rate source.
        mTotalPrice = mUnitPrice * mSelectRoomCount * mDayDifference;
    }

    private void updateTotalPriceText() {
        // Rounds to at most two decimals through a US-locale format so Double.valueOf can parse
        // the dot, e.g. 1234.567 becomes "1234.57" and then 1234.57, before the shared string
        // helper renders it into the total text.
        DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
        String formateprice = df.format(mTotalPrice);
        double formatePrice = Double.valueOf(formateprice);
        mTotalPriceText.setText(getString(R.string.total_price_text,
                com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(formatePrice)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is present when the activity is recreated. Each saved selection is pushed
        // back into SmeCache before initData reads SmeCache, so the screen rebuilds from the
        // cache.
        if (null != savedInstanceState) {
            HotelCity hotelCity = (HotelCity) savedInstanceState.getSerializable("select_city");
            if (null != hotelCity) {
                SmeCache.setSelectHotelCity(hotelCity);
            }
            InternationalHotelCity internationalCity = (InternationalHotelCity) savedInstanceState.getSerializable("select_international_city");
            if (internationalCity != null) {
                SmeCache.setSelectInternationalHotelCity(internationalCity);
            }
            Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");
            if (checkInDate != null) {
                SmeCache.setSelectCheckInDate(checkInDate);
            }
            Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");
            if (checkOutDate != null) {
                SmeCache.setSelectCheckOutDate(checkOutDate);
            }
            LatLonPoint targetPoint = (LatLonPoint)savedInstanceState.getParcelable("select_point");
            if (targetPoint != null) {
                SmeCache.setSelectLocationPoint(targetPoint);
            }
            HotelIntegralFilter hotelFilter = (HotelIntegralFilter)savedInstanceState.getSerializable("filter");
            if (hotelFilter != null) {
                SmeCache.setHotelFilter(hotelFilter);
            }
            HotelInfo hotelInfo = (HotelInfo) savedInstanceState.getSerializable("select_hotel");
            if (hotelInfo != null) {
                SmeCache.setSelectInternationalHotelInfo(hotelInfo);
            }
            GetHotelDetailResponse.RoomInfo roomInfo = (GetHotelDetailResponse.RoomInfo) savedInstanceState.getSerializable("select_room");
            if (roomInfo != null) {
                SmeCache.setSelectInternationalRoomInfo(roomInfo);
            }
            GetHotelDetailResponse.RoomRate roomRate = (GetHotelDetailResponse.RoomRate) savedInstanceState.getSerializable("select_room_rate");
            if (roomRate != null) {
                SmeCache.setSelectInternationalRoomRate(roomRate);
            }
        }

        // Order matters: initData fills the fields that initView binds, and the price request, tag
        // load and travel-rule check below use the fields and views these two calls set up.
        setContentView(R.layout.international_hotel_fill_order);
        initData();
        initView();
        //类型为迈旺时联网确定价格
        if (mSelectRoomRate.getSource().equals("maiwang")) {
            // The live price request uses the current room count and the cached adult count;
            // GetPriceControllerListener replaces the unit and total price with the answer.
            showLoadingDialog();
            GetPriceParam param = new GetPriceParam();
            param.setCheckInDate(mCheckInDate);
            param.setCheckOutDate(mCheckOutDate);
            param.setHotelSourceId(mSelectRoom.getSourceHotelId());
            param.setIntHotel("Y");
            param.setSourceRoomId(mSelectRoom.getCode());
            param.setSourceRateId(mSelectRoomRate.getCode());
            param.setRoomNum(mSelectRoomCount);
            param.setHotelSource(mSelectRoomRate.getSource());
            param.setAdultNum(SmeCache.getAdultNum());
            HotelController.call(true, HotelClientService.HotelServiceType.GET_PRICE, new GetPriceControllerListener(), param);
        }
        // Tags and the travel rule apply only to business bookings. Personal bookings skip both
        // requests and leave mIsTravelRuleCanPass false, which checkRoomCountValid ignores outside
        // business mode.
        if (SmeCache.isBusiness()) {
            requestGetTags();
            requestTravelRuleChecking();
        }
    }

    private void initData() {
        // Copies the cached selection into fields. The unit price comes from the rate's average
        // rate when a room is present, and the first total uses the starting room count of 1.
        mSelectHotel = SmeCache.getSelectInternationalHotelInfo();
        mSelectRoom = SmeCache.getSelectInternationalRoomInfo();
        mSelectRoomRate = SmeCache.getSelectInternationalRoomRate();
        if (mSelectRoom != null) {
            int countPassenger = mSelectRoom.getAdultAsInt();
            mNumberOfPassengerPerRoom = countPassenger;
        }
        mCheckInDate = SmeCache.getSelectCheckInDate();
        mCheckOutDate = SmeCache.getSelectCheckOutDate();
        mListAdapter = new HotelPassengerListAdapter(this);

        roomCountArray = getResources().getIntArray(R.array.room_count_array);

        if (mSelectRoom != null) {
            mUnitPrice = mSelectRoomRate.getAverageRate();
        }

        mDayDifference = com.jalvetix.smeclient.util.StringUtils.calculateDayDifference(mCheckInDate, mCheckOutDate);

        mTotalPrice = mUnitPrice * mSelectRoomCount * mDayDifference;
        // Hotel detail supplies the guarantee rules that fail() searches when the server asks for
        // a guarantee.
        mHotelDetail = SmeCache.getInternationalHotelDetail();
    }

    /*
    * 获取标签信息, 公司未开启时隐藏标签
    * */
    private void requestGetTags() {
        // Tags load only when the activity is active and the company config turns on project
        // choice; otherwise the tag section is hidden. mTagLayout must already be bound by
        // initView.
        showLoadingDialog();
        if (mIsActive && SmeCache.getCompany() != null &&
                SmeCache.getCompany().getCompanyConfig().isOpenOrderChooseProject()) {
            FlightController.call(false,
                    ClientService.SmeService.GET_ORDER_TAG_TYPE, new GetTagListListener());
        } else {
            mTagLayout.setVisibility(View.GONE);
        }
    }
    /*
    * 差旅规则校验
    * */
    private void requestTravelRuleChecking() {
        // Checks the booking against travel rules using the unit price and the check-in time.
        // Integer.parseInt throws if the login user's id is not numeric.
        // TravelRuleCheckingListener stores the result.
        TravelRuleBookingParam param = new TravelRuleBookingParam();
        param.setType("HOTEL");
        param.setCityCode(SmeCache.getSelectInternationalHotelCity().getCityCode());
        param.setPrice(Double.toString(mUnitPrice));
        param.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser().getId()));
        param.setOrderDate(mCheckInDate.getTimeInMillis());
        FlightController.call(false, ClientService.SmeService.TRAVEL_RULE_CHECKING, new TravelRuleCheckingListener(), param);
    }

    private void initView() {
        // Any missing selection shows a toast and leaves the views unbound, because all later view
        // setup happens only in the else branch.
        if ((mSelectHotel == null) || (mSelectRoom == null) || (mCheckInDate == null) || (mCheckOutDate == null)) {
            Toast.makeText(getApplicationContext(),
                    "因网络原因,获取信息失败", Toast.LENGTH_SHORT).show();
        } else {
            TextView textView = (TextView)findViewById(R.id.hotel_name_text);
            textView.setText(mSelectHotel.getName());

            textView = (TextView)findViewById(R.id.room_type_text);
            textView.setText(mSelectRoom.getName());

            textView = (TextView)findViewById(R.id.hotel_address_text);
            textView.setText(getString(R.string.hotel_address_info, mSelectHotel.getAddress()));

            textView = (TextView)findViewById(R.id.check_in_date_text);
            String date = DateFormatUtils.format(mCheckInDate, "M月d日");
            textView.setText(date);

            textView = (TextView)findViewById(R.id.check_out_date_text);
            date = DateFormatUtils.format(mCheckOutDate, "M月d日");
            textView.setText(date);

            mPassengerListView = (NoScrollableListView) findViewById(R.id.hotel_passenger_list);
            mPassengerListView.setAdapter(mListAdapter);

            View view = findViewById(R.id.choose_passenger_layout);
            view.setOnClickListener(this);

            // The guest list starts empty, so the divider below the chooser stays hidden until
            // onActivityResult adds guests.
            mChoosePassengerDivider = findViewById(R.id.choose_passenger_divider);
            mChoosePassengerDivider.setVisibility(View.GONE);

            view = findViewById(R.id.room_count_layout);
            view.setOnClickListener(this);
            mNoRoomEnoughWarningView = findViewById(R.id.no_room_enough_warning);

            mRoomRetainTimeLayout = findViewById(R.id.room_retain_time_layout);
            mRoomRetainTimeLayout.setOnClickListener(this);

            mRoomCountText = (TextView)findViewById(R.id.room_count_text);
            mRoomCountText.setText(Integer.toString(mSelectRoomCount));

            mArriveTimeText = (TextView)findViewById(R.id.room_retain_time_text);

            mContactNameEdit = (EditText)findViewById(R.id.contact_name_edit);

            mContactPhoneEdit = (EditText)findViewById(R.id.contact_phone_edit);
            mTagListView = (OrderTagListView)findViewById(R.id.tag_list);
            mTagLayout = findViewById(R.id.tag_layout);
            // Tag section visibility is set here from business mode and refined by requestGetTags
            // and GetTagListListener once the tags are known.
            mTagLayout.setVisibility(SmeCache.isBusiness() ? View.VISIBLE : View.GONE);

            Button submitButton = (Button)findViewById(R.id.hotel_place_order);
            submitButton.setOnClickListener(this);
            //四舍五入两位小数点
            DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
            // The room price line shows the unit price rounded to two decimals the same way
            // updateTotalPriceText does, e.g. 88.4 stays 88.4.
            String formaterpice = df.format(mUnitPrice);
            double formatePrice = Double.valueOf(formaterpice);

            TextView roomPriceText = (TextView)findViewById(R.id.room_price_text);
            roomPriceText.setText(getString(R.string.total_price_text,
                    com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(formatePrice)));

            mTotalPriceText = (TextView)findViewById(R.id.total_price);

            // mTotalPriceText must be bound before this call, since updateTotalPriceText writes to
            // it.
            updateTotalPriceText();

            mTravelPurposeEditText = (EditText)findViewById(R.id.purpose_edit);
            // An empty or missing cancel policy hides the whole section. Otherwise the section
            // starts expanded with the close label, and onClick toggles it.
            if (mSelectRoomRate.getCancelPolicyContext() == null ||
                    mSelectRoomRate.getCancelPolicyContext().equals("")) {
                findViewById(R.id.cancel_or_change_layout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.cancel_or_change_layout).setVisibility(View.VISIBLE);
                TextView cancelChangeDes = (TextView)findViewById(R.id.cancel_or_change_des);
                TextView cancelChangeActionTitle = (TextView)findViewById(R.id.cancel_or_change_action_title);
                String cancelRule = mSelectRoomRate.getCancelPolicyContext();
                String des = cancelRule;

                cancelChangeDes.setText(des);
                cancelChangeDes.setVisibility(View.VISIBLE);
                cancelChangeActionTitle.setText(R.string.cancel_or_change_close);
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
                final EditText applyNumberEdit = (EditText) findViewById(R.id.apply_number_edit);
                // Keeps mApplyNumber in step with the field after each edit; it goes into the
                // order as the business trip number.
                applyNumberEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (applyNumberEdit.getText() != null) {
                            mApplyNumber = applyNumberEdit.getText().toString();
                        }
                    }
                });
            } else {
                findViewById(R.id.apply_number_layout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 输入密码dialog
     */
    private void showPasswordDialog() {
        // Asks for the login password. A blank entry shows a toast, a value equal to the stored
        // user_pwd preference submits the order, and anything else shows a wrong-password toast.
        // submitHotelOrder is called only from here.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText password = new EditText(this);
        password.setInputType(InputTypeValues.PASSWORD_TEXT);
        builder.setView(password);
        builder.setTitle(R.string.input_login_password);
        builder.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pwd = password.getText().toString();
                if(StringUtils.isBlank(pwd)) {
                    Toast.makeText(InternationalFillHotelOrderActivity.this,
                            R.string.message_password_not_empty,
                            Toast.LENGTH_SHORT).show();
                } else {
                    String password = Preference.get("user_pwd");
                    if(pwd.equals(password)) {
                        submitHotelOrder();
                    } else {
                        Toast.makeText(InternationalFillHotelOrderActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }).setNegativeButton(R.string.cancel_text, null);

        final AlertDialog passwordDialog = builder.create();
        passwordDialog.show();
    }

    /** 文本密码输入类型 (TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD). */
    private static final class InputTypeValues {
        private static final int PASSWORD_TEXT = 129;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel_or_change_action_title:
                TextView cancelChangeDes = (TextView) findViewById(R.id.cancel_or_change_des);
                TextView cancelChangeActionTitle = (TextView) findViewById(R.id.cancel_or_change_action_title);
                // Toggles the cancel-policy text. When it is visible it is hidden and the label
                // switches to open; when hidden it is refilled from the rate and the label
                // switches to close.
                if (cancelChangeDes.getVisibility() == View.VISIBLE) {
                    cancelChangeDes.setVisibility(View.GONE);
                    cancelChangeActionTitle.setText(R.string.cancel_or_change_open);
                } else {
                    String cancelRule = mSelectRoomRate.getCancelPolicyContext();
                    String des = cancelRule;
                    cancelChangeDes.setText(des);
                    cancelChangeDes.setVisibility(View.VISIBLE);
                    cancelChangeActionTitle.setText(R.string.cancel_or_change_close);
                }
                break;
            case R.id.hotel_place_order:
            {
                // Validation shows its own toast, so a failure just leaves the switch.
                if (!checkSubmitFieldValid()) {
                    break;
                }
                SubmitOrderParamNew param = new SubmitOrderParamNew();

                // Builds a fresh request on every tap, so an approval reason or guarantee price
                // from an earlier attempt does not carry over.
                param.setCityCode(SmeCache.getSelectInternationalHotelCity().getCityCode());

                List<String> guestIds = new ArrayList<>(0);
                List<String> guestTypes = new ArrayList<>(0);

                // Guest ids and source types are parallel lists: index i in each belongs to the
                // same guest.
                if (mHotelPassengers != null && !mHotelPassengers.isEmpty()) {
                    for (Passenger p : mHotelPassengers) {
                        guestIds.add(p.id);
                        guestTypes.add(p.sourceType);
                    }
                }

                param.setGuestIds(guestIds);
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

                List<String> tagIds = new ArrayList<>(0);
                // Tag ids are sent only when tags were loaded, and the selection is copied into a
                // new list before the ids are read.
                if (!mOrderTags.isEmpty()) {
                    List<OrderTag> tempList = new ArrayList<>(mTagListView.getSelection());
                    for (OrderTag orderTag : tempList) {
                        tagIds.add(orderTag.getId());
                    }
                    param.setTagIds(tagIds);
                }

                param.setUnitPrice(Double.toString(mUnitPrice));
                param.setTotalPrice(Double.toString(mTotalPrice));
                param.setContactName(String.valueOf(mContactNameEdit.getText()));
                param.setContactMobile(mContactPhoneEdit.getText().toString());

                param.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");

                // An empty or missing purpose is sent as an empty remark rather than null.
                if (mTravelPurposeEditText.getText() != null && !mTravelPurposeEditText.getText().toString().equals("")) {
                    param.setRemark(mTravelPurposeEditText.getText().toString());
                } else {
                    param.setRemark("");
                }
                //是国际酒店
                param.setIntHotel("Y");
                param.setAdultNum(String.valueOf(SmeCache.getAdultNum()));

                if (SmeCache.isBusiness()) {
                    param.setBusinessTripNumber(mApplyNumber);
                }

                //无缓存
                param.setUseCache("false");

                Logger.e("submitHotelOrder() -- param is " + param);
                // The request is kept so the approval, guarantee and submission steps can complete
                // and send it; checkRoomCountValid starts that chain.
                mSubmitOrderParam = param;

                checkRoomCountValid();
            }
            break;

            case R.id.choose_passenger_layout: {
                Intent intent = new Intent(this, InternationalHotelChoosePassengerActivity.class);

                // Passes a copy of the current guests so the chooser can show earlier picks.
                // Results come back to onActivityResult under REQUEST_ADD_MULTIPLE_PASSENGERS.
                ArrayList<Passenger> passengerList = new ArrayList<>();
                if (mHotelPassengers != null) {
                    for (Passenger passenger : mHotelPassengers) {
                        passengerList.add(passenger);
                    }
                }
                intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_HOTEL);
                intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", passengerList);
                intent.putExtra("is_hotel", true);

                startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);
            }
            break;
            case R.id.room_count_layout: {
                // Turns the resource ints into option labels, e.g. {1,2,3} gives "1","2","3".
                // RoomCountDialogListener maps the chosen position back into roomCountArray.
                String[] options = new String[roomCountArray.length];
                int index = 0;
                for (int i : roomCountArray) {
                    options[index] = Integer.toString(i);
                    ++index;
                }

                Dialog dialog = DialogUtils.showSingleChoiceDialog(this, "房间数", options,
                        new RoomCountDialogListener(), -1);
                dialog.show();
            }
            break;
            case R.id.room_retain_time_layout: {
                // The option order matters: position 0 is the period before mGranteeStartTime and
                // position 1 runs from it to mLatestArriveTime, as ArriveTimeDialogListener reads
                // them.
                String[] array = {String.format("%1$s之前",
                        Util.convertArrivalTimeToUnderstandableString(mGranteeStartTime)),
                        String.format("%1$s-%2$s（需要担保）",
                                Util.convertArrivalTimeToUnderstandableString(mGranteeStartTime),
                                Util.convertArrivalTimeToUnderstandableString(mLatestArriveTime))
                };

                Dialog dialog = DialogUtils.showSingleChoiceDialog(this, "预留时间", array,
                        new ArriveTimeDialogListener(), -1);
                dialog.show();
            }
            break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled chooser or approval screen changes
        // nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD_MULTIPLE_PASSENGERS) {
                // Returned guests are appended to the current list, and those with a mobile also
                // become contact candidates. A null list skips straight to refreshing the contact
                // and counts.
                @SuppressWarnings("unchecked")
                List<Passenger> passengers = (List<Passenger>) data.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
                if (passengers != null) {
                    for (Passenger passenger : passengers) {
                        mHotelPassengers.add(passenger);
                        if (StringUtils.isNotEmpty(passenger.mobile)) {
                            mContactCandidates.add(passenger);
                        }
                    }
                    updateDefaultDepartment();
                }

                // Contact fields are refilled from the first candidate, so picking guests replaces
                // what is in the contact fields, or clears them when there is no candidate.
                updateContactInfo();

                mCountOfPassengers = mHotelPassengers.size();
                mChoosePassengerDivider.setVisibility((mCountOfPassengers > 0) ? View.VISIBLE : View.GONE);

                // The warning shows when there are fewer guests than rooms, e.g. 1 guest with 2
                // rooms. The adapter is reset so the list redraws.
                mNoRoomEnoughWarningView.setVisibility((mCountOfPassengers >= mSelectRoomCount) ? View.GONE : View.VISIBLE);
                mListAdapter.setData(mHotelPassengers);
                mPassengerListView.setAdapter(mListAdapter);
            } else if (requestCode == REQUEST_ASK_FOR_ARRROVAL) {
                // The approval reason is attached to the pending request, and then the password
                // dialog continues the submission.
                String reason = data.getStringExtra("EXTRA_ARRROVAL_REASON");
                mSubmitOrderParam.setRequestReason(reason);
                showPasswordDialog();
            }
        }
    }

    /**
     * Syncs the tag named 部门 with the first guest. If that guest has a department id, the matching
     * selectable value is selected and otherwise the tag is cleared. With no department id or no
     * guests, every 部门 tag is cleared. Nothing happens when no tags are loaded.
     */
    private void updateDefaultDepartment() {
        if (mHotelPassengers.size() > 0) {
            String departmentId = mHotelPassengers.get(0).departmentId;
            if (departmentId != null && !departmentId.equals("")) {
                if (mOrderTags == null || mOrderTags.size() <= 0) {
                    return;
                }

                boolean isFind = false;
                for (OrderTag orderTag : mOrderTags) {
                    if (orderTag.getName().equals("部门")) {
                        List<OrderTag> selectableValues = orderTag.getSelectableValues();
                        for (OrderTag selectableValue : selectableValues) {
                            if (selectableValue.getId().equals(departmentId)) {
                                isFind = true;
                                mTagListView.setSelection(orderTag, selectableValue);
                                break;
                            }
                        }
                        if (!isFind) {
                            mTagListView.setSelection(orderTag, null);
                        }
                    }
                }
            } else {
                if (mOrderTags == null || mOrderTags.size() <= 0) {
                    return;
                }

                for (OrderTag orderTag : mOrderTags) {
                    if (orderTag.getName().equals("部门")) {
                        mTagListView.setSelection(orderTag, null);
                    }
                }
            }
        } else {
            if (mOrderTags == null || mOrderTags.size() <= 0) {
                return;
            }

            for (OrderTag orderTag : mOrderTags) {
                if (orderTag.getName().equals("部门")) {
                    mTagListView.setSelection(orderTag, null);
                }
            }
        }
    }

    /**
     * Fills the contact name and phone from the first candidate, or clears both when there is
     * none.
     */
    private void updateContactInfo() {
        Passenger p = getFirstContactCandidate();
        mContactNameEdit.setText((p == null) ? null : p.name);
        //privacyProctect
        mContactPhoneEdit.setText((p != null ? Util.privacyProctectMobile(p.mobile) : null));
    }

    private Passenger getFirstContactCandidate() {
        return (mContactCandidates != null && !mContactCandidates.isEmpty()) ? mContactCandidates.get(0) : null;
    }

    @Override
    public void succeed(SubmitHotelOrderResponse response) {
        // The booking is recorded in preferences before the finishing check, so it is kept even
        // when the screen is closing.
        recordHotelInfo();

        if (this.isFinishing()) {
            return;
        }

        dismissLoadingDialog();

        // Status 2 goes straight to payment with the returned order ids. Any other status shows a
        // non-cancelable dialog leading to the hotel order list or the home screen.
        if (response.getOrderStatus() == 2) {
            PlaceOrder.payOrder(InternationalFillHotelOrderActivity.this, response.getOrderIds(), "SME_HOTEL_ORDER");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(InternationalFillHotelOrderActivity.this)
                    .setTitle("提交成功")
                    .setMessage("订单提交成功")
                    .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            HybridCache.put("order_list_type", "hotel");
                            String params = HybridRouteParamBuilder.buildOrderList("hotel");
                            new HybridRouterController(InternationalFillHotelOrderActivity.this)
                                    .handleGotoForNative("order_list", params);
                        }
                    })
                    .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(InternationalFillHotelOrderActivity.this,
                                    Main2Activity.class);
                            // CLEAR_TOP with SINGLE_TOP returns to an existing home activity and
                            // removes the screens above it instead of stacking a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    })
                    .setCancelable(false);
            Dialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void fail(int code, String message, SubmitHotelOrderResponse response) {
        dismissLoadingDialog();

        // 31: 订单已提交, 等待系统处理
        if (code == 31) {
            AlertDialog.Builder builder = new AlertDialog.Builder(InternationalFillHotelOrderActivity.this)
                    .setTitle("提交成功")
                    .setMessage("订单提交成功,等待系统处理")
                    .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            HybridCache.put("order_list_type", "hotel");
                            String params = HybridRouteParamBuilder.buildOrderList("hotel");
                            new HybridRouterController(InternationalFillHotelOrderActivity.this)
                                    .handleGotoForNative("order_list", params);
                        }
                    })
                    .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(InternationalFillHotelOrderActivity.this,
                                    Main2Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    })
                    .setCancelable(false);
            Dialog dialog = builder.create();
            dialog.show();
        } else {
            // Code 29 needs a guarantee. The response data carries a rule id that must match one
            // of the hotel detail's guarantee rules. A missing list, no match or an unknown
            // guarantee type ends through occurException.
            if (code == 29) {
                Logger.e("fail() -- code is " + code);
                // 需要担保
                String guaranteeRuleId = response.getData();
                List<GetHotelDetailResponse.GuaranteeInfo> guaranteeInfos = mHotelDetail.getGuranteeRules();

                if (guaranteeInfos == null || guaranteeInfos.isEmpty()) {
                    occurException(null);
                    return;
                }

                GetHotelDetailResponse.GuaranteeInfo selectGuaranteeInfo = null;
                for (GetHotelDetailResponse.GuaranteeInfo guarantee : guaranteeInfos) {
                    if (guarantee.getGuranteeRuleId().equals(guaranteeRuleId)) {
                        selectGuaranteeInfo = guarantee;
                        break;
                    }
                }

                if (selectGuaranteeInfo == null) {
                    occurException(null);
                    return;
                }

                SmeCache.setGuaranteeInfo(selectGuaranteeInfo);
                String guaranteeType = selectGuaranteeInfo.getGuaranteeType();

                // First-night guarantees cover one night of every room, e.g. 600.0 × 2 = 1200.0;
                // full-night guarantees cover mTotalPrice, e.g. 600.0 × 2 × 3 = 3600.0.
                double guaranteePrice;
                if ("FirstNightCost".equals(guaranteeType)) {
                    guaranteePrice = mUnitPrice * mSelectRoomCount;
                } else if ("FullNightCost".equals(guaranteeType)) {
                    guaranteePrice = mTotalPrice;
                } else {
                    occurException(null);
                    return;
                }

                // The chosen rule and the priced request are cached in SmeCache before
                // CreditCardGuaranteeActivity opens.
                mSubmitOrderParam.setGuaranteePrice(guaranteePrice);
                SmeCache.setSubmitHotelOrderParam(mSubmitOrderParam);

                Intent intent = new Intent(this, CreditCardGuaranteeActivity.class);
                startActivity(intent);
            } else if (code >= 21 && code <= 30 || code == 32) {
                final String phone = SmeCache.getLoginUser().getCsTel();
                final String csTel = StringUtils.isNotEmpty(phone) ? phone : getString(R.string.text_main_phone);
                StringBuilder messageBuilder = new StringBuilder(message);
                messageBuilder.append(",如有疑问请拨打客服电话");
                messageBuilder.append(csTel);

                AlertDialog.Builder builder = new AlertDialog.Builder(InternationalFillHotelOrderActivity.this)
                        .setTitle("提交失败")
                        .setMessage(messageBuilder.toString())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setNegativeButton("拨打电话", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (ActivityCompat.checkSelfPermission(InternationalFillHotelOrderActivity.this, "android.permission.CALL_PHONE")
                                        == 0) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + csTel));
                                    startActivity(intent);
                                } else {
                                    ActivityCompat.requestPermissions(InternationalFillHotelOrderActivity.this,
                                            new String[]{"android.permission.CALL_PHONE"}, 103);
                                }
                            }
                        });

                Dialog dialog = builder.create();
                dialog.show();
                return;
            }

            // Any other code shows the server message, or a default text when that message is
            // empty.
            if (StringUtils.isNotEmpty(message)) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "提交订单失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the cached selections that onCreate pushes back into SmeCache when the activity is
        // recreated.
        outState.putSerializable("select_city", SmeCache.getSelectHotelCity());
        outState.putSerializable("select_international_city", SmeCache.getSelectInternationalHotelCity());
        outState.putSerializable("check_in_date", SmeCache.getSelectCheckInDate());
        outState.putSerializable("check_out_date", SmeCache.getSelectCheckOutDate());
        outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
        outState.putSerializable("filter", SmeCache.getHotelFilter());

        outState.putSerializable("select_hotel", SmeCache.getSelectInternationalHotelInfo());
        outState.putSerializable("select_room", SmeCache.getSelectInternationalRoomInfo());
        outState.putSerializable("select_room_rate", SmeCache.getSelectInternationalRoomRate());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void occurException(Exception exception) {
        // Handles exceptions from the submit request by dismissing progress and showing a generic
        // failure toast. fail() also calls it when a guarantee cannot be resolved.
        dismissLoadingDialog();

        Toast.makeText(getApplicationContext(), "因网络原因，提交订单失败", Toast.LENGTH_LONG).show();
    }

    //列表数据
    private class HotelPassengerListAdapter extends BaseListAdapter<Passenger> {
        private HotelPassengerListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView and its ViewHolder tag when present, so findViewById runs only
            // once per inflated row.
            View view = convertView;
            //优化操作
            if (view == null) {
                view = InternationalFillHotelOrderActivity.this.getLayoutInflater()
                        .inflate(R.layout.hotel_passenger_list_item, null);
            }

            ViewHolder viewHolder = (ViewHolder)view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mPassengerNameText = (TextView)view.findViewById(R.id.passenger_name_text);
                viewHolder.mMobileText = (TextView) view.findViewById(R.id.passenger_phone_text);
                viewHolder.mDeleteButton = (TextView)view.findViewById(R.id.delete_button);
                view.setTag(viewHolder);
            }

            Passenger passenger = (Passenger)getItem(position);

            viewHolder.mPassengerNameText.setText(passenger.name);
            //privacyProctect
            viewHolder.mMobileText.setText(Util.privacyProctectMobile(passenger.mobile));
            // The delete listener captures this row's position. It removes that guest, refreshes
            // the department tag, contact candidates, count, contact fields, divider and warning,
            // then resets the adapter so every row rebinds with its new position.
            viewHolder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.w("onClick() -- start");
                    Passenger p = mHotelPassengers.remove(position);
                    updateDefaultDepartment();
                    // Only guests with a mobile were added as candidates, so only they need
                    // removing from that list.
                    if (StringUtils.isNotEmpty(p.mobile)) {
                        mContactCandidates.remove(p);
                    }
                    mCountOfPassengers = mHotelPassengers.size();
                    updateContactInfo();
                    mChoosePassengerDivider.setVisibility((mCountOfPassengers > 0) ? View.VISIBLE : View.GONE);
                    mNoRoomEnoughWarningView.setVisibility((mSelectRoomCount <= mCountOfPassengers) ? View.GONE : View.VISIBLE);

                    HotelPassengerListAdapter.this.setData(mHotelPassengers);
                    mPassengerListView.setAdapter(mListAdapter);
                }
            });
            return view;
        }

        private class ViewHolder {
            private TextView mPassengerNameText;
            private TextView mMobileText;
            private TextView mDeleteButton;
        }
    }

    private class TravelRuleCheckingListener implements ControllerListener<TravelRuleCheckingResponse> {

        @Override
        public void succeed(TravelRuleCheckingResponse response) {
            Logger.e("TravelRuleCheckingListener.succeed() -- start");
            // Stores the rule data for askForApproval and shows the approval notice when the
            // booking does not pass.
            mTravelRuleCheckingData = response.getData();
            mIsTravelRuleCanPass = mTravelRuleCheckingData.isCanPass();
            if (mIsTravelRuleCanPass) {
                findViewById(R.id.need_access).setVisibility(View.GONE);
            } else {
                findViewById(R.id.need_access).setVisibility(View.VISIBLE);
            }

            dismissLoadingDialog();
        }

        @Override
        public void fail(int code, String message, TravelRuleCheckingResponse response) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(InternationalFillHotelOrderActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            Toast.makeText(InternationalFillHotelOrderActivity.this, R.string.message_request_failed,
                    Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + exception.getCause());
        }
    }
    /*
    * 标签数据处理
    * */
    private class GetTagListListener implements ControllerListener<GetOrderTagResponse> {

        @Override
        public void succeed(GetOrderTagResponse response) {
            dismissLoadingDialog();

            if (mIsActive) {
                // Rebuilds mOrderTags from the response, keeping only tags that have selectable
                // values and are not named 部门. The section hides when nothing is left or the
                // response has no tags.
                mOrderTags.clear();
                List<OrderTag> orderTags = response.getData();
                if (orderTags != null && !orderTags.isEmpty()) {
                    for (OrderTag tag : orderTags) {
                        if (tag.getSelectableValues() != null && !tag.getSelectableValues().isEmpty() &&
                                !tag.getName().equals("部门")) {
                            mOrderTags.add(tag);
                        }
                    }
                    //已经排除了部门标签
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
        public void fail(int code, String message, GetOrderTagResponse response) {
            dismissLoadingDialog();

            if (mIsActive) {
                Toast.makeText(InternationalFillHotelOrderActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();

            Logger.e("exception.getCause is " + exception.getCause());
        }
    }

    private class GetArrivalTimeListener implements ControllerListener<GetArrivalTimeResponse> {
        @Override
        public void succeed(GetArrivalTimeResponse response) {
            dismissLoadingDialog();
            if (mIsActive) {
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
        public void fail(int code, String message, GetArrivalTimeResponse response) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(InternationalFillHotelOrderActivity.this, message, Toast.LENGTH_SHORT).show();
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

            // Applies the server's unit and total price for the live-priced source and refreshes
            // both price texts with the same two-decimal rounding as initView.
            mUnitPrice = response.getPrice();
            mTotalPrice = response.getTotalPrice();
            updateTotalPriceText();

            DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
            String formaterpice = df.format(mUnitPrice);
            double formatePrice = Double.valueOf(formaterpice);

            TextView roomPriceText = (TextView)findViewById(R.id.room_price_text);
            roomPriceText.setText(getString(R.string.total_price_text,
                    com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(formatePrice)));
        }

        @Override
        public void fail(int code, String message, GetPriceResponse response) {
            dismissLoadingDialog();
            Toast.makeText(InternationalFillHotelOrderActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception exception) {
            exception.printStackTrace();

            dismissLoadingDialog();
            Toast.makeText(InternationalFillHotelOrderActivity.this, R.string.message_request_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private class ArriveTimeDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Positions match the retain-time options built in onClick: 0 picks mGranteeStartTime
            // and 1 picks mLatestArriveTime. Any other value is ignored.
            if (which == 0) {
                mArriveTimeEnd = mGranteeStartTime;
                mArriveTimeText.setText(Util.convertArrivalTimeToUnderstandableString(mArriveTimeEnd));
            } else if (which == 1) {
                mArriveTimeEnd = mLatestArriveTime;
                mArriveTimeText.setText(Util.convertArrivalTimeToUnderstandableString(mArriveTimeEnd));
            }
        }
    }

    private class RoomCountDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Rejects positions outside the array, such as a negative position, before indexing
            // roomCountArray.
            if (which < 0 || which >= roomCountArray.length) {
                return;
            }

            mSelectRoomCount = roomCountArray[which];
            mRoomCountText.setText(Integer.toString(mSelectRoomCount));
            // One source reprices locally from the stored unit price, and the other asks the
            // server again with the new room count. Between them, the warning shows when there are
            // fewer guests than rooms.
            if (mSelectRoomRate.getSource().equals("huawei")) {
                updateTotalPrice();
                updateTotalPriceText();
            }
            mNoRoomEnoughWarningView.setVisibility((mCountOfPassengers < mSelectRoomCount) ? View.VISIBLE : View.GONE);
            if (mSelectRoomRate.getSource().equals("maiwang")) {
                showLoadingDialog();
                //联网确定价格
                GetPriceParam param = new GetPriceParam();
                param.setCheckInDate(mCheckInDate);
                param.setCheckOutDate(mCheckOutDate);
                param.setHotelSourceId(mSelectRoom.getSourceHotelId());
                param.setIntHotel("Y");
                param.setSourceRoomId(mSelectRoom.getCode());
                param.setSourceRateId(mSelectRoomRate.getCode());
                param.setRoomNum(mSelectRoomCount);
                param.setHotelSource(mSelectRoomRate.getSource());
                param.setAdultNum(SmeCache.getAdultNum());
                HotelController.call(true, HotelClientService.HotelServiceType.GET_PRICE, new GetPriceControllerListener(), param);
            }
        }
    }

    private void checkRoomCountValid() {
        // Capacity is rooms × adults per room. For example, 2 rooms × 2 = 4, so 5 guests open a
        // continue-or-cancel warning while 4 go straight on. With no per-room capacity the check
        // is skipped.
        if (mNumberOfPassengerPerRoom > 0) {
            int availableCount  = (mSelectRoomCount * mNumberOfPassengerPerRoom);
            int realCount = mCountOfPassengers;
            if (realCount > availableCount) {
                StringBuilder alertText = new StringBuilder();
                alertText.append("你选择了").append(mSelectRoomCount).append("间房,")
                        .append("有").append(mCountOfPassengers).append("名房客,")
                        .append("每间房最多住").append(mNumberOfPassengerPerRoom).append("人,")
                        .append("，您可能需要增加房间数，是否继续提交订单?");

                Dialog dialog = DialogUtils.showAlertDialog(this, "提醒", alertText.toString(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Continuing leads to approval for business bookings that fail the
                                // travel rule, and to the password dialog otherwise; cancel does
                                // nothing.
                                if (SmeCache.isBusiness() && !mIsTravelRuleCanPass) {
                                    askForApproval();
                                }else {
                                    showPasswordDialog();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialog.show();
            } else {

                if (SmeCache.isBusiness() && !mIsTravelRuleCanPass) {
                    askForApproval();
                }else {
                    showPasswordDialog();
                }
            }
        } else {
            if (SmeCache.isBusiness() && !mIsTravelRuleCanPass) {
                askForApproval();
            }else {
                showPasswordDialog();
            }
        }
    }

    private void askForApproval() {
        // Without travel-rule data the order cannot continue, since the reasons listed below come
        // from that data.
        if (mTravelRuleCheckingData == null) {
            Toast.makeText(this, "还没有验证差规，不能提交订单", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder assessReason = new StringBuilder("");
        // Collects one bullet per failing rule, each followed by a blank line, e.g. "●  A\n\n●
        // B\n\n". The delete then drops one of the last two newlines, leaving "●  A\n\n●  B\n".
        for (TravelRuleCheckingData travelRuleCheckingData : mTravelRuleCheckingData.getData()) {
            if (!travelRuleCheckingData.canPass) {
                assessReason.append("●  " + travelRuleCheckingData.message + "\n\n");
            }
        }
        assessReason.delete(assessReason.length()-2, assessReason.length()-1);
        // Any dialog already held in mLoadingDialog is closed first, so only one approval dialog
        // is referenced.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        mLoadingDialog = DialogUtils.showWholeScreenDialog_approval(this, R.drawable.order_error,
                assessReason.toString(), getString(R.string.order_approver, SmeCache.getLoginUser().assessorName),
                R.string.flight_order_assess_reason, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the action opens the approval screen, whose reason returns
                        // through onActivityResult under REQUEST_ASK_FOR_ARRROVAL; the dialog is
                        // then dismissed and released.
                        Intent intent = new Intent(InternationalFillHotelOrderActivity.this, AskForApprovalActivity.class);
                        startActivityForResult(intent, REQUEST_ASK_FOR_ARRROVAL);
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    }
                });
    }

    private void recordHotelInfo() {
        HotelCity hotelCity = SmeCache.getSelectInternationalHotelCity();
        HotelInfo hotelInfo = SmeCache.getSelectInternationalHotelInfo();
        // Stores the last booked hotel per city as "id,latitude,longitude" with six decimals from
        // %f. For example, id 12 at 1.5 and 2.25 gives "12,1.500000,2.250000" in a locale that
        // uses a dot. Double.valueOf throws on non-numeric coordinates.
        String lastBookingHotel = String.format("%1$s,%2$f,%3$f", hotelInfo.getId(),
                Double.valueOf(hotelInfo.getLatitude()), Double.valueOf(hotelInfo.getLongitude()));
        Preference.put("last_booking_city&" + hotelCity.getCityCode(), lastBookingHotel);
    }
}

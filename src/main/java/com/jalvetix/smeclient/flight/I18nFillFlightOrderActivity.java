/*
 * Runs the international-flight order form. It reads the chosen flight and price from SmeCache,
 * draws the segments, passengers, order tags and a running total, and submits a booking. On
 * creation it starts up to four requests: order tags, price check, service fee and, in business
 * mode only, the travel-rule check. Each request raises numOfTasks and its callbacks lower it, so
 * the shared loading dialog closes only after the last one returns. The price check fills priceMap
 * by passenger type, and updateTotalPrice combines it with the per-ticket service fee and the
 * passenger list. submitOrder waits for a clean price check, then either sends a rule-breaking
 * business trip to approval or asks for a password and calls BOOK_ORDER.
 */
package com.jalvetix.smeclient.flight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Http;
import com.jalvetix.flight.domain.i18n.CheckPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.flight.param.I18nFlightCreateOrderParam;
import com.jalvetix.flight.response.CheckI18nPriceResponse;
import com.jalvetix.flight.response.GetI18nFlightServiceFeeResponse;
import com.jalvetix.flight.response.SubmitI18nOrderResponse;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.I18nChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.NetworkUtil;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.widget.OrderBookButton;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;

public class I18nFillFlightOrderActivity extends BaseActivity {
    /**
     * Parses segment departure times, seconds included, for the travel-rule request. It is static,
     * so every instance of this activity shares one formatter.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

    /**
     * Request code for the passenger picker, whose result onActivityResult appends to the list.
     * The edit screen uses the literal 4096 instead.
     */
    private static final int REQUEST_ADD_PASSENGER = 0x1111; //add passenger

    /**
     * Static handle on the approval dialog shown by submitOrder. It is dismissed and cleared
     * before a new one is shown, and again when its button is pressed.
     */
    private static Dialog mLoadingDialog = null;

    /**
     * Count of background requests still outstanding. Each starter increments it and each of its
     * callbacks decrements it. dismissLoadingDialog only closes the dialog once the count drops to
     * zero or below.
     */
    protected int numOfTasks;

    protected String flightsId;

    /**
     * Checked price per passenger type. Keys are the ADULT, CHILD and BABY strings that
     * Passenger.type uses, so updateTotalPrice and openPriceDetail can look prices up directly.
     */
    private Map<String, CheckPriceEntity> priceMap = new HashMap<>();

    protected FlightDataEntity flightData;
    protected FlightPriceEntity flightPrice;
    /**
     * Copied from the cached price entity in initData. When no price entity is cached, both stay
     * 0.
     */
    protected double totalTax;
    protected double adultPrice;

    protected TextView mSubmitButton;

    protected OrderTagListView mTagListView;
    private EditText mTravelPurposeEditText;
    /**
     * Result of the travel-rule request. submitOrder refuses business bookings while it is null,
     * and reads isCanPass to choose between the approval flow and direct booking.
     */
    protected TravelRuleCheckingResponse.TravelRuleData mTravelRuleCheckingData;
    /**
     * Latest text of the apply-number field, kept current by its TextWatcher. It stays null until
     * the user types, and is sent as the business trip number.
     */
    private String mApplyNumber;

    /**
     * Per-ticket service fee. It stays 0 unless the fee response uses the FIXED_PRICE_PER_TICKET
     * method.
     */
    protected double mServiceFee;

    protected PassengerController passengerController;
    protected TagController tagController;

    protected OrderBookButton orderBookButton;

    private LinearLayout priceDetailFrame;
    private TextView priceDetailLabel;
    private TextView orderTotalPriceView;

    /**
     * Sum computed by updateTotalPrice, sent as the order's total deal price.
     */
    protected double totalPrice;

    /**
     * Price-check state. priceChecking starts true, so submitting is blocked before the first
     * check returns. priceChanged and priceCheckFailed record the outcome, and while any of the
     * three flags is set, passenger changes do not recompute the total.
     */
    protected boolean priceChecking = true;
    protected boolean priceChanged;
    protected boolean priceCheckFailed;

    /**
     * Index of the passenger sent to the edit screen. onActivityResult uses it to replace that
     * entry.
     */
    private int passengerEditPosition;

    @Override
    public void dismissLoadingDialog() {
        // Several requests share one loading dialog, so it stays open until the last outstanding
        // task has finished.
        if(numOfTasks <= 0) {
            super.dismissLoadingDialog();
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_complete_order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i18n_flight_fill_order);
        // Order matters here. initData fills flightData and flightPrice, which initView and the
        // requests read. initView creates the views and controllers that checkPrice touches
        // immediately.
        initData();
        initView();
        getData();
    }

    private void getData(){
        // The dialog opened here is closed by the request callbacks once numOfTasks returns to
        // zero.
        showLoadingDialog("正在载入");
        getOrderTagType();
        checkPrice();
        getServiceFee();
        // The travel-rule request only runs for business travel, matching the business-only checks
        // in submitOrder.
        if(SmeCache.isBusiness()){
            getTravelRule();
        }
    }

    protected void getServiceFee() {
        // Counted before the call so the loading dialog cannot close while this request is in
        // flight. The arguments are the user's company id, the fixed BOOK and I18N codes, and the
        // business flag.
        numOfTasks = numOfTasks + 1;
        FlightController.call(false, ClientService.SmeService.GET_I18N_FLIGHT_SERVICE_FEE, new GetServiceFeeListener(),
                new Object[]{SmeCache.getLoginUser().getBelongCompanyId(), "BOOK", "I18N", SmeCache.isBusiness()});
    }

    protected void getTravelRule (){
        numOfTasks = numOfTasks + 1;
        // The rule check uses the first segment only: its cabin name and its departure time.
        String cabinName = flightData.getFlightSegments().get(0).getCabinName();
        TravelRuleBookingParam param = new TravelRuleBookingParam();
        param.setType("FLIGHT_I");
        param.setCabinType(cabinName);
        param.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser().getId()));
        // When the departure time cannot be parsed, the order date is left unset and the request
        // still goes out.
        try {
            param.setOrderDate(DATE_FORMAT.parse(flightData.getFlightSegments().get(0).getDepDateTime()).getTime());
        } catch (ParseException e) {
        }
        FlightController.call(false, ClientService.SmeService.TRAVEL_RULE_CHECKING, new TravelRuleCheckingListener(), new Object[]{param});
    }

    /**
     * Verifies the cabin price with the server for this flights id and flight id. It records
     * per-type prices in priceMap and the outcome in the three price flags.
     */
    protected void checkPrice() {
        numOfTasks++;
        // The total is recomputed before the new check so it reflects the current passengers.
        // priceMap keeps entries from any earlier check until the response overwrites those keys.
        updateTotalPrice();
        priceChanged = false;
        priceCheckFailed = false;
        // Resets the outcome flags and marks a check in flight, so submitOrder and passenger
        // changes wait for this response.
        priceChecking = true;
        I18nFlightController.call(false, I18nClientService.SmeService.CHECK_CABIN_PRICE, new ControllerListener<CheckI18nPriceResponse>(){

            @Override
            public void succeed(CheckI18nPriceResponse response) {
                // A response without a price list is treated like an unsuccessful one: the user is
                // told the price changed, and priceChanged blocks submission.
                if(response.isSuccessful() && response.getPrices() != null) {
                    for(CheckPriceEntity price : response.getPrices()) {
                        // Server codes ADT, CHD and INF are translated to the ADULT, CHILD and
                        // BABY keys used by Passenger.type. Any other code is ignored.
                        if("ADT".equals(price.getPassengerType())) {
                            priceMap.put("ADULT", price);
                        }
                        else if("CHD".equals(price.getPassengerType())) {
                            priceMap.put("CHILD", price);
                        }
                        else if("INF".equals(price.getPassengerType())) {
                            priceMap.put("BABY", price);
                        }
                    }

                    // The total is rebuilt from the fresh prices now that each known passenger
                    // type may have a price.
                    updateTotalPrice();

                    priceChanged = false;
                    priceCheckFailed = false;
                }
                else {
                    showShortToast("当前价格信息已发生变化，请重新查询航班");
                    orderTotalPriceView.setText("价格有变化");

                    priceChanged = true;
                }
                // Cleared on both success branches, so afterwards submitOrder depends only on
                // priceChanged and priceCheckFailed.
                priceChecking = false;

                numOfTasks--;
                dismissLoadingDialog();
            }

            @Override
            public void fail(int withCode, String message, CheckI18nPriceResponse response) {
                // Failure and exception both leave priceCheckFailed set. submitOrder then stops
                // with a message, and passenger changes no longer update the total.
                orderTotalPriceView.setText("验价失败");

                priceChecking = false;
                priceCheckFailed = true;

                numOfTasks--;
                dismissLoadingDialog();
            }

            @Override
            public void occurException(Exception e) {
                orderTotalPriceView.setText("验价失败");

                priceChecking = false;
                priceCheckFailed = true;

                numOfTasks--;
                dismissLoadingDialog();
            }
        }, new Object[]{flightsId, flightPrice.getFlightId(), SmeCache.getLoginUser().getBelongTmcId()});
    }

    protected void initData() {
        this.flightsId = SmeCache.getFlightsId();
        this.flightData = SmeCache.getInterFlightDataEntity();
        this.flightPrice = SmeCache.getInterFlightPriceEntity();
        // When no price entity is cached, adultPrice and totalTax stay 0.
        if(flightPrice != null) {
            this.adultPrice = flightPrice.getTicketParPrice();
            this.totalTax = flightPrice.getTotalTax();
        }
    }

    protected void initView() {
        LinearLayout segmentsFrame = (LinearLayout)findViewById(R.id.flight_segments_info);
        if(flightData != null) {
            // Segments are drawn once, with cabin names shown. Nothing is drawn when no flight
            // data is cached.
            new SegmentsController(segmentsFrame).bind(flightData.getFlightSegments(), true);
        }

        priceDetailFrame = (LinearLayout) findViewById(R.id.priceDetailFrame);
        priceDetailLabel = (TextView) findViewById(R.id.priceDetailLabel);

        // Tapping the total toggles the price breakdown. Opening it rebuilds the rows from the
        // current passengers each time.
        findViewById(R.id.totalPriceFrame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(priceDetailFrame.getVisibility() == View.VISIBLE) {
                    priceDetailFrame.setVisibility(View.GONE);
                    // The up arrow marks the collapsed state; openPriceDetail sets the down arrow
                    // for the expanded one.
                    priceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.price_detail_up), null);
                }
                else {
                    openPriceDetail();
                }
            }
        });

        View passengerTitleView = findViewById(R.id.passenger_info_title);
        NoScrollableListView passengerListView = (NoScrollableListView) findViewById(R.id.flight_passenger_list);
        passengerController = new PassengerController(passengerTitleView, passengerListView);
        // Wires the passenger section to this activity: the title opens the picker, a row opens
        // the edit screen, and a removal refreshes the total.
        passengerController.bind(new PassengerController.Action() {
            @Override
            public void onPassengerRequest() {
                addPassenger();
            }

            @Override
            public void onPassengerRemove(Passenger passenger, int position) {
                // The controller has already removed the row from its list before this callback
                // runs.
                removePassenger();
            }

            @Override
            public void onPassengerEdit(Passenger passenger, int position) {
                passengerEditPosition = position;
                Intent intent = new Intent(I18nFillFlightOrderActivity.this, I18nBookConfirmActivity.class);
                // The edit screen receives a one-element list holding the tapped passenger. Its
                // result replaces the entry at passengerEditPosition.
                intent.putExtra("passengers", new ArrayList<>(Collections.singleton(passenger)));
                startActivityForResult(intent, 4096);
            }
        });

        View tagTitleView = findViewById(R.id.order_tag_title);
        mTagListView = (OrderTagListView) findViewById(R.id.order_tag_list);
        tagController = new TagController(tagTitleView, mTagListView);

        orderTotalPriceView = (TextView)findViewById(R.id.total_price);
        orderBookButton = (OrderBookButton) findViewById(R.id.order_book);

        mSubmitButton = (TextView)findViewById(R.id.book_order);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        // The apply-number field only appears in business mode, and submitOrder only reads
        // mApplyNumber in that mode.
        if (SmeCache.isBusiness()) {
            findViewById(R.id.apply_number_layout).setVisibility(View.VISIBLE);
            final EditText applyNumberEdit = (EditText) findViewById(R.id.apply_number_edit);
            applyNumberEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Copies the field into mApplyNumber on every edit, so an emptied field leaves
                    // an empty string rather than null.
                    if (applyNumberEdit.getText() != null) {
                        mApplyNumber = applyNumberEdit.getText().toString();
                    }
                }
            });
        } else {
            findViewById(R.id.apply_number_layout).setVisibility(View.GONE);
        }

        mTravelPurposeEditText = (EditText) findViewById(R.id.purpose_edit);
    }

    private void addPassenger() {
        // The cap comes from FlightCache's passenger info. Once the list holds exactly that many
        // passengers, the picker is not opened.
        I18nFlightPassengerInfo passengerInfo = FlightCache.getI18nFlightPassengerInfo();
        if (passengerController.getPassengers().size() == passengerInfo.getTotalNum()) {
            showShortToast("乘客数量已达上限，请先删除");
        } else {
            Intent intent = new Intent(this, I18nChoosePassengerActivity.class);
            intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_FLIGHT);
            // Passes the cap and a copy of the current passengers. The picker's result comes back
            // under REQUEST_ADD_PASSENGER.
            intent.putExtra("extra.max-passenger-count", passengerInfo.getTotalNum());
            ArrayList<Passenger> selectPassengers = new ArrayList<>();
            selectPassengers.addAll(passengerController.getPassengers());
            intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", selectPassengers);
            startActivityForResult(intent, REQUEST_ADD_PASSENGER);
        }
    }

    private void removePassenger() {
        // The total is only recomputed when the last price check succeeded with no change.
        // Otherwise the price text set by checkPrice stays.
        if(priceChecking || priceCheckFailed || priceChanged) {
        }
        else {
            updateTotalPrice();
        }
    }

    /**
     * Sends a blocking request. Its data argument joins, through the caret helper, the flights id,
     * the cached flight's mark, the given cabin code and the first price's combined cabin code. On
     * IOException the initial empty result is returned.
     */
    private String startToGetChangingTicketCode(String cabinCacheCode) {
        Http _http = Http.getInstance(new Host("http://www.booking-host.example"));
        String s = "";
        try {
            s = _http.sendRequestToGetResponse(NetworkUtil.getRequest("/detail/yfareI18nGetChangeRefundRule.json",
                    "data", NetworkUtil.getStringSeparateWithCaret(SmeCache.getFlightsId(),
                            SmeCache.getInterFlightDataEntity().getMark(),
                            cabinCacheCode,
                            SmeCache.getInterFlightDataEntity().getPrices().get(0).getCabinCombinedCode())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    private void submitOrder() {
        // Checks run in order, and each stops with its own toast: missing flight, pending price
        // check, changed price, failed price check, then a missing business travel-rule result.
        if(flightData == null) {
            showShortToast("航班信息出错，请重新查询");
            return;
        }

        if(priceChecking) {
            showShortToast("正在验价...");
            return;
        }

        if(priceChanged) {
            showShortToast("当前价格信息已发生变化，请重新查询航班");
            return;
        }

        if(priceCheckFailed) {
            showShortToast("验价失败，请重新查询航班");
            return;
        }

        if(SmeCache.isBusiness() && mTravelRuleCheckingData == null) {
            showShortToast("差旅规则校验失败，请重新查询航班");
            return;
        }

        if(SmeCache.isBusiness()) {
            if (mApplyNumber != null && mApplyNumber.equals("")) {
            }
        }

        // Passenger and tag checks show their own toasts, and either one failing stops the
        // submission.
        if(!passengerController.check() || !tagController.check()) {
            return;
        }

        I18nFlightCreateOrderParam param = new I18nFlightCreateOrderParam();
        param.setTmcId(SmeCache.getLoginUser().getBelongTmcId());
        param.setEmployeeMobile(SmeCache.getLoginUser().getMobile());
        // The cabin code comes from the first segment and the flight id from the first price. The
        // flights id is read again from SmeCache.
        param.setCabinCode(flightData.getFlightSegments().get(0).getCabinCode());
        String flightId = flightData.getPrices().get(0).getFlightId();
        String flightsId = SmeCache.getFlightsId();
        param.setFlightId(flightId);
        param.setFlightsId(flightsId);
        param.setTotalDealPrice(totalPrice);
        // The issue style is whatever the book button currently reports.
        param.setIssueStyle(orderBookButton.getOrderBookType());
        // A null or empty purpose is sent as an empty remark.
        if (mTravelPurposeEditText.getText() == null || mTravelPurposeEditText.getText().toString().equals("")) {
            param.setRemark("");
        } else {
            param.setRemark(mTravelPurposeEditText.getText().toString());
        }

        List<String> tagIds = new ArrayList<String>();
        // When tags are not selectable, every bound tag is sent; otherwise only the user's
        // selection is sent.
        Collection<OrderTag> tags = tagController.getSelectTags();
        for(OrderTag tag:tags) {
            tagIds.add(tag.getId());
        }
        // toArray with a one-element array returns a new array sized to the list when the list has
        // two or more entries. An empty list yields the given array, holding a single null.
        param.setTagIds(tagIds.toArray(new String[1]));
        List<String> passengerIds = new ArrayList<>();
        List<String> passengerTypes = new ArrayList<>();
        List<String> passengerCertTypeCodes = new ArrayList<>();
        List<String> passengerCertCodes = new ArrayList<>();
        List<Passenger> passengers = passengerController.getPassengers();
        // The four passenger lists are filled in one pass, so index i in each array refers to the
        // same passenger.
        for(Passenger passenger:passengers) {
            passengerIds.add(passenger.id);
            passengerTypes.add(passenger.sourceType);
            passengerCertTypeCodes.add(passenger.certificateType);
            passengerCertCodes.add(passenger.certificateCode);
        }
        param.setPassengerIds(passengerIds.toArray(new String[1]));
        param.setPassengerTypes(passengerTypes.toArray(new String[1]));
        param.setPassengerCertificateCodes(passengerCertCodes.toArray(new String[1]));
        param.setPassengerCertificateTypes(passengerCertTypeCodes.toArray(new String[1]));

        if(SmeCache.isBusiness()) {
            // This may be null when the apply-number field was never edited.
            param.setBusinessTripNumber(mApplyNumber);
        }

        // A business trip that breaks travel rules goes to the approval flow instead of being
        // booked. The message of each failing rule is listed as a bullet item, with items
        // separated by a blank line.
        if(SmeCache.isBusiness() && !mTravelRuleCheckingData.isCanPass()) {
            StringBuilder assessReason = new StringBuilder("");
            for(TravelRuleCheckingData travelRuleCheckingData : mTravelRuleCheckingData.getData()) {
                if(!travelRuleCheckingData.canPass) {
                    assessReason.append("●  " + travelRuleCheckingData.message + "\n\n");
                }
            }
            // Removes one of the two newlines after the last item, so the text ends with a single
            // newline.
            assessReason.delete(assessReason.length() - 2, assessReason.length() - 1);

            // Any approval dialog still held in the static field is closed first, so only one is
            // open at a time.
            if(mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            mLoadingDialog = DialogUtils.showWholeScreenDialog_approval(this, R.drawable.order_error, assessReason.toString(),
                    getString(R.string.order_approver, SmeCache.getLoginUser().assessorName), R.string.flight_order_assess_reason,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The approval screen receives the fully built order parameters. The
                            // dialog is then closed and the static handle cleared.
                            Intent intent = new Intent(I18nFillFlightOrderActivity.this, I18nAskForApprovalActivity.class);
                            intent.putExtra("extra.book-nation-param", param);
                            startActivity(intent);
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                    });
        } else {
            // Non-business trips, and business trips that pass every rule, need the booking
            // password. The request is only sent after the password dialog returns it.
            PlaceOrder.showPasswordDialog(I18nFillFlightOrderActivity.this, new PlaceOrder.Action1<String>() {
                @Override
                public void call(String pwd) {
                    param.setPwd(pwd);
                    // dismissLoadingDialog still honours numOfTasks here, so this dialog only
                    // closes when no startup request is outstanding.
                    showLoadingDialog("正在提交订单");
                    I18nFlightController.call(false, I18nClientService.SmeService.BOOK_ORDER,
                            new ControllerListener<SubmitI18nOrderResponse>() {
                                @Override
                                public void succeed(SubmitI18nOrderResponse response) {
                                    dismissLoadingDialog();
                                    // Success needs both a data object and its own success flag.
                                    // Anything else gets the generic failure toast.
                                    if (response.getData() != null && response.getData().isSuccessful()) {
                                        DialogUtils.showWholeScreenDialog_2Btn(I18nFillFlightOrderActivity.this, R.drawable.order_success, getString(R.string.flight_order_success_msg),
                                                R.string.back_to_first_ui, R.string.flight_order_enter_orderlist,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(I18nFillFlightOrderActivity.this, Main2Activity.class);
                                                        // CLEAR_TOP returns to an existing home screen
                                                        // instance and drops the booking screens above it.
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                                        startActivity(intent);
                                                        dialog.dismiss();
                                                    }
                                                },

                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(I18nFillFlightOrderActivity.this, OrderListActivity.class);
                                                        intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                                        startActivity(intent);
                                                        // Flight caches are cleared only on the order-list
                                                        // path.
                                                        FlightCache.clearCaches();
                                                        dialog.dismiss();
                                                    }
                                                });
                                    } else {
                                        showShortToast("提交订单失败");
                                    }
                                }

                                @Override
                                public void fail(int withCode, String message, SubmitI18nOrderResponse response) {
                                    // The server message is shown when present; otherwise a
                                    // generic failure text is shown.
                                    showShortToast(message == null ? "提交订单失败" : message);
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void occurException(Exception e) {
                                    showShortToast("提交订单出错");
                                    dismissLoadingDialog();
                                }
                            }, new Object[]{param}
                    );
                }

            });
        }
    }

    protected void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void getOrderTagType() {
        // Counted like the other startup requests, so the shared loading dialog waits for this one
        // too.
        numOfTasks ++;
        FlightController.call(false, ClientService.SmeService.GET_ORDER_TAG_TYPE, new ControllerListener<GetOrderTagResponse>() {
            @Override
            public void succeed(GetOrderTagResponse response) {
                // The task count is always released; the rest is ignored once the screen is no
                // longer active.
                numOfTasks --;
                dismissLoadingDialog();
                if(mIsActive) {
                    boolean isSelectable = false;
                    List<OrderTag> tags = response.getData();
                    //隐藏部门类型
                    if(tags != null && !tags.isEmpty()) {
                        OrderTag departTag = null;
                        // The loop ends at the first tag that has selectable values, setting
                        // isSelectable. The tag named 部门 is only found if it appears at or before
                        // that point.
                        for(OrderTag tag : tags) {
                            if(tag.getName().equals("部门")) {
                                departTag = tag;
                            }
                            if(tag.getSelectableValues() != null && !tag.getSelectableValues().isEmpty()) {
                                isSelectable = true;
                                break;
                            }
                        }
                        // When no such tag was reached, departTag is null and no tag named 部门 is
                        // removed.
                        tags.remove(departTag);
                    }
                    // bind hides the tag section for a null or empty list, and only shows it when
                    // isSelectable is true.
                    tagController.bind(tags, isSelectable);
                }
            }

            @Override
            public void fail(int withCode, String message, GetOrderTagResponse response) {
                numOfTasks --;
                dismissLoadingDialog();
                if(mIsActive) {
                    Toast.makeText(I18nFillFlightOrderActivity.this, message, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void occurException(Exception exception) {
                numOfTasks --;
                dismissLoadingDialog();
                if(mIsActive) {
                    Toast.makeText(I18nFillFlightOrderActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Object[0]);
    }


    protected void updateTotalPrice() {
        // The service fee is charged per passenger, then each passenger's checked total is added
        // by type; a type without a checked price adds only the fee. Example: fee 50, two adults
        // at 1200 and one child at 900 give 150 + 2400 + 900 = 3450.
        totalPrice = mServiceFee * passengerController.getPassengers().size();

        for(Passenger passenger : passengerController.getPassengers()) {
            String type = passenger.type;
            if(priceMap.containsKey(type)) {
                CheckPriceEntity p = priceMap.get(type);
                totalPrice += p.getTotalAmount();
            }
        }

        // Formatted into the i18n_total_price string. This overwrites any failure text set by
        // checkPrice.
        orderTotalPriceView.setText(getString(R.string.i18n_total_price, StringUtils.convertDoubleToString(totalPrice)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for both request codes.
        if(resultCode == RESULT_OK) {
            if(requestCode == REQUEST_ADD_PASSENGER) {
                ArrayList<Passenger> passengers = (ArrayList<Passenger>) data.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
                if (passengers != null) {
                    // New picks are appended to the current list rather than replacing it.
                    List<Passenger> allPassengers = new ArrayList<>();
                    allPassengers.addAll(passengerController.getPassengers());
                    allPassengers.addAll(passengers);
                    passengerController.bind(allPassengers);

                    // Same rule as removePassenger: the total is only refreshed after a clean
                    // price check.
                    if(priceChecking || priceCheckFailed || priceChanged) {
                        return;
                    }

                    updateTotalPrice();
                }
            }
            if(requestCode == 4096) {

                // The edit result replaces the passenger at the remembered position, so the list
                // keeps its length.
                ArrayList<Passenger> passengers = (ArrayList<Passenger>) data.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
                List<Passenger> allPassengers = new ArrayList<>();
                allPassengers.addAll(passengerController.getPassengers());
                allPassengers.set(passengerEditPosition, passengers.get(0));
                passengerController.bind(allPassengers);
            }
        }
    }

    private void openPriceDetail() {
        // Rows are rebuilt from scratch on every open, from the current passengers and priceMap.
        priceDetailFrame.removeAllViews();
        int adultNum = 0;
        int childNum = 0;
        int babyNum = 0;
        for(Passenger passenger : passengerController.getPassengers()) {
            String type = passenger.type;
            if("ADULT".equals(type)) {
                adultNum++;
            }
            if("CHILD".equals(type)) {
                childNum++;
            }
            if("BABY".equals(type)) {
                babyNum++;
            }
        }

        // With no passengers, the frame is left empty and keeps its current visibility.
        if(adultNum + childNum + babyNum == 0) {
            return;
        }

        // Each passenger-type row appears only when that type is present and has a checked price.
        // Its price text is fare plus tax, each formatted by PriceDiscountFormat.
        if(adultNum > 0 && priceMap.containsKey("ADULT")) {
            CheckPriceEntity price = priceMap.get("ADULT");
            View itemView = getLayoutInflater().inflate(R.layout.price_detail_item, null);
            TextView ticketType = (TextView)itemView.findViewById(R.id.ticket_type);
            TextView ticketPrice = (TextView)itemView.findViewById(R.id.ticket_price);
            TextView ticketCount = (TextView)itemView.findViewById(R.id.ticket_count);
            ticketType.setText("成人票");
            ticketPrice.setText(getString(R.string.total_price_text, String.format("%s+%s", PriceDiscountFormat.getPrice(price.getTotalPrice()), PriceDiscountFormat.getPrice(price.getTotalTax()))));
            ticketCount.setText(getString(R.string.count_text, adultNum));
            priceDetailFrame.addView(itemView);
        }

        if(childNum > 0&& priceMap.containsKey("CHILD")) {
            CheckPriceEntity price = priceMap.get("CHILD");
            View itemView = getLayoutInflater().inflate(R.layout.price_detail_item, null);
            TextView ticketType = (TextView)itemView.findViewById(R.id.ticket_type);
            TextView ticketPrice = (TextView)itemView.findViewById(R.id.ticket_price);
            TextView ticketCount = (TextView)itemView.findViewById(R.id.ticket_count);
            ticketType.setText("儿童票");
            ticketPrice.setText(getString(R.string.total_price_text, String.format("%s+%s", PriceDiscountFormat.getPrice(price.getTotalPrice()), PriceDiscountFormat.getPrice(price.getTotalTax()))));
            ticketCount.setText(getString(R.string.count_text, childNum));
            priceDetailFrame.addView(itemView);
        }

        if(babyNum > 0&& priceMap.containsKey("BABY")) {
            CheckPriceEntity price = priceMap.get("BABY");
            View itemView = getLayoutInflater().inflate(R.layout.price_detail_item, null);
            TextView ticketType = (TextView)itemView.findViewById(R.id.ticket_type);
            TextView ticketPrice = (TextView)itemView.findViewById(R.id.ticket_price);
            TextView ticketCount = (TextView)itemView.findViewById(R.id.ticket_count);
            ticketType.setText("婴儿票");
            ticketPrice.setText(getString(R.string.total_price_text, String.format("%s+%s", PriceDiscountFormat.getPrice(price.getTotalPrice()), PriceDiscountFormat.getPrice(price.getTotalTax()))));
            ticketCount.setText(getString(R.string.count_text, babyNum));
            priceDetailFrame.addView(itemView);
        }

        // The service-fee row counts every passenger, matching how updateTotalPrice multiplies the
        // fee.
        if(mServiceFee > 0) {
            View itemView = getLayoutInflater().inflate(R.layout.price_detail_item, null);
            TextView ticketType = (TextView)itemView.findViewById(R.id.ticket_type);
            TextView ticketPrice = (TextView)itemView.findViewById(R.id.ticket_price);
            TextView ticketCount = (TextView)itemView.findViewById(R.id.ticket_count);
            ticketType.setText("服务费");
            ticketPrice.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mServiceFee)));
            ticketCount.setText(getString(R.string.count_text, adultNum + childNum + babyNum));
            priceDetailFrame.addView(itemView);
        }

        priceDetailFrame.setVisibility(View.VISIBLE);
        priceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.price_detail_down), null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press while some focused view other than the total frame exists collapses an open
        // breakdown. Returning true consumes the event, so that press reaches no child view.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if(v!=null && v.getId() != R.id.totalPriceFrame && priceDetailFrame.getVisibility() == View.VISIBLE) {
                priceDetailFrame.setVisibility(View.GONE);
                priceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.price_detail_up), null);
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Handles the service-fee response and releases its share of numOfTasks. A failed fee request
     * disables submission.
     */
    protected class GetServiceFeeListener implements ControllerListener<GetI18nFlightServiceFeeResponse> {
        @Override
        public void succeed(GetI18nFlightServiceFeeResponse response) {
            numOfTasks--;
            dismissLoadingDialog();
            GetI18nFlightServiceFeeResponse.Data data =  response.getData();
            // Only the per-ticket fixed method sets the fee. Any other method leaves mServiceFee
            // at 0.
            if("FIXED_PRICE_PER_TICKET".equals(data.getServiceFee().getMethod())) {
                mServiceFee = data.getServiceFee().getValue();
            }

            // A zero fee would not change the total, so the total is not recomputed.
            if(mServiceFee > 0.0) {
                updateTotalPrice();
            }
        }

        @Override
        public void fail(int withCode, String message, GetI18nFlightServiceFeeResponse response) {
            numOfTasks--;
            dismissLoadingDialog();
            Toast.makeText(I18nFillFlightOrderActivity.this, message, Toast.LENGTH_SHORT).show();
            // Disabling the submit button blocks booking while the fee is unknown.
            mSubmitButton.setEnabled(false);
        }

        @Override
        public void occurException(Exception e) {
            numOfTasks--;
            dismissLoadingDialog();
            Toast.makeText(I18nFillFlightOrderActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + e.getCause());
            mSubmitButton.setEnabled(false);
        }
    }


    /**
     * Shows order tags and validates the user's choices. When tags are not selectable, they are
     * stored but the views keep their layout visibility.
     */
    public static class TagController {

        private View titleView;
        private OrderTagListView contentView;

        private List<OrderTag> tags;
        private boolean isSelectable;

        public TagController(View titleView, OrderTagListView contentView) {
            this.titleView = titleView;
            this.contentView = contentView;
        }

        /**
         * isSelectable is stored even when the list is empty. Tags are only replaced for a
         * non-empty list, so an empty bind keeps earlier tags.
         */
        public void bind(List<OrderTag> tags, boolean isSelectable) {
            this.isSelectable = isSelectable;

            if(tags == null || tags.isEmpty()) {
                titleView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
            }
            else {
                this.tags = tags;
                if(isSelectable) {
                    contentView.setData(tags);
                    titleView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);

                }
            }

        }

        public void setEnabled(boolean enabled) {
            contentView.setEnabled(enabled);
        }

        public Collection<OrderTag> getSelectTags() {
            // In selectable mode this returns the list view's selection; otherwise all bound tags,
            // which are null if bind never received a non-empty list.
            return isSelectable ? contentView.getSelection() : tags;
        }

        /**
         * Fails when no tags were ever bound, or, in selectable mode, when any tag with values has
         * no selection. Only the first such tag is reported.
         */
        public boolean check() {
            boolean valid = true;

            Context context = contentView.getContext();

            if(tags == null || tags.isEmpty()) {
                Toast.makeText(context, "没有订单分类信息，请重新下单",
                        Toast.LENGTH_SHORT).show();
                valid = false;

            } else {
                if(isSelectable) {

                    for (OrderTag tag : tags) {
                        if (!tag.getSelectableValues().isEmpty() && !contentView.isSelected(tag)) {
                            String message = context.getString(R.string.message_select_tag, tag.getName());
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            valid = false;
                            break;
                        }
                    }

                }
            }

            return valid;
        }

    }

    /**
     * Owns the passenger list view and its adapter, and forwards row taps and removals to an
     * Action. The title stays disabled until an Action is bound.
     */
    public static class PassengerController {

        private View titleView;
        private NoScrollableListView contentView;

        private FlightPassengerListAdapter listAdapter;
        private Action action;

        public PassengerController (View titleView, NoScrollableListView contentView) {
            this.titleView = titleView;
            titleView.setEnabled(false);

            this.contentView = contentView;
            // Row removal happens here before the Action is told, so listeners see the list
            // already shortened.
            listAdapter = new FlightPassengerListAdapter(contentView.getContext(), new NoScrollableListView.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, long id) {
                    if(action != null) {
                        action.onPassengerEdit(getPassengers().get(position), position);
                    }
                }

                @Override
                public void onItemRemove(ViewGroup parent, View view, int position, long id) {
                    Passenger passenger = remove(position);
                    if(action != null) {
                        action.onPassengerRemove(passenger, position);
                    }
                }
            });

            this.contentView.setAdapter(listAdapter);
        }

        /**
         * Resign mode clears the title's drawables and passes the flag on to the adapter.
         */
        public void setResign(boolean resign) {
            if(resign) {
                ((TextView) titleView).setCompoundDrawables(null, null, null, null);
            }
            listAdapter.setResign(resign);
        }

        public void bind(Action action) {
            this.action = action;

            titleView.setEnabled(true);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(action != null) {
                        action.onPassengerRequest();
                    }
                }
            });
        }

        public void bind(List<Passenger> passengers) {
            // A null or empty list only hides the view. The adapter keeps its old data, so
            // getPassengers still returns it.
            if(passengers == null || passengers.isEmpty()) {
                contentView.setVisibility(View.GONE);
            }
            else {
                listAdapter.setData(passengers);
                listAdapter.notifyDataSetChanged();
                contentView.setVisibility(View.VISIBLE);
            }
        }

        public List<Passenger> getPassengers() {
            // Never returns null: a missing adapter list becomes a new empty list, which is not
            // stored back in the adapter.
            List<Passenger> passengers = listAdapter.getData();
            if(passengers == null) {
                passengers = new ArrayList<>();
            }

            return passengers;
        }

        /**
         * Valid only when the list is non-empty, holds at least the required total, and no type
         * exceeds its own limit; checks stop at the first failure. Example: a total of 3 with an
         * adult limit of 2 and three adults fails on the adult count.
         */
        public boolean check() {
            boolean valid = false;

            if(listAdapter.isEmpty()) {
                showShortToast(R.string.flight_add_passenger);
            } else {
                I18nFlightPassengerInfo passengerInfo = FlightCache.getI18nFlightPassengerInfo();
                if (getPassengers().size() < passengerInfo.getTotalNum()) {
                    showShortToast("乘机人少于" + passengerInfo.getTotalNum() + "人");
                } else {
                    int adultNum = 0;
                    int childNum = 0;
                    int babyNum = 0;
                    for (Passenger passenger : getPassengers()) {
                        String type = passenger.type;
                        if ("ADULT".equals(type)) {
                            adultNum++;
                        }
                        if ("CHILD".equals(type)) {
                            childNum++;
                        }
                        if ("BABY".equals(type)) {
                            babyNum++;
                        }
                    }
                    if (adultNum > passengerInfo.getAdultNum()) {
                        showShortToast("成人数超过" + passengerInfo.getAdultNum() + "人限制");
                    } else if (childNum > passengerInfo.getChildNum()) {
                        showShortToast("儿童数超过" + passengerInfo.getChildNum() + "人限制");
                    } else if (babyNum > passengerInfo.getBabyNum()) {
                        showShortToast("婴儿数超过" + passengerInfo.getBabyNum() + "人限制");
                    } else {
                        valid = true;
                    }
                }
            }

            return valid;
        }

        private Passenger remove(int position) {
            // Removes the entry from the adapter's data list in place and refreshes the view.
            Passenger passenger = listAdapter.getData().remove(position);
            listAdapter.notifyDataSetChanged();
            return passenger;
        }

        private void showShortToast(int msgId) {
            Toast.makeText(contentView.getContext(), msgId, Toast.LENGTH_SHORT).show();
        }

        private void showShortToast(String msg) {
            Toast.makeText(contentView.getContext(), msg, Toast.LENGTH_SHORT).show();
        }

        public interface Action {

            void onPassengerRequest();

            void onPassengerRemove(Passenger passenger, int position);

            void onPassengerEdit(Passenger passenger, int position);
        }

    }

    /**
     * Inflates one row per flight segment into the given frame. Each row gets times, airports and,
     * between segments, the layover city and length.
     */
    public static class SegmentsController {

        /**
         * Segment times come as "yyyy-MM-dd'T'HH:mm:ss", as the activity's format reads them.
         */
        private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());

        private LinearLayout contentFrame;

        public SegmentsController(LinearLayout contentFrame) {
            this.contentFrame = contentFrame;
        }


        public void bind(List<FlightSegmentEntity> flightSegments, boolean isShowCabinName) {
            // Nothing is added for a null or empty list. Otherwise, rows are appended after any
            // views already in the frame.
            if(flightSegments == null || flightSegments.isEmpty()) {
                return;
            }

            LayoutInflater inflater = LayoutInflater.from(contentFrame.getContext());
            int size = flightSegments.size();
            int last = size - 1;
            for (int i = 0; i < size; i++) {
                // Inflated with attachToRoot false and then added explicitly, so the layout params
                // come from the frame.
                View view = inflater.inflate(R.layout.i18n_flight_segment_info, contentFrame, false);
                contentFrame.addView(view);

                FlightSegmentEntity segment = flightSegments.get(i);

                TextView airlineCompany = (TextView) view.findViewById(R.id.airlineCompany);
                airlineCompany.setText(segment.getAirlineCompanyName());

                TextView flightCode = (TextView) view.findViewById(R.id.flightCode);
                flightCode.setText(segment.getFlightCode());

                TextView flightType = (TextView) view.findViewById(R.id.flightType);
                flightType.setText(segment.getAirplaneTypeDescription());

                TextView cabinName = (TextView) view.findViewById(R.id.cabinName);
                if(isShowCabinName) {
                    // the first segment's cabin name holds one line per segment
                    if (flightSegments.get(0).getCabinName() != null && flightSegments.get(0).getCabinName().contains("\n")) {
                        // Segment i takes line i, and later segments reuse the last line. Example:
                        // lines Economy and Business over three segments give Economy, Business,
                        // Business.
                        if (i < flightSegments.get(0).getCabinName().split("\n").length) {
                            cabinName.setText(flightSegments.get(0).getCabinName().split("\n")[i]);
                        } else {
                            cabinName.setText(flightSegments.get(0).getCabinName().split("\n")[flightSegments.get(0).getCabinName().split("\n").length-1]);
                        }
                    } else {
                        // Without a newline, the first segment's whole cabin name is shown on
                        // every row.
                        cabinName.setText(flightSegments.get(0).getCabinName());
                    }
                }
                else {
                    cabinName.setText("");
                }


                Date depDateTime = null;
                try {
                    // parse(String) reads from the start of the text and ignores anything after
                    // the minutes, so seconds are dropped. On a parse failure, the date views keep
                    // their layout text.
                    depDateTime = DATE_FORMAT.parse(segment.getDepDateTime());
                    TextView depTime = (TextView) view.findViewById(R.id.depTime);
                    depTime.setText(DateFormatUtils.format(depDateTime, "HH:mm", Locale.getDefault()));

                    TextView depDate = (TextView) view.findViewById(R.id.depDate);
                    depDate.setText(DateFormatUtils.format(depDateTime, "MM月dd日", Locale.getDefault()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Date arrDateTime = null;
                try {
                    arrDateTime = DATE_FORMAT.parse(segment.getArrDateTime());
                    TextView arrTime = (TextView) view.findViewById(R.id.arrTime);
                    arrTime.setText(DateFormatUtils.format(arrDateTime, "HH:mm", Locale.getDefault()));

                    TextView arrDate = (TextView) view.findViewById(R.id.arrDate);
                    arrDate.setText(DateFormatUtils.format(arrDateTime, "MM月dd日", Locale.getDefault()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                TextView duration = (TextView) view.findViewById(R.id.duration);
                String flightTime = segment.getFlightTime();
                duration.setText(flightTime);

                TextView depAirportCode = (TextView) view.findViewById(R.id.depAirport);
                // Shows the airport code on one line, then the short name and terminal on the
                // next.
                depAirportCode.setText(segment.getDepAirportCode() + "\n" + segment.getDepAirportShortName() + " " + segment.getDepTerminal());

                TextView arrAirportCode = (TextView) view.findViewById(R.id.arrAirport);
                arrAirportCode.setText(segment.getArrAirportCode() + "\n" + segment.getArrAirportShortName() + " " + segment.getArrTerminal());

                // Every segment but the last shows dividers and, when both times parse, the
                // layover at this segment's arrival city.
                if (i != last) {
                    view.findViewById(R.id.dividerTop).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.dividerBottom).setVisibility(View.VISIBLE);

                    Date nextDepDateTime = null;
                    try {
                        nextDepDateTime = DATE_FORMAT.parse(flightSegments.get(i + 1).getDepDateTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (nextDepDateTime != null && arrDateTime != null) {
                        // The layover is the next departure minus this arrival, in milliseconds.
                        // Arrival 10:20 and next departure 13:05 give 9,900,000 ms, shown as
                        // 2小时45分钟.
                        long duration2 = nextDepDateTime.getTime() - arrDateTime.getTime();

                        TextView transitAirport = (TextView) view.findViewById(R.id.transitAirport);
                        transitAirport.setText(segment.getArrCityName());

                        TextView leftTime = (TextView) view.findViewById(R.id.leftTime);
                        leftTime.setText(DurationFormatUtils.formatDuration(duration2, "H小时m分钟"));

                        view.findViewById(R.id.transit_info).setVisibility(View.VISIBLE);
                    }
                }

            }

        }

    }


    /**
     * Stores the rule result for submitOrder and shows the need_access hint when the trip does not
     * pass. Failures leave the result null, which blocks business submission.
     */
    private class TravelRuleCheckingListener implements ControllerListener<TravelRuleCheckingResponse> {

        @Override
        public void succeed(TravelRuleCheckingResponse response) {
            Logger.e("TravelRuleCheckingListener.succeed() -- start");
            mTravelRuleCheckingData = response.getData();
            if(mTravelRuleCheckingData.isCanPass()) {
                findViewById(R.id.need_access).setVisibility(View.GONE);
            } else {
                findViewById(R.id.need_access).setVisibility(View.VISIBLE);
            }
            numOfTasks--;
            dismissLoadingDialog();
        }

        @Override
        public void fail(int withCode, String message, TravelRuleCheckingResponse response) {
            numOfTasks--;
            dismissLoadingDialog();
            if(mIsActive) {
                Toast.makeText(I18nFillFlightOrderActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            numOfTasks--;
            dismissLoadingDialog();
            Toast.makeText(I18nFillFlightOrderActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + e.getCause());
        }
    }

}

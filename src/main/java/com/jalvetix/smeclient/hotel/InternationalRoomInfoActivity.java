/*
 * Shows one international hotel's details and bookable room rates, and lets the user change the
 * stay dates or pick a rate to order. Selection state lives in SmeCache: onCreate restores it from
 * the saved bundle, initData copies the hotel and dates into fields, and onSaveInstanceState
 * writes it back. A hotel-detail request is sent on create and again after each date change. Its
 * listener loads the header image and hands the rooms to a background sort. When the sort
 * finishes, a Handler message builds one row per rate group on the main thread. Tapping an enabled
 * order button stores the room, detail and rate in SmeCache before opening the order form.
 */
package com.jalvetix.smeclient.hotel;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.GetRoomInfoParam;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.GetHotelDetailResponse.HotelDetail;
import com.jalvetix.hotel.response.GetHotelDetailResponse.ImageInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomRate;
import com.jalvetix.hotel.response.GetRoomInfoResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.HotelDateChooser;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Lint's API-level check is turned off for the whole class; the animation code in the image
 * listener instead guards its calls with runtime SDK_INT checks.
 */
@SuppressLint("NewApi")
public class InternationalRoomInfoActivity extends BaseActivity implements ControllerListener<GetRoomInfoResponse> {

    /**
     * Sent by the sort thread once mRooms is ordered; handleMessage then builds the room rows.
     */
    private static final int MESSAGE_SORT_SUCCESS = 1;

    /**
     * Request code for the date chooser; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_CHANGE_HOTEL_DATE = 2;

    /**
     * Read from SmeCache in initData; while it is null, initView binds no views and
     * requestGetHotelDetail only shows a toast.
     */
    private HotelInfo mSelectHotel;

    /**
     * Replaced from SmeCache after the date chooser returns OK, so it always matches the dates
     * sent with the latest detail request.
     */
    private Calendar mCheckInDate;

    private Calendar mCheckOutDate;

    /**
     * Rooms from the latest hotel detail. They are sorted in place on a worker thread and then
     * read by showRooms on the main thread.
     */
    private List<RoomInfo> mRooms;

    private LinearLayout mRoomListView;

    private TextView mNoAvailableRoomText;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mDisplayImageOptions;

    private ImageView mHotelImageView;

    /**
     * Screen width in pixels, captured in initData alongside the room-icon height dimension below.
     */
    private int mHotelImageWidth;

    private int mHotelImageHeight;

    private TextView mCountTextView;

    private View mHotelImageLayout;

    private TextView mHotelDurationTextView;

    /**
     * Set before displayRoomInfo runs, so by the time any order button exists it holds the detail
     * that the button copies into SmeCache.
     */
    private HotelDetail mHotelDetailInfo;
    
    /**
     * Recycled and cleared in onDestroy when non-null.
     */
    private Bitmap mTargetIcon;

    /**
     * Created while the activity is constructed on the main thread, so the no-argument constructor
     * binds it to the main looper and handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {
                case MESSAGE_SORT_SUCCESS:
                    // The loading dialog stays up through the background sort and is closed only
                    // here, once the rows are ready to build.
                    dismissLoadingDialog();
                    showRooms();
                    // Reverses the hidden list and empty-state text that displayRoomInfo or
                    // onActivityResult may have left behind.
                    mRoomListView.setVisibility(View.VISIBLE);
                    mNoAvailableRoomText.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Ends the detail load in one of two ways: an empty-room message now, or a background sort
     * whose completion message renders the rows.
     */
    private void displayRoomInfo(HotelDetail hotelDetailInfo) {
        List<RoomInfo> rooms = hotelDetailInfo.getRooms();
        // A null or empty room list finishes the load here, so no sort thread runs and no
        // completion message follows.
        if (rooms == null || rooms.isEmpty()) {
            mNoAvailableRoomText.setVisibility(View.VISIBLE);
            mRoomListView.setVisibility(View.GONE);
            dismissLoadingDialog();
        } else {
            mRooms = rooms;
            
            requestSort();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies every selection written by onSaveInstanceState back into SmeCache, one key at a
        // time, skipping keys that are absent or null.
        if (savedInstanceState != null) {
            HotelCity city = (HotelCity) savedInstanceState
                    .getSerializable("select_city");
            if (city != null) {
                SmeCache.setSelectHotelCity(city);
            }
            Calendar startCalendar = (Calendar) savedInstanceState
                    .getSerializable("check_in_date");
            if (startCalendar != null) {
                SmeCache.setSelectCheckInDate(startCalendar);
            }
            Calendar endCalendar = (Calendar) savedInstanceState
                    .getSerializable("check_out_date");
            if (endCalendar != null) {
                SmeCache.setSelectCheckOutDate(endCalendar);
            }
            LatLonPoint targetPoint = (LatLonPoint) savedInstanceState
                    .getParcelable("select_point");
            if (targetPoint != null) {
                SmeCache.setSelectLocationPoint(targetPoint);
            }
            InternationalHotelCity internationalCity = (InternationalHotelCity) savedInstanceState
                    .getSerializable("select_international_city");
            if (internationalCity != null) {
                SmeCache.setSelectInternationalHotelCity(internationalCity);
            }
            HotelIntegralFilter filter = (HotelIntegralFilter) savedInstanceState
                    .getSerializable("filter");
            if (filter != null) {
                SmeCache.setHotelFilter(filter);
            }
            HotelInfo hotelInfo = (HotelInfo) savedInstanceState
                    .getSerializable("select_hotel");
            if (hotelInfo != null) {
                SmeCache.setSelectInternationalHotelInfo(hotelInfo);
            }
        }
        
        // The restore above must run first so initData reads restored values, and initView needs
        // the dates that initData loads.
        setContentView(R.layout.international_room_info);
        initData();
        initView();
        
        requestGetHotelDetail();
    }

    @Override
    protected String getActionBarTitle() {
        return "酒店详情";
    }

    private void initData() {
        mSelectHotel = SmeCache.getSelectInternationalHotelInfo();
        mCheckInDate = SmeCache.getSelectCheckInDate();
        mCheckOutDate = SmeCache.getSelectCheckOutDate();
        // The app default icon stands in while loading, for an empty URI and on failure; results
        // are cached in memory and on disk.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.app_default_icon)
        .showImageForEmptyUri(R.drawable.app_default_icon)
        .showImageOnFail(R.drawable.app_default_icon).cacheInMemory(true)
        .cacheOnDisc(true).build();
        mImageLoader = ImageLoader.getInstance();
        // Both sizes are only logged in this class.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mHotelImageWidth = metrics.widthPixels;
        mHotelImageHeight = getResources().getDimensionPixelSize(R.dimen.default_room_icon_height);

        Logger.e("initData() -- mHotelImageWidth is " + mHotelImageWidth);
        Logger.e("initData() -- mHotelImageHeight is " + mHotelImageHeight);
    }

    private void initView() {
        // With no selected hotel, no views are looked up, so the view fields stay null.
        if (mSelectHotel != null) {
            TextView hotelNameText = (TextView) findViewById(R.id.hotel_name_text);
            hotelNameText.setText(mSelectHotel.getName());
            TextView hotelAddressText = (TextView) findViewById(R.id.hotel_address_text);
            hotelAddressText.setText(mSelectHotel.getAddress());
            TextView hotelReviewText = (TextView) findViewById(R.id.hotel_review_text);
            String reviewScore = mSelectHotel.getReviewScore();
            // The score may arrive as the literal text "null" as well as a real null; both show
            // the no-review string.
            if (reviewScore == null || "null".equals(reviewScore)) {
                hotelReviewText.setText(getString(R.string.hotel_no_review));
            } else {
                // The formatted resource string is parsed as HTML, so any markup it contains is
                // rendered instead of shown as text.
                hotelReviewText.setText(Html.fromHtml(getString(
                        R.string.hotel_review_text, reviewScore)));
            }
            mRoomListView = (LinearLayout) findViewById(R.id.room_list);
            mNoAvailableRoomText = (TextView) findViewById(R.id.no_available_room_text);
            mHotelImageView = (ImageView) findViewById(R.id.hotel_image);
            mCountTextView = (TextView) findViewById(R.id.icon_count_text);
            mHotelImageLayout = findViewById(R.id.hotel_image_layout);
            
            View mapButton = findViewById(R.id.hotel_map);
            mapButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    InternationalRoomInfoActivity.this.startActivity(new Intent(InternationalRoomInfoActivity.this, HotelLocationMapActivity.class));
                }
            });
            
            mHotelDurationTextView = (TextView) findViewById(R.id.hotel_live_duration);
            mHotelDurationTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The result comes back through onActivityResult under
                    // REQUEST_CHANGE_HOTEL_DATE.
                    startActivityForResult(new Intent(InternationalRoomInfoActivity.this, HotelDateChooser.class), REQUEST_CHANGE_HOTEL_DATE);
                }
            });
            
            // Calendar.MONTH counts from zero, hence the +1. For example, check-in on 5 March and
            // check-out on 8 March prints months 3 and 3, days 5 and 8, and computeLiveDays gives
            // 3 nights.
            mHotelDurationTextView.setText(String.format("%1$d月%2$d日入住 %3$d月%4$d日离店 共%5$d晚", mCheckInDate.get(Calendar.MONTH) + 1, mCheckInDate.get(Calendar.DAY_OF_MONTH), mCheckOutDate.get(Calendar.MONTH) + 1, mCheckOutDate.get(Calendar.DAY_OF_MONTH), computeLiveDays()));
        }
    }

    /**
     * Requests hotel details for the cached international city, the selected hotel and the current
     * dates; results arrive in HotelDetailControllerListener.
     */
    private void requestGetHotelDetail() {
        if (mSelectHotel == null) {
            Toast.makeText(getApplicationContext(),"因网络原因，获取酒店详情失败", Toast.LENGTH_SHORT)
                    .show();
        } else {
            showLoadingDialog("正在获取酒店详情信息");
            HotelCity selectSmeCity = SmeCache.getSelectInternationalHotelCity();
            // The arguments are the international city's code, the hotel's source id and source,
            // both dates, a true flag, the adult count from SmeCache, and "Y" or "N" for the
            // business flag.
            HotelController.call(false,
                    HotelClientService.HotelServiceType.GET_HOTEL_DETAIL, new HotelDetailControllerListener(),
                    selectSmeCity.getCityCode(), mSelectHotel.getSourceId(), mSelectHotel.getSource(),
                    mCheckInDate, mCheckOutDate, true, SmeCache.getAdultNum(), SmeCache.isBusiness() ? "Y" : "N");
        }
    }

    /**
     * Builds a room-info parameter from the hotel source id and dates, and sends it with this
     * activity as listener; cancelling the loading dialog finishes the activity.
     */
    private void requestGetRoomInfo() {
        if (mSelectHotel == null || mCheckInDate == null
                || mCheckOutDate == null) {
            Toast.makeText(getApplicationContext(),"因网络原因，获取房型列表失败", Toast.LENGTH_SHORT)
                    .show();
        } else {
            GetRoomInfoParam param = new GetRoomInfoParam();
            param.setHotelSourceId(mSelectHotel.getSourceId());
            param.setCheckInDate(mCheckInDate);
            param.setCheckOutDate(mCheckOutDate);
            showLoadingDialog("正在获取房型列表",
                    new OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });
            HotelController.call(false, HotelClientService.HotelServiceType.GET_ROOM_INFO, this, param);
        }
    }

    @Override
    public void succeed(GetRoomInfoResponse response) {
    }

    /**
     * Sorts off the main thread; the rows are built only after the message reaches mHandler.
     */
    private void requestSort() {
        new Thread() {

            @Override
            public void run() {
                // Sorts the shared list in place, so showRooms later iterates the reordered mRooms
                // rather than a copy.
                Collections.sort(mRooms, new RoomPriceComparator());
                mHandler.sendEmptyMessage(MESSAGE_SORT_SUCCESS);
            }
        }.start();
    }

    // Available rooms first, then by ascending price
    private static class RoomPriceComparator implements Comparator<RoomInfo> {
        /**
         * Returns -1 if only lhs is available and 1 if only rhs is; otherwise it compares prices.
         * For example, an available room at 300 against an unavailable one at 100 gives -1, so the
         * available room comes first despite costing more.
         */
        @Override
        public int compare(RoomInfo lhs, RoomInfo rhs) {
            int result = -1;
            // False only when lhs is available and rhs is not, which keeps the initial -1.
            if (!lhs.isAvailable() || rhs.isAvailable()) {
                if (!lhs.isAvailable() && rhs.isAvailable()) {
                    result = 1;
                } else {
                    if (lhs.getPrice() < rhs.getPrice()) {
                        result = -1;
                    } else if (lhs.getPrice() > rhs.getPrice()) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                }
            }
            return result;
        }
    }

    /**
     * Skips the dialog and toast once the activity is finishing. Otherwise it shows the server
     * message, or a fixed fallback when that message is null or empty.
     */
    @Override
    public void fail(int errorCode, String errorMessage, GetRoomInfoResponse bean) {
        if (!isFinishing()) {
            dismissLoadingDialog();
            if (StringUtils.isNotEmpty(errorMessage)) {
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "获取房型列表失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each key here must match the one read back in onCreate; the selections are stored before the
     * superclass call writes the view state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("select_city",
                SmeCache.getSelectHotelCity());
        outState.putSerializable("select_international_city",
                SmeCache.getSelectInternationalHotelCity());
        outState.putSerializable("check_in_date",
                SmeCache.getSelectCheckInDate());
        outState.putSerializable("check_out_date",
                SmeCache.getSelectCheckOutDate());
        outState.putParcelable("select_point",
                SmeCache.getSelectLocationPoint());
        outState.putSerializable("filter",
                SmeCache.getHotelFilter());
        outState.putSerializable("select_hotel", SmeCache.getSelectInternationalHotelInfo());
        super.onSaveInstanceState(outState);
    }

    /**
     * Like fail, this does nothing while finishing, and it always shows the same network-failure
     * toast.
     */
    @Override
    public void occurException(Exception exception) {
        if (!isFinishing()) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(),"因网络原因，获取房型列表失败", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    
    /**
     * Recycling frees the bitmap's pixel memory without waiting for garbage collection; the field
     * is cleared so the recycled bitmap is not reused.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTargetIcon != null) {
            mTargetIcon.recycle();
            mTargetIcon = null;
        }
    }
    
    /**
     * Only a successful date change is handled here; every other result goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHANGE_HOTEL_DATE){
            // The new dates are read from SmeCache, not from the result intent.
            mCheckInDate = SmeCache.getSelectCheckInDate();
            mCheckOutDate = SmeCache.getSelectCheckOutDate();
            mHotelDurationTextView.setText(String.format("%1$d月%2$d日入住 %3$d月%4$d日离店 共%5$d晚", mCheckInDate.get(Calendar.MONTH) + 1, mCheckInDate.get(Calendar.DAY_OF_MONTH), mCheckOutDate.get(Calendar.MONTH) + 1, mCheckOutDate.get(Calendar.DAY_OF_MONTH), computeLiveDays()));
            mNoAvailableRoomText.setVisibility(View.GONE);
            // Old rows are removed and the list hidden, so stale prices for the previous dates are
            // not shown while the new request loads.
            mRoomListView.removeAllViews();
            mRoomListView.setVisibility(View.GONE);
            requestGetHotelDetail();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Counts nights as the difference of whole days since the epoch, each taken by integer
     * division of epoch milliseconds, so it counts UTC midnight crossings.
     */
    private int computeLiveDays() {
        // For example, check-in at day 19000 plus 14 hours and check-out at day 19002 plus 2 hours
        // gives 19002 - 19000 = 2.
        return (int) ((mCheckOutDate.getTimeInMillis() / (1000L * 3600L * 24L)) - (mCheckInDate.getTimeInMillis() / (1000L * 3600L * 24L)));
    }

    /**
     * Rebuilds the list from scratch. Each room contributes one row per rate group, and rooms with
     * null or empty rates add nothing.
     */
    private void showRooms() {
        mRoomListView.removeAllViews();
        LayoutInflater li = LayoutInflater.from(this);
        for (final RoomInfo room : mRooms) {
            ArrayList<ArrayList<RoomRate>> rates = room.getRates();
            if (rates == null || rates.isEmpty()) {
                continue;
            }
            // Each inner list is one rate group. It gets its own inflated row, with three supplier
            // slots filled by source.
            for (final ArrayList<RoomRate> ratesList : rates) {
                ViewGroup roomParent = (ViewGroup) li.inflate(R.layout.room_info_item, null);
                TextView roomTypeText = (TextView) roomParent
                        .findViewById(R.id.room_type_text);


                LinearLayout firstSupplierLayout = (LinearLayout) roomParent
                        .findViewById(R.id.first_supplier_layout);
                TextView firstRoomPriceText = (TextView) roomParent
                        .findViewById(R.id.first_room_price_text);
                TextView roomServiceText = (TextView) roomParent
                        .findViewById(R.id.service_text);

                Button firstOrderButton = (Button) roomParent
                        .findViewById(R.id.first_place_order_button);
                TextView firstFullRoomText = (TextView) roomParent
                        .findViewById(R.id.first_full_room_text);
                
                TextView firstSupplierNameText = (TextView) roomParent
                        .findViewById(R.id.first_supplier_name);
                
                TextView firstSupplierStatusNameText = (TextView) roomParent
                        .findViewById(R.id.first_room_status_name);


                LinearLayout secondSupplierLayout = (LinearLayout) roomParent
                        .findViewById(R.id.second_supplier_layout);
                TextView secondRoomPriceText = (TextView) roomParent
                        .findViewById(R.id.second_room_price_text);

                Button secondOrderButton = (Button) roomParent
                        .findViewById(R.id.second_place_order_button);
                TextView secondFullRoomText = (TextView) roomParent
                        .findViewById(R.id.second_full_room_text);
                
                TextView secondSupplierNameText = (TextView) roomParent
                        .findViewById(R.id.second_supplier_name);
                
                TextView secondSupplierStatusNameText = (TextView) roomParent
                        .findViewById(R.id.second_room_status_name);


                LinearLayout thirdSupplierLayout = (LinearLayout) roomParent
                        .findViewById(R.id.third_supplier_layout);
                TextView thirdRoomPriceText = (TextView) roomParent
                        .findViewById(R.id.third_room_price_text);

                Button thirdOrderButton = (Button) roomParent
                        .findViewById(R.id.third_place_order_button);
                TextView thirdFullRoomText = (TextView) roomParent
                        .findViewById(R.id.third_full_room_text);
                
                TextView thirdSupplierNameText = (TextView) roomParent
                        .findViewById(R.id.third_supplier_name);
                
                TextView thirdSupplierStatusNameText = (TextView) roomParent
                        .findViewById(R.id.third_room_status_name);


                // Each rate goes to one of three slots by its source string; rates with any other
                // source are ignored. If a group holds two rates with the same source, the later
                // one overwrites the slot's texts and listener.
                for (final RoomRate rate : ratesList) {
                    // Matching the first source string fills the first slot. Slots with no
                    // matching rate are left untouched by this loop.
                    if (rate.getSource().equals("huawei")) {
                        firstSupplierNameText.setText(rate.getSourceName());
                        firstSupplierStatusNameText.setText(rate.getRoomStatusName());


                        firstSupplierLayout.setVisibility(View.VISIBLE);
                        // The average rate is rounded to a whole number before formatting. For
                        // example, 328.6 becomes 329 and 328.4 becomes 328.
                        firstRoomPriceText.setText(Html
                                .fromHtml(getString(
                                        R.string.hotel_item_price2,
                                        com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(Math
                                                .round(rate.getAverageRate())))));
                        // A rate with status true shows an enabled order button. Otherwise the
                        // button is disabled and hidden, and the full-room text appears.
                        if (rate.isStatus()) {
                            firstOrderButton.setVisibility(View.VISIBLE);
                            firstOrderButton.setEnabled(true);
                            firstFullRoomText.setVisibility(View.GONE);
                        } else {
                            firstOrderButton.setEnabled(false);
                            firstOrderButton.setVisibility(View.GONE);
                            firstFullRoomText.setVisibility(View.VISIBLE);
                        }
                        // The listener is set even when the button is disabled. A tap stores the
                        // room, the current hotel detail and this rate in SmeCache, which the
                        // order screen then opens with.
                        firstOrderButton.setOnClickListener(new View.OnClickListener() {
    
                            @Override
                            public void onClick(View v) {
                                SmeCache.setSelectInternationalRoomInfo(room);
                                SmeCache.setInternationalHotelDetail(mHotelDetailInfo);
                                SmeCache.setSelectInternationalRoomRate(rate);
                                Intent intent = new Intent(InternationalRoomInfoActivity.this, InternationalFillHotelOrderActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else if (rate.getSource().equals("maiwang")) {
                        secondSupplierNameText.setText(rate.getSourceName());
                        secondSupplierStatusNameText.setText(rate.getRoomStatusName());


                        secondSupplierLayout.setVisibility(View.VISIBLE);
                        // Same rounding and formatting as the first slot, for the second source.
                        secondRoomPriceText.setText(Html
                                .fromHtml(getString(
                                        R.string.hotel_item_price2,
                                        com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(Math
                                                .round(rate.getAverageRate())))));
                        if (rate.isStatus()) {
                            secondOrderButton.setVisibility(View.VISIBLE);
                            secondOrderButton.setEnabled(true);
                            secondFullRoomText.setVisibility(View.GONE);
                        } else {
                            secondOrderButton.setEnabled(false);
                            secondOrderButton.setVisibility(View.GONE);
                            secondFullRoomText.setVisibility(View.VISIBLE);
                        }
                        secondOrderButton.setOnClickListener(new View.OnClickListener() {
    
                            @Override
                            public void onClick(View v) {
                                SmeCache.setSelectInternationalRoomInfo(room);
                                SmeCache.setInternationalHotelDetail(mHotelDetailInfo);
                                SmeCache.setSelectInternationalRoomRate(rate);
                                Intent intent = new Intent(InternationalRoomInfoActivity.this, InternationalFillHotelOrderActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else if (rate.getSource().equals("consult")) {
                        thirdSupplierNameText.setText(rate.getSourceName());
                        thirdSupplierStatusNameText.setText(rate.getRoomStatusName());


                        thirdSupplierLayout.setVisibility(View.VISIBLE);
                        // Same rounding and formatting as the first slot, for the third source.
                        thirdRoomPriceText.setText(Html
                                .fromHtml(getString(
                                        R.string.hotel_item_price2,
                                        com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(Math
                                                .round(rate.getAverageRate())))));
                        if (rate.isStatus()) {
                            thirdOrderButton.setVisibility(View.VISIBLE);
                            thirdOrderButton.setEnabled(true);
                            thirdFullRoomText.setVisibility(View.GONE);
                        } else {
                            thirdOrderButton.setEnabled(false);
                            thirdOrderButton.setVisibility(View.GONE);
                            thirdFullRoomText.setVisibility(View.VISIBLE);
                        }
                        thirdOrderButton.setOnClickListener(new View.OnClickListener() {
    
                            @Override
                            public void onClick(View v) {
                                SmeCache.setSelectInternationalRoomInfo(room);
                                SmeCache.setInternationalHotelDetail(mHotelDetailInfo);
                                SmeCache.setSelectInternationalRoomRate(rate);
                                Intent intent = new Intent(InternationalRoomInfoActivity.this, InternationalFillHotelOrderActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
                // The room name labels the row, and its description is joined onto the service
                // text below.
                String description = null;
                if (room != null) {
                    roomTypeText.setText(room.getName());
                    description = room.getDescription();
                }
                
                // The first rate's name labels the whole group. An empty group would make get(0)
                // throw IndexOutOfBoundsException.
                String name = ratesList.get(0).getName();
    
                // The text is built from the rate name, a full-width space, and then the
                // description; either part is left out when it is null or empty.
                StringBuilder text = new StringBuilder();
                if (StringUtils.isNotEmpty(name)) {
                    text.append(name);
                    text.append("　");
                }
                if (StringUtils.isNotEmpty(description)) {
                    text.append(description);
                }
                
                roomServiceText.setText(text);
                
                // Rows are appended in the sorted room order, with groups in list order within
                // each room.
                mRoomListView.addView(roomParent);
            }
        }
    }

    /**
     * Handles the hotel-detail response. Every path ends with the loading dialog dismissed, either
     * directly or after the room sort completes.
     */
    private class HotelDetailControllerListener implements ControllerListener<GetHotelDetailResponse> {
        
        @Override
        public void succeed(GetHotelDetailResponse response) {
            // Assigned before displayRoomInfo so the order buttons built later carry this detail
            // into SmeCache.
            mHotelDetailInfo = response.getHotelDetail();
            if (mHotelDetailInfo == null) {
                dismissLoadingDialog();
                // A response without detail is reported as having no rooms, and the list views are
                // left as they are.
                Toast.makeText(InternationalRoomInfoActivity.this, getResources().getString(R.string.hotel_have_no_room_msg), Toast.LENGTH_SHORT).show();
            } else {
                displayRoomInfo(mHotelDetailInfo);

                // Only the first image is shown in the header; the full list is used for the
                // counter and the gallery.
                List<ImageInfo> hotelImages = mHotelDetailInfo.getImages();

                if (hotelImages != null && !hotelImages.isEmpty()) {
                    final ImageInfo image = hotelImages.get(0);
                    // Loads into mHotelImageView asynchronously; only the completion callback has
                    // work to do, while the start, failure and cancel callbacks are empty.
                    mImageLoader.displayImage(image.getUrl(),
                            mHotelImageView, mDisplayImageOptions, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                        Bitmap loadedImage) {
                                    
                                    ImageView cv = (ImageView) view;
                                    cv.setImageBitmap(loadedImage);
                                    // Shows how many images the hotel has, not which one is
                                    // displayed.
                                    mCountTextView.setText(Integer.toString(hotelImages.size()));
                                    
                                    // The header slides in from this height above its final
                                    // position.
                                    int commonIconHeight = getResources().getDimensionPixelSize(R.dimen.default_room_icon_height);
                                    
                                    int version = Build.VERSION.SDK_INT;

                                    Logger.e("version is " + version);
                                    if (version >= Build.VERSION_CODES.HONEYCOMB) {
                                        // Animates the layout's y property from minus the icon
                                        // height to 0, so it drops down into place.
                                        ObjectAnimator appearingAnim = ObjectAnimator.ofFloat(mHotelImageLayout, "y", -commonIconHeight, 0f);

                                        LayoutTransition transition = new LayoutTransition();

                                        transition.setAnimator(LayoutTransition.APPEARING, appearingAnim);
                                        
                                        // 4.1 以上设置动画
                                        if (version >= Build.VERSION_CODES.JELLY_BEAN) {    
                                            // enableTransitionType exists only from API 16, hence
                                            // this extra version check.
                                            transition.enableTransitionType(LayoutTransition.APPEARING);
                                        }
                                        
                                        ViewParent parent = mHotelImageLayout.getParent();
                                        ViewGroup layout = (ViewGroup) parent;
                                        // The transition goes on the parent, because
                                        // LayoutTransition animates children that appear inside
                                        // the group it is set on. The visibility change that
                                        // follows triggers the APPEARING animator.
                                        layout.setLayoutTransition(transition);
                                    }
                                    // 设置layout可见完成动画显示
                                    mHotelImageLayout.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                    // The tap opens the image viewer with every hotel image, not just the first
                    // one.
                    mHotelImageView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The list is copied into an ArrayList so it can go into the intent
                            // through the Serializable putExtra overload.
                            ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
                            images.addAll(hotelImages);

                            Intent intent = new Intent(InternationalRoomInfoActivity.this,
                                    DisplayHotelIconActivity.class);
                            intent.putExtra("hotel_icons", images);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
        
        /**
         * Logs the code and message, then dismisses the dialog and toasts the server message as
         * given.
         */
        @Override
        public void fail(int code, String message, GetHotelDetailResponse response) {
            Logger.e("fail() -- code is " + code);
            Logger.e("fail() -- message is " + message);
            
            dismissLoadingDialog();
            Toast.makeText(InternationalRoomInfoActivity.this, message, Toast.LENGTH_SHORT).show();
        }
        
        /**
         * Logs and prints the stack trace, then dismisses the dialog and shows the generic
         * request-failed string.
         */
        @Override
        public void occurException(Exception exception) {
            Logger.e("occurException() -- exception is " + exception);
            exception.printStackTrace();
            dismissLoadingDialog();
            
            Toast.makeText(InternationalRoomInfoActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
        }
    }
}

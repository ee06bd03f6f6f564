/*
 * Shows one hotel's details and its room rates for the stay dates held in SmeCache, and lets the
 * user change the dates, open the map, browse the photos or start an order. onCreate copies any
 * saved state back into SmeCache. initData then reads the hotel and dates from the cache, initView
 * fills the header, and requestGetHotelDetail asks HotelController for the detail through
 * HotelDetailControllerListener. On success the rooms are sorted on a background thread, and
 * mHandler builds the room rows through showRooms. A loading dialog is shown when the request
 * starts and dismissed on each path that ends it: failure, exception, no detail, no rooms, or the
 * sort finishing.
 */
package com.jalvetix.smeclient.hotel;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.GetHotelDetailResponse.HotelDetail;
import com.jalvetix.hotel.response.GetHotelDetailResponse.ImageInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomRate;
import com.jalvetix.hotel.response.GetRoomInfoResponse;
import com.jalvetix.product.sme.HotelClientService.HotelServiceType;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.HotelDateChooser;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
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

@SuppressLint("NewApi")
public class RoomInfoActivity extends BaseActivity implements ControllerListener<GetRoomInfoResponse> {
	/**
	 * Value of a message's what field once the background sort has finished and the rows can be
	 * built.
	 */
	private static final int		MESSAGE_SORT_SUCCESS = 1;
	/**
	 * Request code that onActivityResult matches to recognise a return from the date chooser.
	 */
	private static final int		REQUEST_CHANGE_HOTEL_DATE = 2;
	
	private HotelInfo				mSelectHotel;
	private Bitmap					mTargetIcon;

	private LinearLayout			mRoomListView;
	private TextView				mNoAvailableRoomText;
	private ImageView				mHotelImageView;
	private TextView				mCountTextView;
	private View					mHotelImageLayout;
	private TextView				mHotelDurationTextView;
	/**
	 * Stay dates copied from SmeCache; onActivityResult reads both again after the user picks new
	 * dates.
	 */
	private Calendar				mCheckInDate;
	private Calendar				mCheckOutDate;
	/**
	 * The width is the full screen width in pixels, and the height comes from a dimension
	 * resource.
	 */
	private int						mHotelImageWidth;
	private int						mHotelImageHeight;

	private ImageLoader				mImageLoader;
	private DisplayImageOptions		mDisplayImageOptions;
	/**
	 * Rooms from the latest detail response, sorted in place by RoomPriceComparator before
	 * showRooms reads them.
	 */
	private List<RoomInfo>			mRooms;

	/**
	 * Kept so an order button can hand the whole detail to SmeCache together with the chosen room
	 * and rate.
	 */
	private HotelDetail				mHotelDetailInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores under the same keys that onSaveInstanceState writes. It runs before initData so
		// that a recreated activity reads these values back from SmeCache. A missing entry leaves
		// that cache value unchanged.
		if(savedInstanceState != null) {
			HotelCity hotelCity = (HotelCity) savedInstanceState.getSerializable("select_city");
			if(hotelCity != null) {
				SmeCache.setSelectHotelCity(hotelCity);
			}
			Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");
			if(checkInDate != null) {
				SmeCache.setSelectCheckInDate(checkInDate);
			}
			Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");
			if(checkOutDate != null) {
				SmeCache.setSelectCheckOutDate(checkOutDate);
			}
			LatLonPoint targetPoint =savedInstanceState.getParcelable("select_point");
			if(targetPoint != null) {
				SmeCache.setSelectLocationPoint(targetPoint);
			}
			HotelIntegralFilter hotelFilter = (HotelIntegralFilter) savedInstanceState.getSerializable("filter");
			if(hotelFilter != null) {
				SmeCache.setHotelFilter(hotelFilter);	
			}
			HotelInfo hotelInfo = (HotelInfo) savedInstanceState.getSerializable("select_hotel");
			if(hotelInfo != null) {
				SmeCache.setSelectHotelInfo(hotelInfo);
			}
		}
		// The layout must be set before initView looks up views. initData must run before initView
		// because the header and the duration text use the hotel and dates it loads.
		setContentView(R.layout.room_info);
		initData();
		initView();
		requestGetHotelDetail();
	}
	
	@Override
	protected String getActionBarTitle() {
		return "酒店详情";
	}

	private void initData() {
		mSelectHotel = SmeCache.getSelectHotelInfo();
		mCheckInDate = SmeCache.getSelectCheckInDate();
		mCheckOutDate = SmeCache.getSelectCheckOutDate();
		
		mDisplayImageOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.app_default_icon)
		.showImageForEmptyUri(R.drawable.app_default_icon)
		.showImageOnFail(R.drawable.app_default_icon)
		.cacheInMemory(true).cacheOnDisc(true)
		.build();
		mImageLoader = ImageLoader.getInstance();
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mHotelImageWidth = dm.widthPixels;
		mHotelImageHeight = getResources().getDimensionPixelSize(R.dimen.default_room_icon_height);
		
		Logger.e("initData() -- mHotelImageWidth is " + mHotelImageWidth);
		Logger.e("initData() -- mHotelImageHeight is " + mHotelImageHeight);
	}
	
	private void initView() {
		// Without a selected hotel no views are looked up, so the view fields stay null;
		// requestGetHotelDetail then stops on the same null check.
		if(mSelectHotel != null) {
			TextView hotelNameText = (TextView)findViewById(R.id.hotel_name_text);
			hotelNameText.setText(mSelectHotel.getName());
			TextView hotelAddressText = (TextView)findViewById(R.id.hotel_address_text);
			hotelAddressText.setText(mSelectHotel.getAddress());
			TextView hotelReviewText = (TextView)findViewById(R.id.hotel_review_text);
			String hotelScore = mSelectHotel.getReviewScore();
			// A score that is missing or is the literal text "null" shows the no-review string
			// instead.
			if(hotelScore != null && !"null".equals(hotelScore)) {
				hotelReviewText.setText(Html.fromHtml(getString(R.string.hotel_review_text,hotelScore)));	
			} else {
				hotelReviewText.setText(this.getString(R.string.hotel_no_review));	
			}
			mRoomListView = (LinearLayout) findViewById(R.id.room_list);
			mNoAvailableRoomText = (TextView) findViewById(R.id.no_available_room_text);
			mHotelImageView = (ImageView) findViewById(R.id.hotel_image);
			mCountTextView = (TextView) findViewById(R.id.icon_count_text);
			mHotelImageLayout = findViewById(R.id.hotel_image_layout);
			
			View hotelMapFrame = findViewById(R.id.hotel_map);
			hotelMapFrame.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(RoomInfoActivity.this, HotelLocationMapActivity.class);
					startActivity(intent);
				}
			});

			mHotelDurationTextView = (TextView) findViewById(R.id.hotel_live_duration);
			mHotelDurationTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The dates can be changed only when the launching intent carries no "APPLY"
					// extra.
					if(!getIntent().hasExtra("APPLY")) {
						Intent intent = new Intent(RoomInfoActivity.this, HotelDateChooser.class);
						startActivityForResult(intent,REQUEST_CHANGE_HOTEL_DATE);
					}
				}
			});
			// Calendar.MONTH counts from zero, hence the +1; a March 5 to March 7 stay reads
			// 3月5日入住 3月7日离店 共2晚.
			mHotelDurationTextView.setText(String.format("%1$d月%2$d日入住 %3$d月%4$d日离店 共%5$d晚", mCheckInDate.get(Calendar.MONTH) + 1, mCheckInDate.get(Calendar.DATE), mCheckOutDate.get(Calendar.MONTH) + 1, mCheckOutDate.get(Calendar.DATE), computeLiveDays()));
		}
	}
	
	private void requestGetHotelDetail() {
		if(mSelectHotel == null) {
			Toast.makeText(getApplicationContext(), "因网络原因，获取酒店详情失败", Toast.LENGTH_SHORT).show();
			return;
		} else {
			showLoadingDialog("正在获取酒店详情信息");
			// The city code comes from the cached city, so a selected city is needed here as well
			// as the hotel.
			HotelCity city = SmeCache.getSelectHotelCity();
			// Sends the hotel's source id and source, the two stay dates, and "Y" or "N" from
			// SmeCache.isBusiness(); a new HotelDetailControllerListener receives the result.
			HotelController.call(false, HotelServiceType.GET_HOTEL_DETAIL, new HotelDetailControllerListener(),
					city.getCityCode(), mSelectHotel.getSourceId(),
					mSelectHotel.getSource(),mCheckInDate,mCheckOutDate, false, 0, SmeCache.isBusiness()? "Y" : "N");
		}
	}
	
	/**
	 * Room-info responses need no success handling here; only fail and occurException react.
	 */
	@Override
	public void succeed(GetRoomInfoResponse response) {}

	/**
	 * Receives the hotel-detail response. Each path either dismisses the loading dialog itself or,
	 * through displayRoomInfo, leaves that to the sort handler.
	 */
	private class HotelDetailControllerListener implements ControllerListener<GetHotelDetailResponse> {

		@Override
		public void succeed(GetHotelDetailResponse response) {
			mHotelDetailInfo = response.getHotelDetail();
			// A null detail ends here with the no-room message, and neither the rooms nor the
			// photos are touched.
			if(mHotelDetailInfo == null) {
				dismissLoadingDialog();
				Toast.makeText(RoomInfoActivity.this, getResources().getString(R.string.hotel_have_no_room_msg), Toast.LENGTH_SHORT).show();
				return;
			}
			displayRoomInfo(mHotelDetailInfo);
			// Only the first image is loaded into the header; the size of the list becomes the
			// photo count once that image arrives.
			final List<ImageInfo> hotelImages = mHotelDetailInfo.getImages();
			if(hotelImages != null && !hotelImages.isEmpty()) {
				ImageInfo image = hotelImages.get(0);
				
				mImageLoader.displayImage(image.getUrl(), mHotelImageView, mDisplayImageOptions,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						ImageView hotelImageView = (ImageView)view;
						hotelImageView.setImageBitmap(loadedImage);
						mCountTextView.setText(Integer.toString(hotelImages.size()));
						
						final int hotelImageHeight = getResources().getDimensionPixelSize(R.dimen.default_room_icon_height);
						final int version = Build.VERSION.SDK_INT;
						Logger.e("version is " + version);
						
						// Property animators need API 11. The layout is set to slide from minus
						// its height down to its place when it appears.
						if(version >= 11) {  
				            String propertyName = "y";  
				            ObjectAnimator appearingAnimator = ObjectAnimator.ofFloat(mHotelImageLayout, propertyName,-hotelImageHeight, 0);
				            LayoutTransition transitioner = new LayoutTransition();   
				            transitioner.setAnimator(LayoutTransition.APPEARING, appearingAnimator);  
				            // enableTransitionType is available only from API 16.
				            if(version >= 16) {  
				                transitioner.enableTransitionType(LayoutTransition.APPEARING);  
				            }  
				            final ViewGroup parent = (ViewGroup) mHotelImageLayout.getParent();  
				            // The transition is set on the parent before the layout turns VISIBLE
				            // below, and that visibility change is what triggers the APPEARING
				            // animation.
				            parent.setLayoutTransition(transitioner);  
				        }  					
						mHotelImageLayout.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
				
				mHotelImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Copied into an ArrayList because the intent extra takes a Serializable,
						// and the List type does not guarantee one.
						ArrayList<ImageInfo> hotelIcons = new ArrayList<ImageInfo>();
						hotelIcons.addAll(hotelImages);
						Intent intent = new Intent(RoomInfoActivity.this, DisplayHotelIconActivity.class);
						intent.putExtra("hotel_icons", hotelIcons);
						startActivity(intent);
					}
				});
			}
		}

		@Override
		public void fail(int code,String msg,GetHotelDetailResponse response) {
			Logger.e("fail() -- code is " + code);
			Logger.e("fail() -- message is " + msg);
			dismissLoadingDialog();
			Toast.makeText(RoomInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void occurException(Exception e) {
			Logger.e("occurException() -- exception is " + e);
			e.printStackTrace();
			dismissLoadingDialog();
			Toast.makeText(RoomInfoActivity.this, R.string.message_request_failed ,Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void fail(int code, String message, GetRoomInfoResponse response) {
		// Skips UI work when the activity is already finishing; an empty message falls back to a
		// default text.
		if(!isFinishing()) {
			dismissLoadingDialog();
			if(StringUtils.isNotEmpty(message)) {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "获取房型列表失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the SmeCache selection so onCreate can put it back when the activity is recreated.
		outState.putSerializable("select_city", SmeCache.getSelectHotelCity());
		outState.putSerializable("check_in_date", SmeCache.getSelectCheckInDate());
		outState.putSerializable("check_out_date", SmeCache.getSelectCheckOutDate());
		outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
		outState.putSerializable("filter", SmeCache.getHotelFilter());
		outState.putSerializable("select_hotel", SmeCache.getSelectHotelInfo());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void occurException(Exception exception) {
		// Same finishing guard as fail, with a fixed network-failure text.
		if(!isFinishing()) {
			dismissLoadingDialog();
			Toast.makeText(getApplicationContext(), "因网络原因，获取房型列表失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(mTargetIcon != null) {
			mTargetIcon.recycle();
			mTargetIcon = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, and results that are not OK, go to the superclass.
		if(resultCode == RESULT_OK && requestCode == REQUEST_CHANGE_HOTEL_DATE) {
			// After new dates are picked, the old rows and the no-room notice are cleared and the
			// detail is fetched again for the new stay.
			mCheckInDate = SmeCache.getSelectCheckInDate();
			mCheckOutDate = SmeCache.getSelectCheckOutDate();
			mHotelDurationTextView.setText(String.format("%1$d月%2$d日入住 %3$d月%4$d日离店 共%5$d晚", mCheckInDate.get(Calendar.MONTH) + 1, mCheckInDate.get(Calendar.DATE), mCheckOutDate.get(Calendar.MONTH) + 1, mCheckOutDate.get(Calendar.DATE), computeLiveDays()));
			mNoAvailableRoomText.setVisibility(View.GONE);
			mRoomListView.removeAllViews();
			mRoomListView.setVisibility(View.GONE);
			requestGetHotelDetail();
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private int computeLiveDays() {
		// Each time is turned into whole days since the epoch by integer division by 86,400,000 ms
		// before subtracting, so the hour of day drops out. For example, day 10 plus 5 seconds to
		// day 12 plus 1 second gives 12 - 10 = 2 nights.
		int day = (int) (mCheckOutDate.getTimeInMillis() / (24 * 60 * 60 * 1000) - mCheckInDate.getTimeInMillis() / (24 * 60 * 60 * 1000));
		return day;
	}
	
	@SuppressWarnings("deprecation")
	private void showRooms(){
		// Clears rows from an earlier response so that a re-fetch does not append duplicates.
		mRoomListView.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		// Every inner list of rates becomes one row. In each row, the first three rates fill the
		// first, second and third supplier blocks in order, each with its own order button target.
		for(final RoomInfo room:mRooms){
			final ArrayList<ArrayList<RoomRate>> rates = room.getRates();
			if(rates != null && !rates.isEmpty()){
				for(ArrayList<RoomRate> ratesList : rates) {
					ViewGroup roomParent = (ViewGroup) inflater.inflate(R.layout.room_info_item, null);
					TextView roomTypeText = (TextView) roomParent.findViewById(R.id.room_type_text);
					LinearLayout firstSupplierLayout = (LinearLayout) roomParent.findViewById(R.id.first_supplier_layout);
					TextView firstRoomPriceText = (TextView) roomParent.findViewById(R.id.first_room_price_text);
					TextView roomServiceText = (TextView) roomParent.findViewById(R.id.service_text);
					Button firstOrderButton = (Button) roomParent.findViewById(R.id.first_place_order_button);
					TextView firtFullRoomText = (TextView) roomParent.findViewById(R.id.first_full_room_text);
					TextView firtSupplierNameText = (TextView) roomParent.findViewById(R.id.first_supplier_name);
					TextView firstSupplierStatusNameText = (TextView) roomParent.findViewById(R.id.first_room_status_name);
					
					LinearLayout secondSupplierLayout = (LinearLayout) roomParent.findViewById(R.id.second_supplier_layout);
					TextView secondRoomPriceText = (TextView) roomParent.findViewById(R.id.second_room_price_text);
					Button secondOrderButton = (Button) roomParent.findViewById(R.id.second_place_order_button);
					TextView secondFullRoomText = (TextView) roomParent.findViewById(R.id.second_full_room_text);
					TextView secondSupplierNameText = (TextView) roomParent.findViewById(R.id.second_supplier_name);
					TextView secondSupplierStatusNameText = (TextView) roomParent.findViewById(R.id.second_room_status_name);
					
					LinearLayout thirdSupplierLayout = (LinearLayout) roomParent.findViewById(R.id.third_supplier_layout);
					TextView thirdRoomPriceText = (TextView) roomParent.findViewById(R.id.third_room_price_text);
					Button thirdOrderButton = (Button) roomParent.findViewById(R.id.third_place_order_button);
					TextView thirdFullRoomText = (TextView) roomParent.findViewById(R.id.third_full_room_text);
					TextView thirdSupplierNameText = (TextView) roomParent.findViewById(R.id.third_supplier_name);
					TextView thirdSupplierStatusNameText = (TextView) roomParent.findViewById(R.id.third_room_status_name);
					
					LinearLayout[] supplierLayouts = {firstSupplierLayout, secondSupplierLayout, thirdSupplierLayout};
					TextView[] roomPriceTexts = {firstRoomPriceText, secondRoomPriceText, thirdRoomPriceText};
					Button[] orderButtons = {firstOrderButton, secondOrderButton, thirdOrderButton};
					TextView[] fullRoomTexts = {firtFullRoomText, secondFullRoomText, thirdFullRoomText};
					TextView[] supplierNameTexts = {firtSupplierNameText, secondSupplierNameText, thirdSupplierNameText};
					TextView[] supplierStatusNameTexts = {firstSupplierStatusNameText, secondSupplierStatusNameText, thirdSupplierStatusNameText};
					// Stops at three, the number of supplier blocks, so a row with five rates
					// shows only its first three. Blocks with no rate are not made visible here.
					for(int i = 0; i < ratesList.size() && i < supplierLayouts.length; i++){
						final RoomRate rate = ratesList.get(i);
						supplierNameTexts[i].setText(rate.getSourceName());
						supplierStatusNameTexts[i].setText(rate.getRoomStatusName());
						supplierLayouts[i].setVisibility(View.VISIBLE);
						// The average rate is rounded to the nearest whole number before
						// formatting, so 299.5 becomes 300.
						roomPriceTexts[i].setText(Html.fromHtml(getString(R.string.hotel_item_price2, com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(Math.round(rate.getAverageRate())))));
						// A rate whose status is false hides its button and shows the full-room
						// text. The click listener below is still attached, but that button is
						// disabled and gone.
						if(rate.isStatus()) {
							orderButtons[i].setVisibility(View.VISIBLE);
							orderButtons[i].setEnabled(true);
							fullRoomTexts[i].setVisibility(View.GONE);
						} else {
							orderButtons[i].setEnabled(false);
							orderButtons[i].setVisibility(View.GONE);
							fullRoomTexts[i].setVisibility(View.VISIBLE);
						}
						orderButtons[i].setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								// The room, the whole detail and the chosen rate go into SmeCache
								// just before the order screen starts.
								SmeCache.setSelectRoomInfo(room);
								SmeCache.setHotelDetail(mHotelDetailInfo);
								SmeCache.setSelectRoomRate(rate);
								Intent intent = new Intent(RoomInfoActivity.this, FillHotelOrderActivity.class);
								startActivity(intent);
							}
						});
					}
					
					String serviceName = null;
					if(room != null) {
						roomTypeText.setText(room.getName());
						serviceName = room.getDescription();
					}
					// The row's second line starts with the first rate's name, then a full-width
					// space, then the room description; either part is left out when empty.
					String rateName = ratesList.get(0).getName();
					StringBuilder extraDesc = new StringBuilder();
					if(StringUtils.isNotEmpty(rateName)) {
						extraDesc.append(rateName).append("　");
					}
					if(StringUtils.isNotEmpty(serviceName)) {
						extraDesc.append(serviceName);
					}
					roomServiceText.setText(extraDesc);

					mRoomListView.addView(roomParent);
				}
			}
		}
	}
	
	private void displayRoomInfo(HotelDetail hotelDetail) {
		// With no rooms, the notice is shown and the loading dialog ends here. Otherwise the
		// dialog stays until the sorted rows are drawn.
		final List<RoomInfo> rooms = hotelDetail.getRooms();
		if(rooms == null || rooms.isEmpty()) {
			mNoAvailableRoomText.setVisibility(View.VISIBLE);
			mRoomListView.setVisibility(View.GONE);
			dismissLoadingDialog();			
		} else {
			mRooms = rooms;
			requestSort();
		}
	}

	/**
	 * Sorts mRooms on a new thread, then sends MESSAGE_SORT_SUCCESS so that the view work in
	 * showRooms runs on the thread that owns mHandler.
	 */
	private void requestSort() {
		new Thread(){

			@Override
			public void run() {
				Collections.sort(mRooms,new RoomPriceComparator());
	    		mHandler.sendEmptyMessage(MESSAGE_SORT_SUCCESS);
			}
			
		}.start();
	}
	
	/**
	 * A Handler built with no arguments binds to the Looper of the creating thread. This field
	 * initializer runs while the activity is constructed, on the main thread, so messages are
	 * handled there.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MESSAGE_SORT_SUCCESS:{
				dismissLoadingDialog();
				// The rows are built before the list is shown and the notice is hidden.
				showRooms();
				mRoomListView.setVisibility(View.VISIBLE);
				mNoAvailableRoomText.setVisibility(View.GONE);
				break;
			}
			}
		}
		
	};
	
	/**
	 * 可订房间在前，再按房间价格从低到高排序
	 */
	private static class RoomPriceComparator implements Comparator<RoomInfo> {
		@Override
		public int compare(RoomInfo lhs, RoomInfo rhs) {
			if(lhs.isAvailable() && !rhs.isAvailable()){
				return -1;
			}else if(!lhs.isAvailable() && rhs.isAvailable()) {
				return 1;
			}else{
				if(lhs.getPrice() < rhs.getPrice()){
					return -1;
				}else if(lhs.getPrice() > rhs.getPrice()){
					return 1;
				}else
					return 0;
			}
		}
	}
	
}

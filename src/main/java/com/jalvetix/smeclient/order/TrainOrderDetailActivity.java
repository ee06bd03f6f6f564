/*
 * Shows the details of one train order whose ID arrives in the intent, and offers actions on it:
 * pay, return, rebook, price breakdown, insurance terms and hotel booking at the destination.
 * onCreate starts the order request and shows a loading dialog. The listener's succeed() stores
 * the order and collects passenger names, then calls initView() again to fill the status, price,
 * route and passenger rows and to wire the buttons. addRoute() records the arrival station in
 * mArrStationName, which the hotel booking action reads later. On failure or exception the screen
 * shows a toast and closes.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.apply.ApplyDetailActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.WebInfoActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.jalvetix.train.response.GetOrderDetailResponse;
import com.jalvetix.util.PriceDiscountFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class TrainOrderDetailActivity extends BaseActivity implements View.OnClickListener {
	
    /**
     * Stays null until the order request succeeds; initView() draws nothing while it is null.
     */
    private TrainOrderDetail mDetailOrder;
    private LinearLayout mRouteLayout;
    private LinearLayout mPassengerLayout;
    /**
     * Filled in succeed(), and read only by the single combined route row that addRoute() builds
     * for statuses other than A and B.
     */
    private List<String> mPassengerNames = new ArrayList<String>(0);
    /**
     * Set by addRoute() from the shown ticket's arrival station, then used by the hotel booking
     * action to find the city.
     */
    private String mArrStationName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_order_detail_activity);
        // mDetailOrder is still null here, so this call changes nothing; the views are filled when
        // the listener calls initView() again after the response.
        initView();
        showLoadingDialog(getString(R.string.try_to_get_info));
        // The order ID from the intent extra is the only request argument; the result is delivered
        // to getTrainOrderDetailListener.
        TrainController.call(false,TrainClientService.TrainServiceType.GET_ORDER_DETAIL, getTrainOrderDetailListener, new Object[]{this.getIntent().getStringExtra("EXTRA_ORDER_ID")});
    }

    @Override
    protected String getActionBarTitle() {
        return "我的订单";
    }

    private void initView(){
    	if(mDetailOrder != null)
    	{
    		((TextView) this.findViewById(R.id.status_text)).setText(mDetailOrder.getStatusName());
    		((TextView) this.findViewById(R.id.order_no_text)).setText("订单号：" + mDetailOrder.getCode());
    		TextView bizNumTxv = ((TextView) this.findViewById(R.id.order_biz_no_text));
			// The trip application number row is hidden when the order has none; otherwise it is
			// underlined and opens that application.
			if(TextUtils.isEmpty(mDetailOrder.getBusinessTripNumber())) {
				bizNumTxv.setVisibility(LinearLayout.GONE);
			}else {
				bizNumTxv.setVisibility(LinearLayout.VISIBLE);
				bizNumTxv.setText(Html.fromHtml("<u>出差申请单号：" + mDetailOrder.getBusinessTripNumber() + "</u>"));
				bizNumTxv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TrainOrderDetailActivity.this, ApplyDetailActivity.class);
						intent.putExtra("oaWipeId", mDetailOrder.getBusinessTripNumber());
						intent.putExtra("EXTRA_FROM_ORDER", true);
						startActivity(intent);
					}
				});
			}
    		((TextView) this.findViewById(R.id.price_text))            
    		  .setText(Html.fromHtml(getString( R.string.total_price_text2, PriceDiscountFormat.getPrice(mDetailOrder.getTotalPayPrice()) )));  
    		// Only the user who placed the order gets the action buttons; for anyone else both the
    		// unpaid and paid button bars are hidden.
    		if(SmeCache.getLoginUser().id.equals(mDetailOrder.getOrdererId())){
	    		// Status code "2" or a need-pay flag of "Y" shows the pay deadline hint and the
	    		// unpaid button bar.
	    		if(mDetailOrder.getStatusCode().equals("2") || mDetailOrder.getNeedPayDate().getIsNeedPay().equals("Y")){
					this.findViewById(R.id.hint_text).setVisibility(View.VISIBLE);
					((TextView) this.findViewById(R.id.hint_text)).setText("请在" + mDetailOrder.getNeedPayDate().getLatestPayDate() + "前进行支付，以免耽误出行");
					this.findViewById(R.id.unpaid_status_button_layout).setVisibility(View.VISIBLE);
				} else if(mDetailOrder.getStatusCode().equals("5")){
					this.findViewById(R.id.hint_text).setVisibility(View.GONE);
					((TextView) this.findViewById(R.id.hint_text)).setText("请注意搭乘时间，以免耽误出行");
				}
	    		// The string check matches any status that is a substring of "5AB", for example
	    		// "5", "A" or "B". Checking that the unpaid bar is still GONE keeps the paid bar
	    		// from appearing when the branch above has just shown the unpaid one.
	    		if("5AB".contains(mDetailOrder.getStatusCode()) && this.findViewById(R.id.unpaid_status_button_layout).getVisibility() == View.GONE){
	            	 this.findViewById(R.id.paid_status_button_layout).setVisibility(View.VISIBLE);
	            	 this.findViewById(R.id.hint_text).setVisibility(View.GONE);
	            	 ((TextView) this.findViewById(R.id.hint_text)).setText("请注意搭乘时间，以免耽误出行");
	        	}
    		}else{
    			this.findViewById(R.id.unpaid_status_button_layout).setVisibility(View.GONE);
        		this.findViewById(R.id.paid_status_button_layout).setVisibility(View.GONE);
    		}
    		
    		mRouteLayout = (LinearLayout) this.findViewById(R.id.route_layout);
    		this.addRoute();
    		
    		
    		mPassengerLayout =  (LinearLayout) this.findViewById(R.id.passenger_layout);
    		this.addPassenger();
    		
    		// The insurance row appears only when the order names an insurance, and reads price,
    		// unit, name and passenger count, e.g. a price of 20 with two passengers ends in "x2".
    		if(mDetailOrder.getInsuranceName() != null){
    			findViewById(R.id.insurance_layout).setVisibility(View.VISIBLE);
        		((TextView) this.findViewById(R.id.content_text)).setText(mDetailOrder.getInsurancePrice() + "元" + mDetailOrder.getInsuranceName() + "x" + mDetailOrder.getTrainPassengers().size());
        		this.findViewById(R.id.insurance_layout).setOnClickListener(this);
    		}

        	// These click handlers are wired only here, after the order has loaded, so onClick
        	// works with a filled mDetailOrder for these views.
        	this.findViewById(R.id.pay_button).setOnClickListener(this);
        	this.findViewById(R.id.return_button).setOnClickListener(this);
        	this.findViewById(R.id.resign_button).setOnClickListener(this);
        	this.findViewById(R.id.price_detail_image).setOnClickListener(this);     
        	this.findViewById(R.id.book_hotel_layout).setOnClickListener(this);
    	}
    	
    }
    
    private void addRoute(){
    	// Clearing first keeps repeated initView() calls from stacking duplicate route rows.
    	mRouteLayout.removeAllViews();
    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    	// For statuses A and B each passenger gets a row built from that passenger's ticket chosen
    	// by Util.getRecentTicket. Any other status gets a single row that lists all names and
    	// uses the first passenger's first ticket.
    	if("AB".contains(mDetailOrder.getStatusCode())){
    		for(TrainOrderDetail.TrainPassenger trainPassenger : mDetailOrder.getTrainPassengers()){
    			View layout = inflater.inflate(R.layout.train_order_route_item, null);       
    			TrainOrderDetail.Ticket ticket = Util.getRecentTicket(trainPassenger);
    			
    			((TextView) layout.findViewById(R.id.passenger_name_text)).setText(trainPassenger.getPassengerName());
    			((TextView) layout.findViewById(R.id.depart_date_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getDepTime(), "MM-dd"));
    			((TextView) layout.findViewById(R.id.depart_time_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getDepTime(), "HH:mm"));
    			((TextView) layout.findViewById(R.id.arrive_date_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getArrTime(), "MM-dd"));
    			((TextView) layout.findViewById(R.id.arrive_time_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getArrTime(), "HH:mm"));
    			((TextView) layout.findViewById(R.id.from_station_text)).setText(ticket.getTrainSegment().getDepStationName());
    			((TextView) layout.findViewById(R.id.to_station_text)).setText(ticket.getTrainSegment().getArrStationName());
    			// Overwritten on each pass, so after the loop it holds the arrival station of the
    			// last passenger's ticket.
    			mArrStationName = ticket.getTrainSegment().getArrStationName();
    			((TextView) layout.findViewById(R.id.train_info_text)).setText(ticket.getTrainSegment().getTrainNum() + " | " + DateFormatUtils.format(ticket.getTrainSegment().getDurationTime(), "H小时m分"));
    			mRouteLayout.addView(layout);
    		}
    	}else{
    		View layout = inflater.inflate(R.layout.train_order_route_item,null);   
    	 	String passengerNames = "";
    	    for(String passengerName : mPassengerNames){
    	      passengerNames = passengerNames + passengerName + ", ";
    	    }
    	    // Drops the trailing ", " left by the loop: names Li and Wang build "Li, Wang, ",
    	    // which becomes "Li, Wang".
    	    passengerNames = passengerNames.substring(0,passengerNames.length() - 2);
    	    ((TextView) layout.findViewById(R.id.passenger_name_text)).setText(passengerNames);
    		((TextView) layout.findViewById(R.id.depart_date_text)).setText(DateFormatUtils.format(mDetailOrder.getTrainPassengers().get(0).getTicketViewList().get(0).getTrainSegment().getDepTime(), "MM-dd"));
    		((TextView) layout.findViewById(R.id.depart_time_text)).setText(DateFormatUtils.format(mDetailOrder.getTrainPassengers().get(0).getTicketViewList().get(0).getTrainSegment().getDepTime(), "HH:mm"));
    		((TextView) layout.findViewById(R.id.arrive_date_text)).setText(DateFormatUtils.format(mDetailOrder.getTrainPassengers().get(0).getTicketViewList().get(0).getTrainSegment().getArrTime(), "MM-dd"));
    		((TextView) layout.findViewById(R.id.arrive_time_text)).setText(DateFormatUtils.format(mDetailOrder.getTrainPassengers().get(0).getTicketViewList().get(0).getTrainSegment().getArrTime(), "HH:mm"));
    		((TextView) layout.findViewById(R.id.from_station_text)).setText(mDetailOrder.getTrainPassengers().get(0).getTicketViewList().get(0).getTrainSegment().getDepStationName());
    		((TextView) layout.findViewById(R.id.to_station_text)).setText(mDetailOrder.getTrainPassengers().get(0).getTicketViewList().get(0).getTrainSegment().getArrStationName());
    		mArrStationName = mDetailOrder.getTrainPassengers().get(0).getTicketViewList().get(0).getTrainSegment().getArrStationName();
    		((TextView) layout.findViewById(R.id.train_info_text)).setText(mDetailOrder.getTrainPassengers().get(0).getTicketViewList().get(0).getTrainSegment().getTrainNum() + " | " + DateFormatUtils.format(mDetailOrder.getTrainPassengers().get(0).getTicketViewList().get(0).getTrainSegment().getDurationTime(), "H小时m分"));			
    		mRouteLayout.addView(layout);
    	}
    }
    
    private void addPassenger(){
    	// Cleared first for the same reason as the route list, so each passenger appears once per
    	// redraw.
    	mPassengerLayout.removeAllViews();
    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    	for(TrainOrderDetail.TrainPassenger trainPassenger : mDetailOrder.getTrainPassengers()){
    		View layout = inflater.inflate(R.layout.train_order_passenger_item,null);
    		((TextView) layout.findViewById(R.id.passenger_name_text)).setText(trainPassenger.getPassengerName());
    		// The ticket code, seat and status shown come from the ticket Util.getRecentTicket
    		// picks for this passenger.
    		TrainOrderDetail.Ticket ticket = Util.getRecentTicket(trainPassenger);
    		if(TextUtils.isEmpty(ticket.getTicketCode())){
    			layout.findViewById(R.id.ticket_code_text).setVisibility(View.GONE);
    		}else{
    			((TextView) layout.findViewById(R.id.ticket_code_text)).setText("票号:" + ticket.getTicketCode());
    		}
    		String certifyCode = trainPassenger.getPassengerCertificateCode();
    		// Only business orders mask the certificate number, chosen by type name: ID card,
    		// passport or other. Non-business orders, and business orders with any other type,
    		// show the raw number.
    		if("Y".equals(mDetailOrder.getIsBusiness())){
    			//敏感信息保护
    			if("身份证".equals(trainPassenger.getPassengerCertificateTypeName())){
    				certifyCode  = Util.privacyProctectIdNo(trainPassenger.getPassengerCertificateCode());
    			}else if("护照".equals(trainPassenger.getPassengerCertificateTypeName())){
    				certifyCode = Util.privacyProctectPassportNo(trainPassenger.getPassengerCertificateCode());
    			}else if("其他".equals(trainPassenger.getPassengerCertificateTypeName())){
    				certifyCode  = Util.privacyProctectOtherCode(trainPassenger.getPassengerCertificateCode());
    			}
    		}
    		((TextView) layout.findViewById(R.id.credentials_text)).setText(trainPassenger.getPassengerCertificateTypeName() + " " + certifyCode);
			((TextView) layout.findViewById(R.id.seat_text)).setText(ticket.getTrainSegment().getSeatGradeName() + " " + (ticket.getTrainSegment().getSeatNumber() != null ? ticket.getTrainSegment().getSeatNumber() : ""));
    		((TextView) layout.findViewById(R.id.status_text)).setText(ticket.getStatusName());
    		mPassengerLayout.addView(layout);
    	}
    }
    
    /**
     * Adds 30 minutes to the order's creation time and formats it as hours and minutes, e.g.
     * created at 14:45 gives "15:15".
     */
    private String getLatestPayTime(){
    	Date createDateTime = mDetailOrder.getCreateTime();
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(createDateTime);
    	cal.add(Calendar.MINUTE, 30);
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    	return sdf.format(cal.getTime());
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch(id){
        case R.id.insurance_layout:
        	Intent insuranceDescIntent = new Intent(this, WebInfoActivity.class);
            insuranceDescIntent.putExtra("EXPLAIN_URL",mDetailOrder.getInsurancePolicyUrl());
            insuranceDescIntent.putExtra("WEBVIEW_TYPE", "保险说明");
            startActivity(insuranceDescIntent);
        	break;
        case R.id.book_hotel_layout:
        	// Hotel booking stops with a toast when the logged-in user lacks the hotel service.
        	if (!SmeCache.getLoginUser().isOpenHotelService()) {
				showToast("未开通酒店业务");
				break;
			}
    		// The arrival station recorded by addRoute() is turned into a city name and matched
    		// against the cached hotel city list; no match shows a toast naming the city.
    		String cityName = Util.getTrainCityName(mArrStationName);
    		HotelCity hotelCity = Util.findHotelCity(SmeCache.getHotelCityList(), cityName);
    		if(hotelCity != null){
    			// The business flag is stored in the global SmeCache before leaving the screen.
    			// The next screen reads it from there, not from the intent. A null
    			// getIsBusiness() is treated as non-business.
    			if ("Y".equals(mDetailOrder.getIsBusiness())) {
    				SmeCache.setBusiness(true);
    			} else {
    				SmeCache.setBusiness(false);
    			}
    			Intent intent = new Intent(TrainOrderDetailActivity.this, SearchHotelActivity.class);
    			intent.putExtra("city", hotelCity);
    			startActivity(intent);
    		}else{
    			Toast.makeText(this, "目前未提供" + cityName + "的酒店预订服务",Toast.LENGTH_SHORT).show();
    		}
    		break;
        case R.id.pay_button:
        	String orderId = "";
        	// Walks the passengers in order and takes the owning order ID of the last ticket in
        	// the first passenger's list whose status is "A21" or "2"; the loop stops at the first
        	// match.
        	for(TrainOrderDetail.TrainPassenger trainPasenger : mDetailOrder.getTrainPassengers()){
        		if(trainPasenger.getTicketViewList().get(trainPasenger.getTicketViewList().size() - 1).getStatusCode().equals("A21")
        				|| trainPasenger.getTicketViewList().get(trainPasenger.getTicketViewList().size() - 1).getStatusCode().equals("2")){
        			orderId = trainPasenger.getTicketViewList().get(trainPasenger.getTicketViewList().size() - 1).getBelongOrderId();
        			break;
        		}
        	}
        	PlaceOrder.payOrder(this, orderId,"SME_TRAIN_ORDER",false);
        	break;
        case R.id.price_detail_image:
        	 // The price breakdown dialog cannot be dismissed with the back key or by touching
        	 // outside it.
        	 TrainPriceDetaiDialog.Builder  builder = new TrainPriceDetaiDialog.Builder(this,mDetailOrder);
     	     TrainPriceDetaiDialog  priceDetailDialog = builder.create(); 
        	 priceDetailDialog.setCancelable(false);
             priceDetailDialog.setCanceledOnTouchOutside(false);
             priceDetailDialog.show();
        	break;
        case R.id.return_button:
        	Intent returnIntent = new Intent(TrainOrderDetailActivity.this,TrainReturnActivity.class);
        	// The whole loaded order is passed as an extra, so the return screen needs no second
        	// request.
        	returnIntent.putExtra("EXTRA_ORDER_DETAIL", mDetailOrder);
        	startActivity(returnIntent);
        	break;
        case R.id.resign_button:
        	Intent resignIntent = new Intent(TrainOrderDetailActivity.this,TrainResignActivity.class);
        	// As with hotel booking, the business flag goes into SmeCache for the next screen, but
        	// here equals() is called on getIsBusiness() itself, so this branch needs that value
        	// to be non-null.
        	if (mDetailOrder.getIsBusiness().equals("Y")) {
				SmeCache.setBusiness(true);
			} else {
				SmeCache.setBusiness(false);
			}
			resignIntent.putExtra("EXTRA_ORDER_DETAIL", mDetailOrder);
        	startActivity(resignIntent);
        	break;
        }
    }
	
	/**
	 * Receives the order detail request started in onCreate; each outcome dismisses the loading
	 * dialog.
	 */
	ControllerListener<GetOrderDetailResponse> getTrainOrderDetailListener = new ControllerListener<GetOrderDetailResponse>() {

		@Override
		public void succeed(GetOrderDetailResponse response) {
			// The order sits two levels down in the response; storing it before initView() is what
			// makes initView() draw anything.
			mDetailOrder = response.getData().getData();
		    for(TrainOrderDetail.TrainPassenger trainPassenger : mDetailOrder.getTrainPassengers()){  
	            mPassengerNames.add(trainPassenger.getPassengerName());
			}
		    dismissLoadingDialog();
		    initView();
		}

		@Override
		public void fail(int errorCode, String errorDesc,
				GetOrderDetailResponse response) {
			// A server-side failure shows the server's own error text, while an exception shows a
			// generic request-failed message; both close the screen because nothing can be shown
			// without the order.
			Toast.makeText(TrainOrderDetailActivity.this, errorDesc, Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
			TrainOrderDetailActivity.this.finish();
		}
		
		@Override
		public void occurException(Exception e) {
			dismissLoadingDialog();
			Toast.makeText(TrainOrderDetailActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			TrainOrderDetailActivity.this.finish();
		}
 		
 	};
}

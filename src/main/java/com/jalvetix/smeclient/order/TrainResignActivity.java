/*
 * Lets the user pick which passengers of an order to change tickets for, then starts a train
 * search for the new trip. onCreate reads the order detail from the intent before building views,
 * because addPassenger makes one row per passenger from it. Each row shows the passenger's most
 * recent ticket and toggles that passenger in mSelectedTrainPassenger, but only when the
 * passenger's change flag is 1. The resign button needs at least one selection. It then stores the
 * selection and the order's code and tags in SmeCache, and opens SearchTrain2Activity with
 * stations and departure date taken from the first selected passenger's ticket.
 */
package com.jalvetix.smeclient.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.train.SearchTrain2Activity;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.train.domain.TrainOrderDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class TrainResignActivity extends BaseActivity {

	/**
	 * Intent key under which the caller puts the serialized TrainOrderDetail.
	 */
	public static final String EXTRA_ORDER_DETAIL = "EXTRA_ORDER_DETAIL";
	
	private TrainOrderDetail mDetailOrder;

	private LinearLayout mPassengerLayout;

	/**
	 * Selected passengers, compared by object identity in the row click handler; the order of
	 * selection decides which one supplies the search route.
	 */
	private List<TrainOrderDetail.TrainPassenger> mSelectedTrainPassenger = new ArrayList<TrainOrderDetail.TrainPassenger>(0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.train_order_resign_activity);
		// initData must run first, since initView reads mDetailOrder through addPassenger.
		initData();
		initView();
	}
	
	@Override
	protected String getActionBarTitle() {
		return "改签";
	}

	private void initData() {
		mDetailOrder = (TrainOrderDetail) getIntent().getSerializableExtra(EXTRA_ORDER_DETAIL);
	}

	private void initView() {
		// The toolbar menu text opens the change-rules screen.
		TextView titleMenu = (TextView) findView(R.id.toolbar_menu);
		titleMenu.setText("改签说明");
		titleMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TrainResignActivity.this, ResignRuleActivity.class);
				startActivity(intent);
			}
		});
		
		mPassengerLayout = (LinearLayout) findViewById(R.id.passenger_layout);
		// Builds the passenger rows after mPassengerLayout is found, since addPassenger writes
		// into it.
		addPassenger();

		findViewById(R.id.resign_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty selection only shows a toast and starts nothing.
				if (mSelectedTrainPassenger.size() == 0) {
					Toast.makeText(TrainResignActivity.this, "请选择需要改签的乘客", Toast.LENGTH_SHORT).show();
				} else {
					// Route and date come from the first selected passenger's most recent ticket
					// only, even when several are selected.
					Place from = new Place();
					from.setName(Util.getRecentTicket(mSelectedTrainPassenger.get(0)).getTrainSegment().getDepStationName());
					SmeCache.setStartStation(from);
					Place to = new Place();
					to.setName(Util.getRecentTicket(mSelectedTrainPassenger.get(0)).getTrainSegment().getArrStationName());
					SmeCache.setStartStation(to);
					Date date = Util.getRecentTicket(mSelectedTrainPassenger.get(0)).getTrainSegment().getDepTime();
					Calendar leaveDate = Calendar.getInstance();
					leaveDate.setTime(date);
					
					// The selection, order code and tags go into SmeCache for the screens opened
					// after the search.
					SmeCache.setOldResignTicket(mSelectedTrainPassenger);// 需要改签的车票信息
					SmeCache.setResignOrderCode(mDetailOrder.getCode());
					SmeCache.setResignOrderTags(mDetailOrder.getTags());//记录原订单
					Intent searchTravelIntent = new Intent(TrainResignActivity.this, SearchTrain2Activity.class);
					searchTravelIntent.putExtra("start_station", from);
					searchTravelIntent.putExtra("dest_station", to);
					searchTravelIntent.putExtra("extra_is_resign", true);
					// Calendar is Serializable, so the departure date can travel as an intent
					// extra.
					searchTravelIntent.putExtra("extra_resign_leave_date", leaveDate);
					startActivity(searchTravelIntent);
				}
			}
		});
	}

	private void addPassenger() {
		// Clearing first keeps a repeat call from doubling the rows.
		mPassengerLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Each row captures its passenger and view as finals so the click handler toggles the
		// right entry and check image.
		for (final TrainOrderDetail.TrainPassenger trainPassenger : mDetailOrder.getTrainPassengers()) {
			final View layout = inflater.inflate(R.layout.train_order_resign_passenger_item, null);
			//需要改签的那张票，取最近的一张
			TrainOrderDetail.Ticket ticket = Util.getRecentTicket(trainPassenger);
			((TextView) layout.findViewById(R.id.depart_date_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getDepTime(), "MM-dd"));
			((TextView) layout.findViewById(R.id.depart_time_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getDepTime(), "HH:mm"));
			((TextView) layout.findViewById(R.id.arrive_date_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getArrTime(), "MM-dd"));
			((TextView) layout.findViewById(R.id.arrive_time_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getArrTime(), "HH:mm"));
			((TextView) layout.findViewById(R.id.from_station_text)).setText(ticket.getTrainSegment().getDepStationName());
			((TextView) layout.findViewById(R.id.to_station_text)).setText(ticket.getTrainSegment().getArrStationName());
			((TextView) layout.findViewById(R.id.train_info_text)).setText(ticket.getTrainSegment().getTrainNum() + " | " 
			+ ticket.getTrainSegment().getSeatGradeName() + ((ticket.getSeatNumber() != null) ? (" | " + ticket.getSeatNumber()) : ""));
			((TextView) layout.findViewById(R.id.passenger_name_text)).setText(trainPassenger.getPassengerName());
			// The certificate code is shown unchanged unless the order is a business order.
			String certifyCode = trainPassenger.getPassengerCertificateCode();
			// For business orders the code is masked by a Util helper chosen by the certificate
			// type name; any other type name leaves it unchanged.
			if ("Y".equals(mDetailOrder.getIsBusiness())) {
				if ("身份证".equals(trainPassenger.getPassengerCertificateTypeName())) {
					certifyCode = Util.privacyProctectIdNo(trainPassenger.getPassengerCertificateCode());
				} else if ("护照".equals(trainPassenger.getPassengerCertificateTypeName())) {
					certifyCode = Util.privacyProctectPassportNo(trainPassenger.getPassengerCertificateCode());
				} else if ("其他".equals(trainPassenger.getPassengerCertificateTypeName())) {
					certifyCode = Util.privacyProctectOtherCode(trainPassenger.getPassengerCertificateCode());
				}
			} 
			((TextView) layout.findViewById(R.id.credentials_text)).setText(trainPassenger.getPassengerCertificateTypeName() 
					+ " " + certifyCode);

			layout.findViewById(R.id.select_passenger_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passengers whose change flag is not 1 cannot be selected and get a toast
					// instead.
					if (trainPassenger.getChangeFlag() == 1) {//只有能改签的，才可以点击选择
						boolean isFound = false;
						for (TrainOrderDetail.TrainPassenger selectedTrainPassenger : mSelectedTrainPassenger) {
							// Breaking right after remove keeps the loop from advancing over a
							// list it has just changed, which would throw
							// ConcurrentModificationException.
							if (selectedTrainPassenger == trainPassenger) {
								mSelectedTrainPassenger.remove(selectedTrainPassenger);
								((ImageView) layout.findViewById(R.id.check_image)).setImageResource(R.drawable.unchecked);
								isFound = true;
								break;
							}
						}
						
						// Not found means the passenger was unselected, so this click selects it
						// and shows the blue check.
						if (!isFound) {
							mSelectedTrainPassenger.add(trainPassenger);
							((ImageView) layout.findViewById(R.id.check_image)).setImageResource(R.drawable.choose_blue);
						}
					} else {
						Toast.makeText(TrainResignActivity.this, "该乘客不能改签", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			mPassengerLayout.addView(layout);
		}
	}
}

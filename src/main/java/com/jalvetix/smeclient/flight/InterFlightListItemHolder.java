/*
 * Binds one itinerary, a FlightDataEntity with its segments and prices, into a flight list row.
 * bind takes times, airports and airline from the first and last segments, totals flight plus
 * layover time, picks the price for the first segment's cabin and summarizes transfers. Rows with
 * no segments or no prices are hidden instead of filled.
 */
package com.jalvetix.smeclient.flight;

import android.view.View;
import android.widget.TextView;

import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.ViewHolder;
import com.jalvetix.util.PriceDiscountFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InterFlightListItemHolder extends ViewHolder<FlightDataEntity> {

	private TextView departTime;
	private TextView arriveTime;
	private TextView departAirport;
	private TextView arriveAirport;
	private TextView airline;
	private TextView flightNo;
	private TextView price;
	private TextView disount;
	private TextView planeType;
	private TextView duration;

	public InterFlightListItemHolder(View view) {
		super(view);
		departTime = (TextView) view.findViewById(R.id.flight_depart_time);
		arriveTime = (TextView) view.findViewById(R.id.flight_arrive_time);
		departAirport = (TextView) view.findViewById(R.id.flight_from);
		arriveAirport = (TextView) view.findViewById(R.id.flight_to);
		airline = (TextView) view.findViewById(R.id.flight_airline);
		flightNo = (TextView) view.findViewById(R.id.flight_no);
		price = (TextView) view.findViewById(R.id.flight_price);
		disount = (TextView) view.findViewById(R.id.flight_discount);
		planeType = (TextView) view.findViewById(R.id.plane_type);
		duration = (TextView) view.findViewById(R.id.flight_duration);
	}

	@Override
	public void bind(FlightDataEntity flight) {
		// 航段
		List<FlightSegmentEntity> flightSegments = flight.getFlightSegments();
		// 价格
		List<FlightPriceEntity> prices = flight.getPrices();
		// A missing or empty list of either kind hides the row, so the later get(0) calls always
		// have data.
		if (flightSegments == null || flightSegments.size() == 0 || prices == null || prices.size() == 0) {
			super.view.setVisibility(View.GONE);
		} else {
			super.view.setVisibility(View.VISIBLE);
			FlightSegmentEntity depFlightSegmentEntity = flightSegments.get(0);
			FlightSegmentEntity arrFlightSegmentEntity = flightSegments.get(flightSegments.size() - 1);
			// Characters 11 to 15 of a yyyy-MM-dd'T'HH:mm:ss string are the HH:mm part.
			departTime.setText(depFlightSegmentEntity.getDepDateTime().substring(11, 16));
			arriveTime.setText(arrFlightSegmentEntity.getArrDateTime().substring(11, 16));

			// 计算飞行总时间
			long totalTime = 0l;
			String totalTimeStr = "";
			// A single segment shows its flight-time text unchanged, without reformatting.
			if (flightSegments.size() == 1) {
				totalTimeStr = flightSegments.get(0).getFlightTime();
			} else {
				int i = 0;
				for (; i < flightSegments.size(); i++) {

					String flightTime = flightSegments.get(i).getFlightTime();
					long hour = 0l;
					long minute = 0l;
					// Flight time is text such as 1小时35分: hours come before 小时, and minutes run
					// from two characters after it up to 分, which gives hour 1 and minute 35. An
					// empty string adds nothing.
					if (!flightTime.equals("")) {
						int hourIndex = flightTime.indexOf("小时");
						if (hourIndex != -1) {// 如果有小时
							hour = Integer.parseInt(flightTime.substring(0, hourIndex));
						}
						int minuteIndex = flightTime.indexOf("分");
						if (minuteIndex != -1) {// 如果有分
							if (hourIndex == -1) {// 如果没有小时
								minute = Integer.parseInt(flightTime.substring(0, minuteIndex));
							} else {// 如果有小时,则"小时"之后到"分"之前为分钟,如1小时35分
								minute = Integer.parseInt(flightTime.substring(hourIndex + 2, minuteIndex));
							}
						}
					}
					// 统计飞行时间,单位是:毫秒
					totalTime += hour * 60 * 60 * 1000 + minute * 60 * 1000;
					// For every segment but the last, the gap between this arrival and the next
					// departure is added, so layovers count toward the duration. A parse failure
					// skips only that gap, because the flight time was already added.
					try {
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
						// 当前航段到达机场的时间
						Date arrTime = dateFormat.parse(flightSegments.get(i).getArrDateTime());
						// 如果不是最后一个航段,还有第二条甚至第三条航段
						if (i <= flightSegments.size() - 2) {
							// 获取下一个航段起飞时间
							Date depTime = dateFormat.parse(flightSegments.get(i + 1).getDepDateTime());
							// 航段计算之间的时间差,单位是:毫秒
							// 统计飞行时间,单位是:毫秒
							long temp = depTime.getTime() - arrTime.getTime();
							totalTime += temp;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// totalTime是:毫秒
				long hours = totalTime / 1000 / 3600;
				long mins = (totalTime % (1000 * 60 * 60) / 1000 / 60);

				// A total under an hour shows only minutes, a total of zero leaves the text empty,
				// and whole hours show 0分钟.
				if (hours == 0 && mins != 0) {
					totalTimeStr = mins + "分钟";
				} else if (hours != 0) {
					totalTimeStr = hours + "小时" + mins + "分钟";
				}
			}
			duration.setText(totalTimeStr);
			// The short airport name and the terminal are joined with no separator.
			departAirport.setText(depFlightSegmentEntity.getDepAirportShortName()+depFlightSegmentEntity.getDepTerminal());
			arriveAirport.setText(arrFlightSegmentEntity.getArrAirportShortName()+arrFlightSegmentEntity.getArrTerminal());

			String airlineCompany = depFlightSegmentEntity.getAirlineCompanyName();
			// Any segment with a different airline replaces the name with the multi-airline label;
			// the flight codes below follow the same rule.
			for (FlightSegmentEntity flightSegmentEntity : flightSegments) {
				if (!flightSegmentEntity.getAirlineCompanyName().equals(airlineCompany)) {
					airlineCompany = "多航司";
					break;
				}
			}
			airline.setText(airlineCompany);

			String flightCode = depFlightSegmentEntity.getFlightCode();
			for (FlightSegmentEntity flightSegmentEntity : flightSegments) {
				if (!flightSegmentEntity.getFlightCode().equals(flightCode)) {
					flightCode = "多航班";
					break;
				}

			}
			flightNo.setText(flightCode);
			String cabinName = depFlightSegmentEntity.getCabinName();

			FlightPriceEntity priceEntity = null;

			// Takes the first price whose cabin either matches the first segment's cabin or is the
			// 多舱位 entry, whichever comes first; with no match, price and tax show 0.
			for (int i = 0; i < prices.size(); i++) {
				if (prices.get(i).getCabinName().equals(cabinName)) {
					priceEntity = prices.get(i);
					break;
				} else if (prices.get(i).getCabinName().equals("多舱位")) {
					priceEntity = prices.get(i);
					break;
				}
			}
			double totalPrice = 0.00;
			double tax = 0.00;
			if (priceEntity != null) {
				totalPrice = priceEntity.getTicketParPrice();
				tax = priceEntity.getTotalTax();
			}
			price.setText(String.format(price.getContext().getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(totalPrice)));
			disount.setText("税费:" + String.format(disount.getContext().getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(tax)));

			// With three segments, for example, this lists the departure cities of segments 2 and
			// 3, drops the trailing comma and, since stop is 2, appends the stop count; a single
			// transfer omits the count.
			if (flightSegments.size() == 1) {
				planeType.setText("|直飞");
			} else if (flightSegments.size() > 1) {
				StringBuilder citiesName = new StringBuilder();
				int stop = flightSegments.size() - 1;
				for (int i = 1; i < flightSegments.size(); i++) {
					citiesName.append(flightSegments.get(i).getDepCityName() + ",");
				}
				citiesName.delete(citiesName.length() - 1, citiesName.length());
				if (stop == 1) {
					planeType.setText("|中转: " + citiesName);
				} else {
					planeType.setText("|中转: " + citiesName + " 经停: " + stop + "次");
				}
			}
		}
	}
}

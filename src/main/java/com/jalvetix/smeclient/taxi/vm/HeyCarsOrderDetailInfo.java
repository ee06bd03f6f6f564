/*
 * Turns a HeyCarsOrder into display strings for an order detail view. Each getter builds its text
 * on every call from the order passed to setHeyCarsOrder, so that setter must run first. The
 * private string fields are not read by these getters.
 */
package com.jalvetix.smeclient.taxi.vm;

import android.text.Html;

import com.jalvetix.taxi.domain.HeyCarsOrder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class HeyCarsOrderDetailInfo {

	public HeyCarsOrder heyCarsOrder;
	private String businessTripNumberStr;
	private String orderTime;
	private String orderContact;
	private String heyCarsOrderStatus;
	private String totalPriceStr;
	private String paymentTypeStr;

	public void setHeyCarsOrder(HeyCarsOrder heyCarsOrder) {
		this.heyCarsOrder = heyCarsOrder;
	}
	
	public HeyCarsOrder getHeyCarsOrder() {
		return heyCarsOrder;
	}

	public String getOrderTime() {
		// Formats the departure time as month, day and 24-hour time in the China locale, then
		// appends a fixed suffix.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
		String departureTimeStr = sdf.format(heyCarsOrder.getDepartureTime());
		return departureTimeStr += " 用车";
	}

	public String getTotalPriceStr() {
		return "总费用:" + heyCarsOrder.getTotalPrice() + "元";
	}

	public String getPaymentTypeStr() {
		return "支付类型:" + heyCarsOrder.getPaymentType();
	}

	public String getBusinessTripNumberStr() {
		// The text is wrapped in underline tags, but calling toString on the parsed result keeps
		// only the characters, so no underline styling reaches the caller.
		return Html.fromHtml("<u>出差申请单号：" + heyCarsOrder.getBusinessTripOrderCode() + "</u>").toString();
	}

	public String getOrderContact() {
		return heyCarsOrder.getPassengerName() + " " + heyCarsOrder.getPassengerMobile();
	}
	
	public String getHeyCarsOrderStatus() {
		return HeyCarsOrder.getHeyCarsOrderStatusDec(heyCarsOrder.getHeycarsStatus());
	}
	
}

/*
 * Flight order status codes kept as String constants; the codes mix digits and letters, so compare
 * them with equals and never as numbers or by order.
 */
package com.jalvetix.flight.domain;

public class FlightOrderStatus  {
	public static final String  FLIGHT_ORDER_STATUS_CODE_CANCEL = "9"; //订单已取消

	public static final String  FLIGHT_ORDER_STATUS_CODE_CONFIRM = "11"; //待确认
	
	public static final String  FLIGHT_ORDER_STATUS_CODE_NEED_PAY = "2"; //待支付
	
	/**
	 * There are two refunding codes, A1 and A11, so a refunding check has to accept both; the same
	 * holds for A2 and A21 below.
	 */
	public static final String  FLIGHT_ORDER_STATUS_CODE_REFUNDING = "A1"; //退票中
	public static final String  FLIGHT_ORDER_STATUS_CODE_REFUNDING_A11 = "A11"; //退票中
	public static final String  FLIGHT_ORDER_STATUS_CODE_REFUNDED = "B1"; //已退票
	
	public static final String  FLIGHT_ORDER_STATUS_CODE_ENDORSING = "A2"; //改签中
	public static final String  FLIGHT_ORDER_STATUS_CODE_ENDORSING_A21 = "A21"; //改签中
	public static final String  FLIGHT_ORDER_STATUS_CODE_ENDORSED = "B2"; //已改签
	
	public static final String  FLIGHT_ORDER_STATUS_CODE_SUCCESS = "5"; //预订成功
}

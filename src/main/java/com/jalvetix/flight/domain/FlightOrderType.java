/*
 * Order type names kept as String constants, each equal to its own constant name.
 */
package com.jalvetix.flight.domain;

public class FlightOrderType  {
	public static final String  SME_FLIGHT_ORDER = "SME_FLIGHT_ORDER"; //机票订单
	public static final String  SME_FLIGHT_CHANGE_ORDER = "SME_FLIGHT_CHANGE_ORDER"; //机票改签订单
	public static final String  SME_FLIGHT_REFUND_ORDER = "SME_FLIGHT_REFUND_ORDER"; //机票退票订单
}

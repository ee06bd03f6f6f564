/*
 * Holds the parameters for cancelling a charter bus order; Lombok @Data generates its accessors,
 * equals, hashCode and toString.
 */
package com.jalvetix.taxi;

import lombok.Data;

@Data
public class CancelCharterBusOrderParam {

	/**
	 * 包车客户端订单编号
	 */
	private String CtripOrderId;

	/**
	 * 包车供应商订单编号
	 */
	private String VendorOrderId;

	/**
	 * 取消原因
	 */
	private String CancelReason;

	/**
	 * 取消类型ID
	 */
	private int CancelTypeId;

}

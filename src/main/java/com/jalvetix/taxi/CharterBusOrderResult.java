/*
 * Carries one charter order as a CharterBusOrder under data, next to the shared Response fields.
 * The order's public fields also get Lombok getters and setters.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

import java.io.Serializable;

import lombok.Data;

/**
 * One charter (包车) order under data; status 1 waits for payment.
 */
@Data
public class CharterBusOrderResult extends Response {

	public CharterBusOrder data;

	@Data
	public static class CharterBusOrder implements Serializable {
		public int id;
		public String orderCode;
		public String ordererId;
		/** 1: waiting for payment; 3 and 4 cannot be cancelled. */
		public int status;
		public String statusDesc;
		public int carTypeCode;
		public String carTypeName;
		public String carTypeBrand;
		public String carNum;
		public String contactName;
		public String contactPhone;
		public String depAddr;
		public String depCityName;
		public String driverName;
		public String driverPhone;
		public String businessTripNumber;
		public double prodcutTotalAmount;
		public double totalAmount;
		/** 999: half a day. */
		public int useDuration;
		public long useTime;
		public boolean ifChang;
	}
}

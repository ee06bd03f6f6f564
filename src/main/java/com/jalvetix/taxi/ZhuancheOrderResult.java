/*
 * Carries one special-car order as a ZhuancheOrder under data, next to the shared Response fields.
 * Unlike the charter order, its price is text, and useType and pattenerType select the kind of
 * trip.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

import java.io.Serializable;

import lombok.Data;

/**
 * One special-car (专车) order under data; status 10 waits for payment.
 */
@Data
public class ZhuancheOrderResult extends Response {

	public ZhuancheOrder data;

	@Data
	public static class ZhuancheOrder implements Serializable {
		public int id;
		public String orderCode;
		public String ordererId;
		/** 10: waiting for payment; 3, 11, 12 cannot be cancelled. */
		public int status;
		public String statusDesc;
		/** 1: airport transfer, otherwise railway station. */
		public int useType;
		/** 1: pick-up, otherwise drop-off. */
		public int pattenerType;
		public int bookCarType;
		public String carTypeName;
		public String carTypeBrand;
		public String carNum;
		public String cityName;
		public String contactName;
		public String contactMobile;
		public String depAddr;
		public String driverName;
		public String driverPhone;
		public String businessTripNumber;
		/**
		 * The price arrives as text, so it must be parsed before any arithmetic.
		 */
		public String price;
		public long useTime;
		public boolean ifChang;
	}
}

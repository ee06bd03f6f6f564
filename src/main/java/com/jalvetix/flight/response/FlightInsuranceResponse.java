/*
 * Holds an array of insurance categories. Each category holds its own array of insurance products.
 * All nested data sits in public fields with no accessors, so callers read and write them
 * directly.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

public class FlightInsuranceResponse extends Response {

	/**
	 * This stays null until it is set. Null is different from an empty array of categories.
	 */
	private InsruanceCategory[] data;

	public InsruanceCategory[] getData() {
		return data;
	}

	public void setData(InsruanceCategory[] data) {
		this.data = data;
	}

	/**
	 * Both id and code identify a category. The category's code is what fills the {categoryCode}
	 * placeholder in a product's descUrl.
	 */
	public static class InsruanceCategory {
		public int id;
		public String code;
		public String name;
		public InsuranceProduct[] insuranceProducts;

		public static class InsuranceProduct {
			public int id;
			public String code;
			public String name;
			public String vendorName;
			public double insuredAmount;

			// 保险说明页地址模版，可使用的模版变量：
			// {categoryCode}: 保险大类code
			// {productCode}：保险商品code
			public String descUrl = "/doc/insurance/{categoryCode}/{productCode}.html";
			/**
			 * price and insuredAmount are separate doubles on each product. Neither value is
			 * derived from the other.
			 */
			public double price;
			public String status;
			public String buyMethod;
			public int priority;
		}
	}
}

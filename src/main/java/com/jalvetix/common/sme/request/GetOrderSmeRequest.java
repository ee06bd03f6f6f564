/*
 * Builds a GET request for /sme/order.json from an optional filter object, turning each non-empty
 * field into a query pair. List filters repeat an array-style key once per value. A fixed page
 * size and the three order kinds are always appended, so even a null param yields a request for
 * flight, train and hotel orders.
 */
package com.jalvetix.common.sme.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.train.param.SmeOrderParam;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class GetOrderSmeRequest {

	public static final String ORDER_STATUS_PAY_SUCCESS_12 = "12";
	public static final String ORDER_STATUS_PAY_SUCCESS_13 = "13";
	public static final String ORDER_STATUS_PAY_SUCCESS = "4";
	public static final String ORDER_STATUS_ORDER_SUCCESS = "5";
	public static final String ORDER_STATUS_IS_CHANGING = "A";
	public static final String ORDER_STATUS_IS_CHANGED = "B";

	public static Request sme(SmeOrderParam params) {
		PairSet map = new PairSet();

		if (params != null) {
			if (StringUtils.isNotEmpty(params.getOrdererOrAssessorId())) {
				map.put("ordererOrAssessorId", params.getOrdererOrAssessorId());
			}

			if (StringUtils.isNotEmpty(params.getOrdererId())) {
				map.put("ordererId", params.getOrdererId());
			}
			if(params.getCreateDateFrom() != null){
				// Dates are sent at day precision, so any time of day on createDateFrom is
				// dropped.
				map.put("createDateFrom", DateFormatUtils.format(
						params.getCreateDateFrom(), "yyyy-MM-dd"));
			}
			List<String> status = params.getIncludeStatusList();
			if (status != null && !status.isEmpty()) {
				for (String st : status) {
					// PairSet keeps duplicates, so each status adds another status[] pair instead
					// of replacing the previous one. An empty or null list adds none.
					map.put("status[]", st);
				}
			}
			status = params.getExcludeStatusList();
			if (status != null && !status.isEmpty()) {
				for (String st : status) {
					map.put("excludeStatus[]", st);
				}
			}
		}

		// The page size is fixed at 10000 whatever the params contain. The three discrs[] pairs
		// are added in order as separate entries.
		map.put("pageSize", "10000");
		map.put("discrs[]", "SME_FLIGHT_ORDER");
		map.put("discrs[]", "SME_TRAIN_ORDER");
		map.put("discrs[]", "SME_HOTEL_ORDER");

		Request request = new Request("GET", "/sme/order.json", map);
		return request;
	}
}

/*
 * Turns a PurchaseOrderParam into the POST that creates a train order. It first collects flat
 * keys: per-passenger arrays, tag ids (a default set when none are chosen), train and seat fields,
 * optional account credentials, indexed insurance entries and business-trip data. A final pass
 * rewraps every key as param[name] followed by any bracket suffix, so the server receives one
 * nested param object.
 */
package com.jalvetix.train.request;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.PassengerInsurance;
import com.jalvetix.train.domain.TrainPassenger;
import com.jalvetix.train.param.PurchaseOrderParam;
import com.jalvetix.utils.TxtUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * 下单
 */
public class PurchaseOrderRequest
{
	private static final String KEY_PASSENGER_CERTIFICATE_CODES = "certificateCodes[]";

	private static final String KEY_PASSENGER_SOURCETYPES = "passengerSourceTypes[]";
	private static final String KEY_PASSENGER_CERTIFICATE_TYPES = "certificateTypes[]";

	private static final String KEY_PLAN_IDS = "planIds[]";
	private static final String KEY_PASSENGER_IDS = "passengerIds[]";
	private static final String KEY_PWD = "pwd";
	private static final String KEY_FOR_12306_ACCOUNT_NAME = "_12306AccountName";
	private static final String KEY_FOR_12306_ACCOUNT_PASSWORD = "_12306AccountPwd";
	private static final String KEY_TRAIN_NUMBER = "trainNumber";
	private static final String KEY_DATE = "date";
	private static final String KEY_TRAIN_FROM_STATION_NAME = "trainFromStationName";
	private static final String KEY_TRAIN_TO_STATION_NAME = "trainToStationName";
	private static final String KEY_FROM_STATION_NAME = "fromStationName";
	private static final String KEY_TO_STATION_NAME = "toStationName";
	private static final String KEY_SEAT_GRADE = "seatGrade";
	private static final String KEY_SEAT_GRADE_NAME = "seatGradeName";
	private static final String KEY_FOR_BUSINESS = "forBusiness"; // 公务
	private static final String KEY_REQUEST_REASON = "requestReason";
	private static final String KEY_REMARK = "remark";
	private static final String KEY_BUSINESS_TRIP_NUMBER = "businessTripNo";
	private List<PassengerInsurance> passengerInsurances;

	public static final Request sme(PurchaseOrderParam purchaseOrderParam)
	{
		PairSet paramMap = new PairSet();

		List<TrainPassenger> passengers = purchaseOrderParam.getPassengers();
		// For each passenger one value is added to each of the five array keys, so the n-th
		// entries of those arrays describe the same passenger.
		for (TrainPassenger tf : passengers)
		{
			Passenger f = tf.getPassenger();

			paramMap.put(KEY_PASSENGER_IDS, f.id);

			// Where TxtUtils.isEmpty reports no tripPlanId, an empty string is sent so planIds[]
			// keeps one entry per passenger, in step with passengerIds[].
			String tid = TxtUtils.isEmpty(f.tripPlanId) ? "" : f.tripPlanId;
			paramMap.put(KEY_PLAN_IDS, tid);

			paramMap.put(KEY_PASSENGER_SOURCETYPES, f.sourceType);

			// 证件类型
			paramMap.put(KEY_PASSENGER_CERTIFICATE_TYPES, f.certificateType);

			// 证件号
			paramMap.put(KEY_PASSENGER_CERTIFICATE_CODES, f.certificateCode);
		}

		// 未选择标签时使用默认标签
		List<OrderTag> tags = purchaseOrderParam.getSelectTags();
		if (tags == null || tags.isEmpty())
		{
			paramMap.put("tagIds[]", "329");
			paramMap.put("tagIds[]", "407");
			paramMap.put("tagIds[]", "404");
			paramMap.put("tagIds[]", "400");
			paramMap.put("tagIds[]", "398");
		}
		else
		{
			for (OrderTag f : tags)
			{
				paramMap.put("tagIds[]", f.getId());
			}
		}

		paramMap.put(KEY_PWD, purchaseOrderParam.getPassword());

		paramMap.put(KEY_TRAIN_NUMBER, purchaseOrderParam.getTrainNumber());

		paramMap.put(KEY_DATE, purchaseOrderParam.getDate());

		// The from and to names are sent twice, under the journey keys and the train-station keys;
		// trimToEmpty turns null into an empty string and strips surrounding spaces.
		paramMap.put(KEY_FROM_STATION_NAME, StringUtils.trimToEmpty(purchaseOrderParam.getFromStationName()));

		paramMap.put(KEY_TO_STATION_NAME, StringUtils.trimToEmpty(purchaseOrderParam.getToStationName()));

		paramMap.put(KEY_TRAIN_FROM_STATION_NAME, StringUtils.trimToEmpty(purchaseOrderParam.getFromStationName()));

		paramMap.put(KEY_TRAIN_TO_STATION_NAME, StringUtils.trimToEmpty(purchaseOrderParam.getToStationName()));

		// getSeat() must not be null; its code and name are sent as a pair.
		paramMap.put(KEY_SEAT_GRADE, purchaseOrderParam.getSeat().getCode());
		paramMap.put(KEY_SEAT_GRADE_NAME, purchaseOrderParam.getSeat().getName());

		paramMap.put(KEY_FOR_BUSINESS, purchaseOrderParam.getForBusiness());

		// Credentials are sent only when both name and password are present; one without the other
		// sends neither.
		if (purchaseOrderParam.getAccountName() != null && purchaseOrderParam.getAccountPwd() != null)
		{
			paramMap.put(KEY_FOR_12306_ACCOUNT_NAME, purchaseOrderParam.getAccountName());

			paramMap.put(KEY_FOR_12306_ACCOUNT_PASSWORD, purchaseOrderParam.getAccountPwd());
		}

		// 乘客保险
		for (int i = 0; i < purchaseOrderParam.getPassengerInsurances().size(); i++)
		{
			// The insurance index appears inside the key, e.g.
			// passengerInsurances[0][passengerId], unlike the passenger arrays with empty
			// brackets; the rewrap later makes it param[passengerInsurances][0][passengerId].
			PassengerInsurance insurance = (PassengerInsurance) purchaseOrderParam.getPassengerInsurances().get(i);
			paramMap.put("passengerInsurances[" + i + "][passengerId]", insurance.getPassengerId());
			paramMap.put("passengerInsurances[" + i + "][passengerSourceType]", insurance.getPassengerSourceType());
			paramMap.put("passengerInsurances[" + i + "][insuranceProductId]", insurance.getInsuranceProductId());
		}

		paramMap.put(KEY_REMARK, purchaseOrderParam.getRemark());
		paramMap.put(KEY_REQUEST_REASON, purchaseOrderParam.getRequestReason());

		// 公务出行
		if (purchaseOrderParam.getForBusiness().equals("Y"))
		{
			// Reached only when forBusiness is exactly "Y"; a null forBusiness throws
			// NullPointerException at the equals check. planIds[0] carries an explicit index,
			// separate from the empty-bracket planIds[] entries added per passenger.
			paramMap.put(KEY_BUSINESS_TRIP_NUMBER, purchaseOrderParam.getBusinessTripNumber());
			paramMap.put("planId", purchaseOrderParam.getPlanId());
			paramMap.put("planIds[0]", purchaseOrderParam.getPlanId());
		}

		if (purchaseOrderParam.getChooseSeats() != null && !("".equals(purchaseOrderParam.getChooseSeats())))
		{
			// chooseSeats is left out when null or empty.
			paramMap.put("chooseSeats", purchaseOrderParam.getChooseSeats());
		}

		paramMap.put("isQiangPiao", purchaseOrderParam.getIsQiangPiao());

		paramMap.put("grabDueTime", purchaseOrderParam.getGrabDueTime());
		paramMap.put("ordererId", purchaseOrderParam.getOrdererId());
		paramMap.put("trainInfoJson", purchaseOrderParam.getTrainInfoJson());

		// 所有参数包装为 param[key]... 形式
		PairSet tempMap = new PairSet();
		for (Pair<String, String> s : paramMap)
		{
			String key = s.getLeft();
			String value = s.getRight();

			// Example: pwd has no bracket, so pi becomes its length 3 and the key becomes
			// param[pwd]; tagIds[] has its first bracket at index 6 and becomes param[tagIds][].
			int pi = key.indexOf("[");
			if (pi == -1)
			{
				pi = key.length();
			}

			String newKey = String.format("param[%s]%s", key.substring(0, pi), key.substring(pi));
			tempMap.put(newKey, value);
		}

		// Only the rewrapped tempMap is sent; paramMap serves just to gather the flat keys.
		Request request = new Request("POST", "/detail/obtCreateOrder.json", tempMap);
		return request;

	}
}

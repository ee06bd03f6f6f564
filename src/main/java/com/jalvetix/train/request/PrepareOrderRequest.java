/*
 * Builds the POST that prepares a train order for a chosen train. Each of the fourteen string
 * arguments is put under a fixed parameter name held in a constant: first the train number, id and
 * date, then the journey's from and to names, then the train's own station codes, names and times,
 * and last the token and addition.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * 生成订单
 */
public class PrepareOrderRequest
{
	private static final String KEY_TOKEN = "utoken";
	private static final String KEY_TRAIN_NUMBER = "trainNumber";
	private static final String KEY_TRAIN_ID = "trainId";
	private static final String KEY_DATE = "date";
	private static final String KEY_FROM_STATION_NAME = "fromStationName";
	private static final String KEY_TO_STATION_NAME = "toStationName";
	private static final String KEY_TRAIN_FROM_STATION_CODE = "trainFromStationCode";
	private static final String KEY_TRAIN_FROM_STATION_NAME = "trainFromStationName";
	private static final String KEY_TRAIN_TO_STATION_CODE = "trainToStationCode";
	private static final String KEY_TRAIN_TO_STATION_NAME = "trainToStationName";
	/**
	 * The key text trainDepatureTime is spelled exactly this way; changing it changes the
	 * parameter name the server receives.
	 */
	private static final String KEY_TRAIN_DEPARTURE_TIME = "trainDepatureTime";
	private static final String KEY_TRAIN_ARRIVAL_TIME = "trainArrivalTime";
	private static final String KEY_TRAIN_DURATION = "trainDuration";
	private static final String KEY_ADDITION = "addition";

	public static final Request getRequest(String token, String trainNumber, String trainId, String date, String fromStationName,
			String toStationName, String trainFromStationCode, String trainFromStationName, String trainToStationCode,
			String trainToStationName, String trainDepatureTime, String trainArrivalTime, String trainDuration, String addition)
	{
		PairSet queryMap = new PairSet();

		// Every argument is put as given, with no null or empty check.
		queryMap.put(KEY_TRAIN_NUMBER, trainNumber);
		queryMap.put(KEY_TRAIN_ID, trainId);
		queryMap.put(KEY_DATE, date);
		queryMap.put(KEY_FROM_STATION_NAME, fromStationName);
		queryMap.put(KEY_TO_STATION_NAME, toStationName);

		queryMap.put(KEY_TRAIN_FROM_STATION_CODE, trainFromStationCode);
		queryMap.put(KEY_TRAIN_FROM_STATION_NAME, trainFromStationName);
		queryMap.put(KEY_TRAIN_TO_STATION_CODE, trainToStationCode);
		queryMap.put(KEY_TRAIN_TO_STATION_NAME, trainToStationName);
		queryMap.put(KEY_TRAIN_DEPARTURE_TIME, trainDepatureTime);
		queryMap.put(KEY_TRAIN_ARRIVAL_TIME, trainArrivalTime);
		queryMap.put(KEY_TRAIN_DURATION, trainDuration);

		// The token and addition are added after all train fields.
		queryMap.put(KEY_TOKEN, token);
		queryMap.put(KEY_ADDITION, addition);

		Request pr = new Request("POST", "/sme/train/order/prepare.json", queryMap);
		return pr;
	}
}

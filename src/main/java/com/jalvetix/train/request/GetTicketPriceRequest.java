/*
 * Builds a GET for ticket prices between two stations on a date, read from a holder with public
 * fields; the optional train type and number are added only when non-empty.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import org.apache.commons.lang3.StringUtils;

/**
 * 获取票价
 */
public class GetTicketPriceRequest
{
	/**
	 * Plain holder read directly by matrix; the three required fields are put as given, with no
	 * check.
	 */
	public static class MatrixGetTicketPriceParam
	{
		/**
		 * 出发站名称 必填
		 */
		public String fromStationName;
		/**
		 * 到达站名称 必填
		 */
		public String toStationName;
		/**
		 * 出发时间 必填
		 */
		public String date;
		/**
		 * 车次category 选填
		 */
		public String trainType;
		/**
		 * 车次号 选填
		 */
		public String trainNumber;
	}

	/**
	 * 构造请求
	 */
	public static final Request matrix(MatrixGetTicketPriceParam param)
	{
		PairSet paramMap = new PairSet();

		paramMap.put("from_station_name", param.fromStationName);

		paramMap.put("to_station_name", param.toStationName);

		paramMap.put("date", param.date);

		// StringUtils.isNotEmpty treats both null and "" as absent, so neither adds a train_type
		// key.
		if (StringUtils.isNotEmpty(param.trainType))
		{
			paramMap.put("train_type", param.trainType);
		}

		if (StringUtils.isNotEmpty(param.trainNumber))
		{
			paramMap.put("train_number", param.trainNumber);
		}

		Request request = new Request("GET", "/pur/train/price.json", paramMap);
		return request;
	}
}

/*
 * Builds requests that list trains between two stations on a date, in two ways. sme sends station
 * codes, date and token under keys held in constants at the end of the class. matrix reads station
 * names, date and an optional MatrixTrainType from a MatrixTrainSheetsParam, and returns null when
 * given no param. MatrixTrainType maps each filter to the code string that matrix sends as
 * train_type.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetTrainSheetsRequest
{

	public static final Request sme(String token, String depStationCode, String arrivalStationCode, String departDate)
	{

		PairSet params = new PairSet();

		// The KEY_ constants are declared further down; a method body may use static fields
		// declared later in the class.
		params.put(KEY_DEP_STATION, depStationCode);
		params.put(KEY_ARR_STATION, arrivalStationCode);
		params.put(KEY_DEP_DATE, departDate);
		params.put(KEY_TOKEN, token);

		return new Request("GET", "/sme/train/leftTicket/list.json", params);
	}

	public static enum MatrixTrainType
	{
		ALL("0"),

		DONGCHE("3"),

		;
		private String code;

		MatrixTrainType(String vCode)
		{
			code = vCode;
		}

		/**
		 * Private, yet matrix can call it, because the enum is nested in the same top-level class.
		 */
		private String getCode()
		{
			return code;
		}
	}

	public static class MatrixTrainSheetsParam
	{
		private String fromStationName;

		private String toStationName;

		private String startDate;

		private MatrixTrainType trainType;

		public String getFromStationName()
		{
			return fromStationName;
		}

		public void setFromStationName(String fromStationName)
		{
			this.fromStationName = fromStationName;
		}

		public String getToStationName()
		{
			return toStationName;
		}

		public void setToStationName(String toStationName)
		{
			this.toStationName = toStationName;
		}

		public String getStartDate()
		{
			return startDate;
		}

		public void setStartDate(String startDate)
		{
			this.startDate = startDate;
		}

		public void setTrainType(MatrixTrainType trainType)
		{
			this.trainType = trainType;
		}

		public MatrixTrainType getTrainType()
		{
			return trainType;
		}
	}

	public static final Request matrix(MatrixTrainSheetsParam param)
	{
		// Stays null when param is null, so a caller must check the result before using it.
		Request request = null;
		if (param != null)
		{

			PairSet paramMap = new PairSet();

			// Reads the holder's private fields directly, which the enclosing class is allowed to
			// do.
			paramMap.put("from_station_name", param.fromStationName);

			paramMap.put("to_station_name", param.toStationName);

			paramMap.put("date", param.startDate);

			// With no train type set, the train_type key is left out entirely.
			if (param.trainType != null)
			{
				paramMap.put("train_type", param.trainType.getCode());
			}

			request = new Request("GET", "/pur/train/number.json", paramMap);
		}
		return request;
	}

	private static final String KEY_DEP_STATION = "depStation";
	private static final String KEY_ARR_STATION = "arrStation";
	private static final String KEY_DEP_DATE = "depDate";
	private static final String KEY_TOKEN = "utoken";
}

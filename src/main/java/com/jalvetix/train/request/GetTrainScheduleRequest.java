/*
 * Builds a GET for a train's timetable, sending the train number as train_no in a fresh parameter
 * set.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * 获取车次时刻表
 */
public class GetTrainScheduleRequest
{
	/**
	 * 构造请求
	 */
	public static Request matrix(String trainNo)
	{
		PairSet paramMap = new PairSet();

		paramMap.put("train_no", trainNo);

		Request request = new Request("GET", "/pur/time/table.json", paramMap);
		return request;
	}
}

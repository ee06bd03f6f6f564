/*
 * Builds a request for the station list endpoint with the path-only Request constructor and no
 * parameters.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.Request;

/**
 * 获取全国车站列表
 */
public class GetStationListRequest
{
	/**
	 * @return 请求
	 */
	public static final Request getRequest()
	{
		Request pr = new Request("/sme/train/station.json");
		return pr;
	}
}

/*
 * Builds a fresh PairSet of fixed request parameters on each call, adding client_version only when
 * the given version is neither null nor empty.
 */
package com.jalvetix.matrix.train.param;

import com.jalvetix.core.PairSet;

import org.apache.commons.lang3.StringUtils;

public class ParamUtils {
	
	public static PairSet getCommonParams(String clientVersion) {
		PairSet paramMap = new PairSet();
		paramMap.put("partner_id", "00001");
		paramMap.put("client_agent", "Android");
		paramMap.put("market", "develop");
		if (StringUtils.isNotEmpty(clientVersion)) {
			paramMap.put("client_version", clientVersion);
		}
		return paramMap;
	}
}

/*
 * Looks up the Http instance for Request.HOST on every call, so a host change applies to the next
 * send; transfer failures reach the caller as IOException.
 */
package com.jalvetix.core;

import java.io.IOException;

///------------------------------------------------------------------------------ 
/// 描述: 静态发送入口，使用当前服务的 host (Request.HOST)
///------------------------------------------------------------------------------ 
public class Network {

	/**
	 * Sends the request through the shared Http client and returns the reply text.
	 */
	public static String sendRequestAndGetResponse(Request request) throws IOException {
		return Http.getInstance(Request.HOST).sendRequestToGetResponse(request);
	}
}

/*
 * Base for services: keeps a static Jackson mapper that ignores unknown JSON properties, and on
 * construction stores the host, publishes it to Request.HOST and gets the Http instance for it.
 */
package com.jalvetix.core;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.hotel.domain.Host;

///------------------------------------------------------------------------------ 
/// 描述: Service基础类
///------------------------------------------------------------------------------ 
public class Service {

	protected static final ObjectMapper mapper = new ObjectMapper();

	static {
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	private final Host host;

	protected Http http;

	public Service(Host host) {
		this.host = host;
		// Static write, so the newest Service sets the host for every Request.
		Request.HOST= host;
		http = Http.getInstance(host);
	}

	public Host getHost() {
		return host;
	}
}

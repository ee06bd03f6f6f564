/*
 * Holds one static Jackson ObjectMapper that a static initializer configures before either method
 * can run. getJson serialises with writeValueAsString, and toObject parses with readValue into the
 * given class.
 */
package com.jalvetix.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Object <-> JSON text with one shared mapper; unknown properties are ignored as in Service.
 * Failures are logged and give null.
 */
public class JacksonUtil {

	private static final ObjectMapper mapper = new ObjectMapper();

	static {
		// With this off, a JSON property that the target class lacks is skipped instead of failing
		// the parse.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public static String getJson(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (IOException e) {
			Logger.e("getJson() -- " + e);
			return null;
		}
	}

	public static <T> T toObject(String json, Class<T> clazz) {
		// A null input returns null at once, without calling the mapper.
		if (json == null) {
			return null;
		}
		try {
			return mapper.readValue(json, clazz);
		} catch (IOException e) {
			Logger.e("toObject() -- " + e);
			return null;
		}
	}
}

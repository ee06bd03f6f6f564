/*
 * Static, null-tolerant emptiness checks; isNotEmpty is the exact negation of isEmpty.
 */
package com.jalvetix.utils;

/**
 * Text checks used by the request builders and forms.
 */
public class TxtUtils {

	/** True for null or a string with no characters. */
	public static boolean isEmpty(String text) {
		// Whitespace counts as content, so " " is not empty.
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}
}

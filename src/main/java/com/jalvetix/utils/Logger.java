/*
 * Sends messages to Android's error log under one fixed tag.
 */
package com.jalvetix.utils;

import android.util.Log;

/**
 * Log output of the service layer, under one tag.
 */
public class Logger {

	private static final String TAG = "jalvetix";

	public static void e(String msg) {
		// String.valueOf logs a null message as the text "null".
		Log.e(TAG, String.valueOf(msg));
	}
}

/*
 * Sends messages to Android's log under one fixed tag. String.valueOf makes a null message log as
 * the text null.
 */
package com.jalvetix.util;

import android.util.Log;

/**
 * Log output of the app screens, under one tag; i() logs the calling method.
 */
public class Logger {

	private static final String TAG = "smeclient";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		// trace[0] is i() itself, so trace[1] is its caller, which is logged as class.method().
		if (trace.length > 1) {
			Log.i(TAG, trace[1].getClassName() + "." + trace[1].getMethodName() + "()");
		}
	}
}

/*
 * Wraps one private SharedPreferences file behind static getters and setters. init must run before
 * any other call, since every method uses sp. Each put writes synchronously with commit, so the
 * value is stored by the time put returns.
 */
package com.jalvetix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (login name and password, reference-data versions, TMC logo, routes...) in
 * one SharedPreferences file; init(context) is called once from the Application.
 */
public class Preference {

	private static final String NAME = "sme_preference";

	private static SharedPreferences sp;

	public static void init(Context context) {
		// The application context is used, so the static field never holds on to an Activity.
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** null when the key was never saved. */
	public static String get(String key) {
		return sp.getString(key, null);
	}

	public static void put(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public static int getInt(String key) {
		// A missing key reads as 0; getLong does the same with 0L.
		return sp.getInt(key, 0);
	}

	public static void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public static long getLong(String key) {
		return sp.getLong(key, 0L);
	}

	public static void putLong(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	/**
	 * true until set: the first-run flag USER_GUIDANCE shows the guide once, then is put false.
	 */
	public static boolean getBoolean(String key) {
		return getBoolean(key, true);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public static void delete(String key) {
		// After delete, get returns null and getBoolean(key) returns true again.
		sp.edit().remove(key).commit();
	}
}

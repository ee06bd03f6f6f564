/*
 * Turns a dotted version into an int by weighting segment i by 100^(4-i), so "2.1" gives
 * 201000000. Non-numeric segments count as 0.
 */
package com.jalvetix.util;

public class Utils {

	public static int getVersionValue(String versionName) {
		int versionValue = 0;
		String[] version = versionName.split("\\.");
		for (int i = 0; i < version.length; i++) {
			int intVer = 0;
			try {
				intVer = Integer.valueOf(version[i]);
			} catch(NumberFormatException e) {
			}
			versionValue += intVer * Math.pow(100, 4 - i);
		}
		return versionValue;
	}
}

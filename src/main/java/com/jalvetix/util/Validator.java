/*
 * Static regex checks for names, mobile numbers, emails and passwords. Each pattern is compiled on
 * every call.
 */
package com.jalvetix.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
	
	public static boolean isNameValidate(String name) {
		// Accepts Latin parts joined by one or two slashes, such as "Li/Ming", or 1 to 10 CJK
		// characters. matches() requires the whole input to fit.
		String patternText = "[A-Za-z]{1,20}(/[A-Za-z]{1,20})?/[A-Za-z]{1,20}$|^[\\u4e00-\\u9fa5]{1,10}";
		Pattern pattern = Pattern.compile(patternText);
		Matcher matcher = pattern.matcher(name);

		return matcher.matches();
	}

	public static boolean isValidMobilePhoneNum(String s) { 
		// Eleven digits starting with 1. A null input returns false.
		String pat_string = "^1\\d{10}$";
		Pattern patten = Pattern.compile(pat_string);
		return (s != null && patten.matcher(s).matches()) ; 
	} 

	public static boolean isValidEmail(String email) {
		String pat_string = "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$";
		Pattern patten = Pattern.compile(pat_string);
		return (email != null && patten.matcher(email).matches()) ; 
	}

	public static boolean isValidPassword(String password) {
		// 6 to 20 letters, digits or underscores, with nothing else allowed.
		String pat_string = "^\\w{6,20}$";
		Pattern patten = Pattern.compile(pat_string);
		return (password != null && patten.matcher(password).matches());
	}
}

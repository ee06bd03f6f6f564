/*
 * Turns discount numbers and prices into short display strings.
 */
package com.jalvetix.util;

import java.text.DecimalFormat;

public class PriceDiscountFormat {
	
	private static final DecimalFormat df =  new DecimalFormat("#.#");
	private static final DecimalFormat df2 =  new DecimalFormat("#.2#");
	
	public static String getDisount(double discountNum) {
		
		if(discountNum == 10d){
			return "全价";
		}
		
		// Whole numbers drop the fraction: 8.0 gives "8折" and 8.5 gives "8.5折".
		if(discountNum % 1 == 0){
			return String.valueOf((long)discountNum) + "折";
		}else{
			return String.valueOf(discountNum) + "折";
		}
		
		
	}
	

	public static String getPrice(double price) {
		
		// Values within 0.001 of zero print as "0", which avoids "-0".
		if(Math.abs(price)<0.001f){
			return "0";
		}
		
		// "#.#" keeps at most one decimal: 12.34 gives "12.3".
		return df.format(price);
		
		
		
	}
	
	public static String getPrice2(double price) {
		
		if(Math.abs(price)<0.001f){
			return "0";
		}
		
		return df.format(price);
		
		
		
	}
	
	
	
}

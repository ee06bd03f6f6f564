/*
 * Process-wide key-value store backed by one static HashMap. Controller.call stores each method's
 * result here under the method's name, so a later call with the same name overwrites it.
 */
package com.jalvetix.core;

import java.util.HashMap;
import java.util.Map;

public class Cache {
	private static final Map<String, Object> map = new HashMap<String, Object>();
	
	public static final void put(String key, Object value){
		map.put(key, value);
	}
	
	public static final Object get(String key){
		return map.get(key);
	}
	
	public static final void remove(String key){
		map.remove(key);
	}
	
	public static final void clear(){
		map.clear();
	}
}

/*
 * Process-wide store of strings and objects shared by hybrid and native screens, held in one
 * static map. Every access takes the HybridCache class lock, so getObject, though an instance
 * method, locks the same monitor as the static ones.
 */
package com.jalvetix.smeclient.common.hybrid;

import java.util.HashMap;
import java.util.Map;

/**
 * 混合页面与原生页面之间共享的缓存：键值字符串(base_url、order_list_type、sms_tickets 等)，
 * 以及原生路由参数里 refKey 所指的对象。
 */
public class HybridCache {

    private static final Map<String, Object> sCache = new HashMap<>();

    public static synchronized void put(String key, String value) {
        sCache.put(key, value);
    }

    public static synchronized String get(String key) {
        Object value = sCache.get(key);
        // Values of any type come back in their toString form, and absent keys come back as null.
        return value == null ? null : value.toString();
    }

    public static synchronized void clear() {
        sCache.clear();
    }

    /** refKey 所指的缓存对象(用作 Intent 的 extra)。 */
    public java.io.Serializable getObject(String refKey) {
        synchronized (HybridCache.class) {
            Object value = sCache.get(refKey);
            // Non-Serializable values and missing keys both give null, since the result is meant
            // to go into an Intent.
            return value instanceof java.io.Serializable ? (java.io.Serializable) value : null;
        }
    }
}

/*
 * convertToNationParams is one recursive walk that tests each value in a fixed order. Null yields
 * nothing, collections and arrays recurse once per element with an index, leaves chosen by isValue
 * become one pair, and anything else recurses once per declared field. isJdkClass decides both
 * which objects count as leaves and where the climb up the superclass chain stops, so fields
 * declared by java, javax or android superclasses are never read.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * Flattens a param object into bracketed form pairs, the way the hand-written CacheApplyRequest
 * does: prefix[field]=value, list or array elements prefix[field][i] (or prefix[field][i][sub]
 * for objects), nested objects prefix[field][sub]. Field names are taken as declared; booleans
 * are sent as true/false, enums by name; null values are left out. Static and transient fields
 * are not sent.
 */
public class NationFlightParamConverter {

    public static void convertToNationParams(Object obj, PairSet pairs, String prefix) throws IllegalAccessException {
        if (obj == null) {
            return;
        }
        if (obj instanceof Collection) {
            // The index counts nulls too, so [a, null, b] under prefix p gives p[0]=a and p[2]=b,
            // with no p[1].
            int i = 0;
            for (Object item : (Collection<?>) obj) {
                convertToNationParams(item, pairs, prefix + "[" + i + "]");
                i++;
            }
            return;
        }
        if (obj.getClass().isArray()) {
            int length = Array.getLength(obj);
            for (int i = 0; i < length; i++) {
                convertToNationParams(Array.get(obj, i), pairs, prefix + "[" + i + "]");
            }
            return;
        }
        // A Map is not a Collection, so a java.util map lands here as a single pair holding its
        // toString text.
        if (isValue(obj)) {
            pairs.put(prefix, obj instanceof Enum ? ((Enum<?>) obj).name() : String.valueOf(obj));
            return;
        }
        // The object's own class is read first, then each superclass in turn, so the pairs follow
        // the class chain upward.
        for (Class<?> clazz = obj.getClass(); clazz != null && !isJdkClass(clazz); clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                convertToNationParams(field.get(obj), pairs, prefix + "[" + field.getName() + "]");
            }
        }
    }

    /**
     * Strings, numbers, booleans, characters, enums and other JDK types (dates) are sent as text.
     */
    private static boolean isValue(Object obj) {
        return obj instanceof CharSequence || obj instanceof Number || obj instanceof Boolean
                || obj instanceof Character || obj instanceof Enum || isJdkClass(obj.getClass());
    }

    private static boolean isJdkClass(Class<?> clazz) {
        String name = clazz.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }
}

/*
 * An ordered list of string name-value pairs that keeps repeated names, unlike a map, so requests
 * can carry array-style keys such as status[] several times. As a Vector, its methods are
 * synchronized.
 */
package com.jalvetix.core;

import java.util.Vector;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class PairSet extends Vector<Pair<String, String>> {
    private static final long serialVersionUID = 1L;
    
    public void put(String name, String value) {
        this.add(new ImmutablePair<String, String>(name, value));
    }
}

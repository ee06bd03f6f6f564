/*
 * Checks that NationFlightParamConverter.convertToNationParams turns a create-order parameter
 * object into flat form pairs under a given prefix. Plain fields become prefix[field], array and
 * list elements get an index segment, and nested objects add a further bracketed segment per
 * field. Fields left unset produce no pair at all. The pairs are copied into a map so that each
 * expected key can be looked up directly.
 */
package com.jalvetix.flight.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalvetix.core.PairSet;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;
import com.jalvetix.flight.param.NationFlightParam;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.Test;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The bracketed form keys most POST calls are sent with. */
public class NationFlightParamConverterTest {

    @Test
    public void flattensFieldsListsAndArraysUnderThePrefixAndLeavesNullsOut() throws Exception {
        NationFlightCreateOrderParam param = new NationFlightCreateOrderParam();
        param.setFlightsId("F1");
        // The setter is setCivilServants, but the key asserted below is isCivilServants, so keys
        // are not simply the setter names.
        param.setCivilServants(true);
        param.setTagIds(new String[] {"7"});
        NationFlightParam flight = new NationFlightParam();
        flight.setCabinCode("Y");
        flight.setOrderNo(1);
        param.setFlights(Collections.singletonList(flight));

        PairSet pairs = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, pairs, "p");
        // The map keeps insertion order; if a key ever came twice, the later value would win.
        Map<String, String> sent = new LinkedHashMap<String, String>();
        for (Pair<String, String> pair : pairs) {
            sent.put(pair.getKey(), pair.getValue());
        }

        assertEquals("F1", sent.get("p[flightsId]"));
        assertEquals("true", sent.get("p[isCivilServants]"));
        // forBusiness is never set here, yet it is still sent as "false", unlike the unset remark
        // and cabinId, which produce no key.
        assertEquals("false", sent.get("p[forBusiness]"));
        assertEquals("7", sent.get("p[tagIds][0]"));
        // A list element nests twice: the list index first, then the element's own field name.
        assertEquals("Y", sent.get("p[flights][0][cabinCode]"));
        assertEquals("1", sent.get("p[flights][0][orderNo]"));
        assertFalse(sent.containsKey("p[remark]"));
        assertFalse(sent.containsKey("p[flights][0][cabinId]"));
    }
}

/*
 * Builds a GET lookup of person infos from a list of ids and a list of types.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class QueryPersonInfoRequest {

    public static Request sme(List<String> ids, List<String> types) {
        PairSet params = new PairSet();
        // Every id is put first, then every type, each under its array key in list order; a null
        // list throws NullPointerException.
        for (String id : ids) {
            params.put("ids[]", id);
        }
        for (String type : types) {
            params.put("types[]", type);
        }
        return new Request("GET", "/detail/getPersonInfos.json", params);
    }

}

/*
 * Builds GET requests that list flight orders: the sme overloads and smePending target the /sme
 * order endpoints, and matrix targets the /chumener one. Each method packs its filters into a
 * fresh PairSet and passes it to the Request constructor. The paged variants fix the page size at
 * 20 and take the page index as a caller-supplied string.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * 获取机票订单列表请求
 */
public class GetFlightOrdersRequest extends Request {

    /**
     * Unpaged form: sends no filters, only a page size of 1000, so one call covers up to that many
     * orders.
     */
    public static Request sme() {
        PairSet map = new PairSet();
        map.put("pageSize", "1000");
        return new Request("GET", "/sme/flight/order.json", map);
    }

    public static Request sme(String pageIndex, String ordererId, String discr, boolean isBusiness) {
        PairSet map = new PairSet();
        map.put("ordererId", ordererId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", String.valueOf(20));
        map.put("discr", discr);
        // The boolean is sent as the Y/N text flag.
        if (isBusiness)
            map.put("forBusiness", "Y");
        else
            map.put("forBusiness", "N");
        return new Request("GET", "/sme/flight/order.json", map);
    }

    /**
     * Targets /sme/order.json instead of the flight order path, with discrs[] pinned to
     * SME_FLIGHT_ORDER and forBusiness fixed to A.
     */
    public static Request sme(String pageIndex, String ordererId, String isBusiness) {
        PairSet map = new PairSet();
        map.put("ordererId", ordererId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", String.valueOf(20));
        map.put("forBusiness", "A");
        map.put("discrs[]", "SME_FLIGHT_ORDER");
        return new Request("GET", "/sme/order.json", map);
    }

    /**
     * 获取待审批订单请求
     */
    public static Request smePending(String pageIndex, String assessorId, boolean isForBusiness, String status, String dataType) {
        // Pending-approval listing keyed by assessorId; status and dataType are passed through
        // unchanged as single values.
        PairSet map = new PairSet();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", String.valueOf(20));
        map.put("assessorId", assessorId);
        map.put("discrs[]", "SME_FLIGHT_ORDER");
        map.put("status[]", status);
        map.put("dataType", dataType);

        if (isForBusiness)
            map.put("forBusiness", "Y");
        else
            map.put("forBusiness", "N");

        return new Request("GET", "/sme/order.json", map);
    }

    /**
     * The matrix variant filters only by orderer and uses the same 1000 page size as the
     * no-argument sme.
     */
    public static Request matrix(String ordererId){
        PairSet map = new PairSet();
        map.put("ordererId", ordererId);
        map.put("pageSize", "1000");
        return new Request("GET", "/chumener/flight/order.json", map);
    }
}

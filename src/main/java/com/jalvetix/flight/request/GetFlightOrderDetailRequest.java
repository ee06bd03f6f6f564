/*
 * Builds GET requests for a flight order's details from three endpoints, which differ in path and
 * in which parameters they send.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * 航班订单详情
 */
public class GetFlightOrderDetailRequest {

    /**
     * Sends the id as flightOrderId to the detail endpoint, with no business flag.
     */
    public static Request getRequest(String orderId){
        PairSet map = new PairSet();
        map.put("flightOrderId", orderId);
        Request request = new Request("GET", "/detail/getFlightOrderView.json", map);
        return request;
    }

    /**
     * Puts orderId in both the path and the parameters, asks on every call for related orders to
     * be merged, and sends forBusiness as Y or N.
     */
    public static final Request getRequest(String orderId, boolean isBusiness) {
        PairSet map = new PairSet();
        map.put("orderId", orderId);
        map.put("mergeRelatedOrders", "Y");
        if (isBusiness) {
            map.put("forBusiness", "Y");
        } else {
            map.put("forBusiness", "N");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("/sme/flight/order/");
        sb.append(orderId).append(".json");
        Request request = new Request("GET", sb.toString(), map);
        return request;
    }

    /**
     * Identifies the order only through the path, passing null as the parameter set.
     */
    public static final Request getMatrixRequest(String orderId) {
        PairSet map = new PairSet();
        map.put("orderId", orderId);
        StringBuilder sb = new StringBuilder();
        sb.append("/chumener/flight/");
        sb.append("order/");
        sb.append(orderId + ".json");
        Request request = new Request("GET", sb.toString(), null);
        return request;
    }
	
}

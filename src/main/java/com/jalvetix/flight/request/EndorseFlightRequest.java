/*
 * Turns a ResignFlightParam into the POST that changes booked tickets to another flight and cabin.
 * Repeated order-id and ticket-code entries come first, then the new flight, cabin and price, then
 * the optional reasons, the business flag and the image file name.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.ResignFlightParam;

import org.apache.commons.lang3.StringUtils;

public class EndorseFlightRequest extends Request {

    public static Request sme(ResignFlightParam param) {
        PairSet map = new PairSet();
        // Both lists are iterated, so they must be non-null. Their entries are sent separately,
        // with no pairing between an order id and a ticket code.
        for(String orderId : param.getFlightOrderIds()){
            map.put("flightOrderIds[]", orderId);
        }
        for(String ticketCode : param.getTicketCodes()){
            map.put("ticketCodes[]", ticketCode);
        }
        
        map.put("flightsId", param.getFlightsId());
        map.put("flightId", param.getFlightId());
        
        // A non-empty cabinId wins over cabinCode, as in booking.
        if(StringUtils.isNotEmpty(param.getCabinId())){
            map.put("cabinId", param.getCabinId());
        }else{
            map.put("cabinCode", param.getCabinCode());
        }
        
        map.put("totalDealPrice", param.getPayPrice());
        
        if (param.getChangeReason() != null) {
        	map.put("changeReason", param.getChangeReason());
        }

        // requestReason is sent under the key "reason", not under its field name.
        if (param.getRequestReason() != null) {
            map.put("reason", param.getRequestReason());
        }
        
        if (param.isBusiness()){
        	map.put("forBusiness","Y");
        }else{
        	map.put("forBusiness","N");
        }
        
        // Unlike the reason fields, an empty image name is skipped as well as a null one.
        if (param.getImgFileName() != null && !"".equals(param.getImgFileName())) {
            map.put("imgFileName", param.getImgFileName());
        }
        Request request = new Request("POST", "/sme/flight/order/change.json", map);
        return request;
    }
}

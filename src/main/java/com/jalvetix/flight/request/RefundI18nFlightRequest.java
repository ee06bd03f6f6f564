/*
 * Builds the POST that refunds international tickets, nesting the employee, the order and each
 * ticket under refundParam with explicit indexes.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

/**
 * 退款请求
 */
public class RefundI18nFlightRequest extends Request{

    public static Request sme(String employeeId,String orderId,List<String> ticketIds,List<String> ticketCodes,String refundReason){
        PairSet map = new PairSet();

        map.put("refundParam[employeeId]", employeeId);
        map.put("refundParam[orderId]", orderId);

        // Indexes come from list position, so two ids yield refundParam[ticketIds][0] and
        // refundParam[ticketIds][1]; the code lists are indexed on their own.
        for(int i=0;i<ticketIds.size();i++){
            map.put("refundParam[ticketIds]["+i+"]", ticketIds.get(i));
        }

        for(int i=0;i<ticketCodes.size();i++){
            map.put("refundParam[ticketCodes]["+i+"]", ticketCodes.get(i));
        }

        // refundReason is put at the top level, outside refundParam.
        map.put("refundReason", refundReason);

        return new Request("POST", "/detail/OBTRefundI18nTickets.json", map);
    }

}

/*
 * Exposes a Page of OrderMatrix entries through the public fields data.result, with no accessors.
 */
package com.jalvetix.flight.response;

import com.jalvetix.common.domain.OrderMatrix;
import com.jalvetix.common.domain.Page;
import com.jalvetix.core.Response;

public class GetMatrixFlightOrderResponse extends Response {
    
    public static class Data {
        public Page<OrderMatrix> result;
    }
    
    public Data data; 
}

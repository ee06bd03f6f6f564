/*
 * Carries one Page of Order records, reached through the public data field and then Data.result.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Order;
import com.jalvetix.common.domain.Page;
import com.jalvetix.core.Response;

public class GetOrderResponse extends Response {

    public Data data;

    public static class Data {
        public Page<Order> result;
    }

}

/*
 * Holds a list of OrderTag records in a private field exposed only through the hand-written
 * getData and setData.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.core.Response;

import java.util.List;

public class GetOrderTagResponse extends Response {

    private List<OrderTag> data;

    public List<OrderTag> getData() {
        return data;
    }

    public void setData(List<OrderTag> data) {
        this.data = data;
    }
}

/*
 * Lombok generates accessors, equals and hashCode for the outer class and for the nested Data and
 * Result holders, and callSuper = false keeps Response's fields out of equals. Both order-list
 * calls in HotelClientService parse into it.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelOrder;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One page of hotel orders under data.result.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GetHotelOrderListResponse extends Response {

    private Data data;

    @lombok.Data
    public static class Data {
        private Result result;
    }

    @lombok.Data
    public static class Result {
        private int totalRowNum;
        private int totalPageNum;
        private int pageIndex;
        private int pageSize;
        private List<HotelOrder> pageContent;
    }
}

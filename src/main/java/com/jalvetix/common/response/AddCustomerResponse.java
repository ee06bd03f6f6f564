/*
 * Extends Response with one public data field holding two string ids, customerId and id.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

/**
 * 名称：AddCustomerResponse. <br>
 *
 */
public class AddCustomerResponse extends Response {

    public Data data;


    public static class Data {
        public String customerId;
        public String id;
    }
}

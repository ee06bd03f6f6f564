/*
 * Extends Response with one data object of seven public string fields for a WeChat Pay order.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import lombok.Data;

@Data
public class CreateWxPayOrderResponse extends Response {
    public WeixinPayOrder data;

    @Data
    public static class WeixinPayOrder {
        public String appid;
        public String noncestr;
        public String packages;
        public String partnerid;
        public String prepayid;
        /**
         * Kept as a string, like every other field here.
         */
        public String timestamp;
        public String sign;
    }
}

/*
 * Shapes a payment reply: the inherited Response fields plus a wrapper holding one string value.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;

import lombok.Data;

@Data
public class ReimbursePaymentResponse  extends Response {

    private Wrapper data;

    @Data
    public static class Wrapper {
        private String value;
    }
}

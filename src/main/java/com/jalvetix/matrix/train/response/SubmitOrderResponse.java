/*
 * The order sits two levels deep, Wrapper then Data, and each level is a Lombok bean. Lombok's
 * equals and hashCode skip Response's fields.
 */
package com.jalvetix.matrix.train.response;

import com.jalvetix.core.Response;

import lombok.EqualsAndHashCode;

/**
 * Train order submit (or change) result under data.data: the order id and whether it must be
 * paid now.
 */
@lombok.Data
@EqualsAndHashCode(callSuper = false)
public class SubmitOrderResponse extends Response {

    private Wrapper data;

    @lombok.Data
    public static class Wrapper {
        private Data data;
    }

    @lombok.Data
    public static class Data {
        private String orderId;
        private String orderStatus;
        private boolean needPay;

        /**
         * Reads the same flag as Lombok's isNeedPay(), so either accessor gives the same answer.
         */
        public boolean needPay() {
            return needPay;
        }
    }
}

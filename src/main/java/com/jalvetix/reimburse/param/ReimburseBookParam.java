/*
 * Carries a reimbursement booking request: the applying employee, the booked orders and the
 * advanced expenses, each of which may carry share info. Lombok @Data generates the accessors,
 * equals, hashCode and toString.
 */
package com.jalvetix.reimburse.param;

import java.util.List;

import lombok.Data;

@Data
public class ReimburseBookParam {

    private String id;

    private String applyId;

    private String employeeId;

    private String applyCode;

    private List<Order> orders;

    private List<Advanced> advancedList;

    private String remark;

    @Data
    public static class Order {

        private String orderId;

        private FeeDetail feeDetail;

        private ShareInfo shareInfo;

        /**
         * Lombok drops the is prefix on a boolean field, so the accessors are isPayToTmc() and
         * setPayToTmc().
         */
        private boolean isPayToTmc;

        @Data
        public static class FeeDetail {

        }
    }

    @Data
    public static class Advanced {
        private String feeTypeString;

        private String feeCity;

        private String feeDate;

        private String feeTotal;

        private String advancedType;

        private Invoice invoiceImg;

        private String remark;

        private ShareInfo shareInfo;

        @Data
        public static class Invoice {
            private String imgUrl;
        }
    }

    @Data
    public static class ShareInfo {

    }
}

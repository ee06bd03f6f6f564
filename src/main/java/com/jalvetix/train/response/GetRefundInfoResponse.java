/*
 * Carries refund details as three strings (a policy, a fee and a refund amount) inside a nested
 * Data object; equality and toString ignore inherited Response fields.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(includeFieldNames = true)
@EqualsAndHashCode(callSuper = false)
public class GetRefundInfoResponse extends Response {

    private Data data;

    @lombok.Getter
    @lombok.Setter
    public static class Data {
        private String policy; // 退票规则
        private String fee; // 退票费
        private String refund; // 退款金额
    }
}

/*
 * Maps reimbursement detail through an inner wrapper that carries its own code and message
 * alongside the detail object.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;
import com.jalvetix.reimburse.domain.ReimburseDetail;

import java.io.Serializable;

import lombok.Data;

@Data
public class ReimburseDetailResponse extends Response implements Serializable {
    private Wrapped data;

    @Data
    public static class Wrapped{
        private String code;
        private String message;
        private ReimburseDetail data;

    }

}

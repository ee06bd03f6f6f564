/*
 * Maps a response whose nested wrapper holds a list of fee types, mirroring the data.data nesting.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;
import com.jalvetix.reimburse.domain.ReimburseFeeType;

import java.util.List;

import lombok.Data;

/**
 * 差旅费报销费用类型信息  响应
 */
@Data
public class ReimburseFeeTypeResponse extends Response{
    private Wrapper data;
    @Data
    public static class Wrapper{
        private List<ReimburseFeeType> data;
    }
}

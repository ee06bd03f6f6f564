/*
 * Maps the estimate reply, whose budget sits two levels deep under data.data and holds flight,
 * train and hotel totals plus a per-tool breakdown.
 */
package com.jalvetix.apply;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class ApplyEstimateResponse extends Response {

    private ApplyEstimateData data;

    @Data
    public static class ApplyEstimateData {
        private ApplyEstimatePrice data;
    }

    @Data
    public static class ApplyEstimatePrice {
        private int totalAllPrice; // 全部机票+火车+酒店费用预算
        private int totalFlightPrice; // 机票费用预算
        private int totalTrainPrice; // 火车票费用预算
        private int totalHotelPrice; // 酒店费用预算

        /**
         * One entry per tool code, each with its own flight, train and hotel budgets.
         */
        private List<EstimatePrice> estimatePrices;
    }

    @Data
    public static class EstimatePrice {
        private String tool; // 工具代码
        private int flightPrice; // 机票费用预算
        private int trainPrice; // 火车票费用预算
        private int hotelPrice; // 酒店费用预算
    }
}

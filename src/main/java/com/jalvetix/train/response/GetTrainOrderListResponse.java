/*
 * Models a paged order-list response nested as data.result, where Result carries the total page
 * count, the total row count and the orders of the current page. Data gets Lombok getters and
 * setters, and the outer class's Lombok equality and toString ignore inherited Response fields.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.train.domain.TrainOrder;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(includeFieldNames = true)
@EqualsAndHashCode(callSuper = false)
public class GetTrainOrderListResponse extends Response {
    private Data data;

    @lombok.Getter
    @lombok.Setter
    public static class Data {
        private Result result;
    }

    /**
     * Paging summary plus the current page of orders, with hand-written accessors instead of
     * Lombok ones.
     */
    public static class Result {
         private int totalPageNum;        // 总页数
         private int totalRowNum;         // 总行数
         private List<TrainOrder> pageContent;    // 订单列表

        public int getTotalPageNum() {
            return totalPageNum;
        }

        public void setTotalPageNum(int totalPageNum) {
            this.totalPageNum = totalPageNum;
        }

        public int getTotalRowNum() {
            return totalRowNum;
        }

        public void setTotalRowNum(int totalRowNum) {
            this.totalRowNum = totalRowNum;
        }

        public List<TrainOrder> getPageContent() {
            return pageContent;
        }

        public void setPageContent(List<TrainOrder> pageContent) {
            this.pageContent = pageContent;
        }
    }
}

/*
 * Wraps a TrainOrderDetail two levels deep, under data.data; the nested Data is non-static, so
 * each instance belongs to an enclosing response object.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.train.domain.TrainOrderDetail;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(includeFieldNames = true)
@EqualsAndHashCode(callSuper = false)
public class GetOrderDetailResponse extends Response {
    private Data data;

    @lombok.Data
    public class Data {
        private TrainOrderDetail data;
    }

}

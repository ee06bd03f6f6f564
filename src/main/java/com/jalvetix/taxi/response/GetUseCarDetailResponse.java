/*
 * Response wrapper whose data field carries a single HeyCarsOrder.
 */
package com.jalvetix.taxi.response;

import com.jalvetix.core.Response;
import com.jalvetix.taxi.domain.HeyCarsOrder;

/**
 * <p>订单详情</p>
 */
@lombok.Data
public class GetUseCarDetailResponse extends Response {

   private HeyCarsOrder data;

}

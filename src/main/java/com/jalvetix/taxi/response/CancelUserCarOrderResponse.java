package com.jalvetix.taxi.response;

import com.jalvetix.core.Response;

/**
 * <p>取消用车订单</p>
 */
@lombok.Data
public class CancelUserCarOrderResponse extends Response {

}

package com.jalvetix.pay.alipay;

/**
 * 支付宝支付回调接口
 */
public interface AlipayCallback {

    /**
     * 支付成功
     */
    public void successed();

    /**
     * 支付失败
     */
    public void failed();

}

package com.jalvetix.pay.alipay;

/**
 * Request identifiers; each is BASE_ID plus an offset, so values stay distinct only while offsets
 * differ.
 */
public final class AlixId {

    public static final int BASE_ID = 0;

    /**
     * request for pay parameters 请求支付宝参数
     */
    public static final int RQF_PAY = BASE_ID + 1;

    /**
     * install alipay plugin check 安装监测
     */
    public static final int RQF_INSTALL_CHECK = BASE_ID + 2;

}

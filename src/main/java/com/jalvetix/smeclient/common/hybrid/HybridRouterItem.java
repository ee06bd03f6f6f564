package com.jalvetix.smeclient.common.hybrid;

import lombok.Data;

/**
 * route对象
 */
@Data
public class HybridRouterItem {

    /**
     * 路由的key值
     */
    private String destination;

    /**
     * 路由类型为web和native
     */
    private String type;

    /**
     * 页面跳转路径
     */
    private String url;

    /**
     * 页面title
     */
    private String title;

    /**
     * 返回按钮逻辑
     */
    private String back;

    /**
     * 返回的页面
     */
    private String backUrl;

}

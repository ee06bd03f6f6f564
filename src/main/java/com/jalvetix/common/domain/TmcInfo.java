/*
 * Read-only holder of four strings: an id, a product name, a logo URL and an update time. The
 * class declares no setters and no constructor.
 */
package com.jalvetix.common.domain;

public class TmcInfo {

    private String id;
    private String productName;
    private String productLogoUrl;
    private String updateTime;

    /**
     * TMC ID
     */
    public String getId() {
        return id;
    }

    /**
     * 产品名称
     */
    public String getProductName() {
        return productName;
    }

    /**
     * 产品LOGO
     */
    public String getProductLogoUrl() {
        return productLogoUrl;
    }

    /**
     * 更新日期
     */
    public String getUpdateTime() {
        // Returned as stored text, not parsed into a date.
        return updateTime;
    }
}

/*
 * Builds the single-quoted, JSON-like parameter string for the order-list route: a type word picks
 * the order discriminators, and paging, the logged-in user's id and a Y/N business flag from
 * SmeCache are added.
 */
package com.jalvetix.smeclient.common.hybrid;

import com.jalvetix.smeclient.control.SmeCache;

public class HybridRouteParamBuilder {

    /**
     * Positional arguments are discriminators, page size, page index, orderer id and business
     * flag, in that order.
     */
    private static final String ORDER_LIST_PARAM = "{'discrs[]': '%1$s'," +
            "'pageSize': %2$d,'pageIndex': %3$d,'ordererId': '%4$s','forBusiness': '%5$s'}";

    public static String buildOrderList(String type) {
        // Defaults to page 1 with 20 items per page.
        return buildOrderList(type, 20, 1);
    }

    /**
     * 查询订单列表路由参数设置
     *
     * @param type
     * @return
     */
    public static String buildOrderList(String type, int pageSize, int pageIndex) {
        // A null or unknown type keeps all five discriminators joined by commas; for example,
        // "hotel" narrows the list to SME_HOTEL_ORDER.
        String discrs = "SME_FLIGHT_ORDER,SME_TRAIN_ORDER,SME_HOTEL_ORDER,BUS,CHARTERBUS";
        if ("flight".equals(type)) {
            discrs = "SME_FLIGHT_ORDER";
        } else if ("train".equals(type)) {
            discrs = "SME_TRAIN_ORDER";
        } else if ("hotel".equals(type)) {
            discrs = "SME_HOTEL_ORDER";
        } else if ("bus".equals(type)) {
            discrs = "BUS";
        } else if ("charterBus".equals(type)) {
            discrs = "CHARTERBUS";
        }
        return String.format(ORDER_LIST_PARAM, discrs, pageSize, pageIndex,
                SmeCache.getLoginUser().getId(), SmeCache.isBusiness() ? "Y" : "N");
    }
}

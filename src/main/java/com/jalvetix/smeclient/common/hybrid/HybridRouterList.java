/*
 * Jackson target holding the route entries read from the route JSON.
 */
package com.jalvetix.smeclient.common.hybrid;

import java.util.List;

/**
 * route列表对象
 */
public class HybridRouterList {

    public List<HybridRouterItem> items;

}

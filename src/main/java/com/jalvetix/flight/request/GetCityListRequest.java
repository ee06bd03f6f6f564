/*
 * Requests the city list XML through Request's path-only constructor, which names no HTTP method.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.Request;

public class GetCityListRequest {

    /**
     * 获取航班相关城市信息 （非函数类，首字母码表）
     */
    public static final Request sme() {

        Request request = new Request("/flight/city.xml");
        return request;
    }
}

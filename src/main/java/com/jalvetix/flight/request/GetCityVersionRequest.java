/*
 * Builds a parameterless GET for the flight city version from a fixed path.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.Request;

public class GetCityVersionRequest {

    /**
     * 获取航班相关城市信息 版本
     */
    public static final Request sme() {

        Request request = new Request("GET", "/sme/FLIGHT_CITY_VERSION/version.json");
        return request;
    }
}

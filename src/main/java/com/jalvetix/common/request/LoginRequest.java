/*
 * Builds a POST request to the employee login endpoint. The login name and password are sent as
 * pairs under loginName and pwd.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class LoginRequest {

    public static Request sme(String user, String password) {
        PairSet map = new PairSet();

        map.put("loginName", user);
        map.put("pwd", password);

        Request request = new Request("POST", "/sme/employee/login.json", map);
        return request;
    }
}

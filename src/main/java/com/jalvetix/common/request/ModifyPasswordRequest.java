/*
 * Builds a POST request to /sme/employee/pwd.json. The old and new passwords are sent as pairs
 * under oldPwd and newPwd.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ModifyPasswordRequest {
    public static final Request sme(String oldPwd, String newPwd) {
        PairSet map = new PairSet();
        map.put("oldPwd", oldPwd);
        map.put("newPwd", newPwd);

        Request request = new Request("POST", "/sme/employee/pwd.json", map);
        return request;
    }
}

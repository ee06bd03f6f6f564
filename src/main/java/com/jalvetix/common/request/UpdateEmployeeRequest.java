/*
 * Builds a POST request to /sme/employee/self.json from an Employee, adding optional fields only
 * when they hold a value.
 */
package com.jalvetix.common.request;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import org.apache.commons.lang3.StringUtils;

public class UpdateEmployeeRequest {
    public static final Request getRequest(Employee param) {
        PairSet paramMap = new PairSet();
        paramMap.put("mobile", param.getMobile());

        // Gender and certificate type are sent only when not blank, so null, empty or
        // whitespace-only values leave their keys out. Mobile, certificate code and email are
        // always added.
        if (!StringUtils.isBlank(param.getGender())) {
            paramMap.put("gender", param.getGender());
        }

        if (!StringUtils.isBlank(param.getCertificateType())) {
            paramMap.put("certificateType", param.getCertificateType());
        }

        paramMap.put("certificateCode", param.getCertificateCode());
        paramMap.put("email", param.getEmail());
        // Birthday is read from the field directly and skipped only when it is null.
        if (param.birthday != null) {
            paramMap.put("birthday", param.birthday);
        }

        Request request = new Request("POST", "/sme/employee/self.json", paramMap);
        return request;
    }
}

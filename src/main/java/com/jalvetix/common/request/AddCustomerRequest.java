/*
 * Builds a POST request to /sme/traveller.json that adds a traveller from an AddCustomerParam.
 * Each field is copied into a PairSet under its own key, and the three boolean flags become "Y" or
 * "N" strings.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.train.param.AddCustomerParam;

public class AddCustomerRequest {
    public static final Request getRequest(AddCustomerParam param) {
        PairSet paramMap = new PairSet();
        paramMap.put("id", param.getId());
        paramMap.put("name", param.getName());
        paramMap.put("mobile", param.getMobile());
        paramMap.put("gender", param.getGender());
        paramMap.put("hostCompanyName", param.getHostCompanyName());
        paramMap.put("certificateType", param.getCertificateType());
        paramMap.put("certificateCode", param.getCertificateCode());
        paramMap.put("birthday", param.getBirthday());
        paramMap.put("belongEmployeeId", param.getBelongEmployeeId());
        paramMap.put("belongCompanyId", param.getBelongCompanyId());

        // Each flag adds its key in both branches, so a false flag is sent as "N" instead of being
        // left out. SMS notice and business use below follow the same pattern.
        if (param.isVisibleFlag()) {
            paramMap.put("visible", "Y");
        } else {
            paramMap.put("visible", "N");
        }

        if (param.isAcceptSMSNotice()) {
            paramMap.put("acceptSMSNotice", "Y");
        } else {
            paramMap.put("acceptSMSNotice", "N");
        }

        if (param.isBusiness()) {
            paramMap.put("forBusiness", "Y");
        } else {
            paramMap.put("forBusiness", "N");
        }

        Request request = new Request("POST", "/sme/traveller.json", paramMap);
        return request;
    }
}

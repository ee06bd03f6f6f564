/*
 * Builds a POST request that updates an existing traveller, with the id in the path instead of
 * among the parameters. The fields and Y/N flags match the add request, except certificate type
 * and code, which are sent under []-suffixed keys.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.train.param.AddCustomerParam;

public class UpdateCustomerRequest {
    public static final Request getRequest(AddCustomerParam param) {
        PairSet paramMap = new PairSet();
        paramMap.put("name", param.getName());
        paramMap.put("mobile", param.getMobile());
        paramMap.put("gender", param.getGender());
        paramMap.put("hostCompanyName", param.getHostCompanyName());
        paramMap.put("certificateType[]", param.getCertificateType());
        paramMap.put("certificateCode[]", param.getCertificateCode());
        paramMap.put("birthday", param.getBirthday());
        paramMap.put("belongEmployeeId", param.getBelongEmployeeId());
        paramMap.put("belongCompanyId", param.getBelongCompanyId());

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

        // The id is used only to build the path. For example, id 42 gives /sme/traveller/42.json,
        // and a null id becomes the text "null" through string concatenation.
        String id = param.getId();
        Request request = new Request("POST", "/sme/traveller/" + id + ".json", paramMap);
        return request;
    }
}

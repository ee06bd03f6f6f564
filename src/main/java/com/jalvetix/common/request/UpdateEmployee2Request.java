/*
 * Builds a POST request that updates one employee from an EmployeeDTO, with the id both in the
 * path and among the parameters. Booleans become Y/N strings, except isVip, which is sent as true
 * or false. Roles and certificates are spread across repeated []-suffixed keys.
 */
package com.jalvetix.common.request;

import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class UpdateEmployee2Request {
    public static Request sme(EmployeeDTO employeeDTO) {
        PairSet map = new PairSet();

        map.put("id", employeeDTO.getId());
        map.put("name", employeeDTO.getName());
        map.put("namePinYin", employeeDTO.getNamePinYin());
        map.put("mobile", employeeDTO.getMobile());
        // Any gender other than exactly "MALE", including null, is sent as "W".
        map.put("gender", "MALE".equals(employeeDTO.getGender()) ? "M" : "W");
        map.put("birthday", employeeDTO.getBirthday());
        map.put("email", employeeDTO.getEmail());
        map.put("canLogin", employeeDTO.isCanLogin() ? "Y" : "N");
        map.put("assessor", employeeDTO.getAssessor());
        map.put("lowestAssessDiscount", String.valueOf(employeeDTO.getLowestAssessDiscount()));
        map.put("acceptSMSNotice", employeeDTO.isAcceptSmsNotice() ? "Y" : "N");
        map.put("guideCompletedStepIndex", String.valueOf(employeeDTO.getGuideCompletedStepIndex()));
        // If a getter here returns a null object, String.valueOf sends the text "null" instead of
        // leaving the key out.
        map.put("departmentId", String.valueOf(employeeDTO.getDepartmentId()));
        map.put("departmentName", String.valueOf(employeeDTO.getDeptName()));
        // Roles arrive as one ";"-separated string, and each part is added as another roles[]
        // pair. For example, "a;b" gives two pairs. getRoles() must not return null, or split
        // throws.
        String[] roles = employeeDTO.getRoles().split(";");
        for (String role : roles) {
            map.put("roles[]", role);
        }
        map.put("belongCompanyId", String.valueOf(employeeDTO.getBelongCompanyId()));
        // Each certificate adds one code pair and then one type pair, in list order.
        for (int i = 0; i < employeeDTO.getCertificates().size(); i++) {
            map.put("certificateCode[]", employeeDTO.getCertificates().get(i).getCode());
            map.put("certificateType[]", employeeDTO.getCertificates().get(i).getType());
        }
        map.put("isVip", String.valueOf(employeeDTO.isVip()));
        map.put("belongCompanyName", String.valueOf(employeeDTO.getBelongCompanyName()));
        map.put("belongTmcId", String.valueOf(employeeDTO.getBelongTmcId()));

        Request request = new Request("POST", "/sme/employee/" + employeeDTO.getId() + ".json", map);
        return request;
    }

}

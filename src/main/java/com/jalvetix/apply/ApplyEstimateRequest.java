/*
 * Flattens an estimate parameter into indexed query pairs and wraps them as a GET to the
 * price-estimate endpoint. Employee IDs become employeeIds[i] keys, and each route leg becomes
 * seven estimatePrice[i][field] keys sharing that leg's index.
 */
package com.jalvetix.apply;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ApplyEstimateRequest {

    public static Request sme(ApplyEstimateParam param) {
        PairSet params = new PairSet();

        int i;
        // Both lists must be non-null, since size() is called on each.
        for (i = 0; i < param.getEmployeeIds().size(); i++) {
            params.put("employeeIds[" + i + "]", param.getEmployeeIds().get(i));
        }
        // The index restarts at zero, so two legs give estimatePrice[0][tool] and
        // estimatePrice[1][tool].
        for (i = 0; i < param.getEstimateRoute().size(); i++) {
            String toolCode = param.getEstimateRoute().get(i).getToolCode();
            params.put("estimatePrice[" + i + "][tool]", toolCode);
            params.put("estimatePrice[" + i + "][depAddr]", param.getEstimateRoute().get(i).getFromCity());
            params.put("estimatePrice[" + i + "][arrAddr]", param.getEstimateRoute().get(i).getEndCity());
            params.put("estimatePrice[" + i + "][depCode]", param.getEstimateRoute().get(i).getFromCityCode());
            params.put("estimatePrice[" + i + "][arrCode]", param.getEstimateRoute().get(i).getEndCityCode());
            params.put("estimatePrice[" + i + "][startTime]", param.getEstimateRoute().get(i).getStartDate());
            params.put("estimatePrice[" + i + "][endTime]", param.getEstimateRoute().get(i).getEndDate());
        }

        return new Request("GET", "/detail/estimatePrice.json", params);
    }
}

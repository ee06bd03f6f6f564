/*
 * Builds a GET request for /detail/cacheBusinessTripOrder.json from an AddApplyParam by flattening
 * it into form-style keys under detail[...]. The scalar fields go in first. Then each trip route,
 * traveller and ccEmpsUser entry is written with its list position in the key, so the second
 * route's tool becomes detail[tripList][1][tool]. The method only builds the Request; it sends
 * nothing.
 */
package com.jalvetix.apply;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class CacheApplyRequest
{

    /**
     * Every list on the param must be non-null, because each loop calls size() on it directly. An
     * empty list adds no keys for its section.
     */
    public static Request sme(AddApplyParam param) throws IllegalAccessException
    {
        PairSet params = new PairSet();
        params.put("detail[tripDayNumber]", param.getTripDayNumber());
        params.put("detail[travellerName]", param.getTravellerName());
        params.put("detail[employeeId]", param.getEmployeeId());
        params.put("detail[remark]", param.getRemark());
        // The department id and name are each written twice from the same getters, once under
        // departmentId/departmentName and again under depId/depName below.
        params.put("detail[departmentId]", param.getDepId());
        params.put("detail[departmentName]", param.getDepName());
        params.put("detail[projectId]", param.getProjectId());
        params.put("detail[projectName]", param.getProjectName());
        params.put("detail[depId]", param.getDepId());
        params.put("detail[depName]", param.getDepName());
        params.put("detail[estimatePrice]", param.getEstimatePrice());
        params.put("detail[applyProjectId]", param.getApplyProjectId());
        params.put("detail[applyProjectName]", param.getApplyProjectName());

        // i doubles as the key index, so keys follow list order without gaps. With two routes, the
        // keys run detail[tripList][0][...] and then detail[tripList][1][...], nine per route.
        for (int i = 0; i < param.getTripList().size(); i++)
        {
            AddApplyParam.ApplyRoute route = param.getTripList().get(i);
            params.put("detail[tripList][" + i + "][tool]", route.getTool());
            params.put("detail[tripList][" + i + "][toolCode]", route.getToolCode());
            params.put("detail[tripList][" + i + "][startDate]", route.getStartDate());
            params.put("detail[tripList][" + i + "][endDate]", route.getEndDate());
            params.put("detail[tripList][" + i + "][fromCity]", route.getFromCity());
            params.put("detail[tripList][" + i + "][endCity]", route.getEndCity());
            params.put("detail[tripList][" + i + "][fromCityCode]", route.getFromCityCode());
            params.put("detail[tripList][" + i + "][endCityCode]", route.getEndCityCode());
            params.put("detail[tripList][" + i + "][remark]", route.getRemark());
        }

        // Each traveller adds five keys, and the traveller_code key keeps its underscore spelling.
        for (int i = 0; i < param.getEmpList().size(); i++)
        {
            AddApplyParam.ApplyTraveller traveller = param.getEmpList().get(i);
            params.put("detail[empList][" + i + "][travellerName]", traveller.getTravellerName());
            params.put("detail[empList][" + i + "][traveller_code]", traveller.getTraveller_code());
            params.put("detail[empList][" + i + "][employeeId]", traveller.getEmployeeId());
            params.put("detail[empList][" + i + "][depId]", traveller.getDepId());
            params.put("detail[empList][" + i + "][depName]", traveller.getDepName());
        }

        // ccEmpsUser entries use the same ApplyTraveller type and the same five fields as empList,
        // only under the ccEmpsUser prefix.
        for (int i = 0; i < param.getCcEmpsUser().size(); i++)
        {
            AddApplyParam.ApplyTraveller traveller = param.getCcEmpsUser().get(i);
            params.put("detail[ccEmpsUser][" + i + "][travellerName]", traveller.getTravellerName());
            params.put("detail[ccEmpsUser][" + i + "][traveller_code]", traveller.getTraveller_code());
            params.put("detail[ccEmpsUser][" + i + "][employeeId]", traveller.getEmployeeId());
            params.put("detail[ccEmpsUser][" + i + "][depId]", traveller.getDepId());
            params.put("detail[ccEmpsUser][" + i + "][depName]", traveller.getDepName());
        }

        // The method and path are fixed, and all collected pairs go to the Request constructor as
        // its parameter set.
        return new Request("GET", "/detail/cacheBusinessTripOrder.json", params);
    }
}

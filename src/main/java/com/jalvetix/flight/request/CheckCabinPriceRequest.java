/*
 * Builds the POST that re-prices a selected cabin, sending the flight and cabin identity plus two
 * Y/N flags.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.CheckCabinParam;

import org.apache.commons.lang3.StringUtils;

/**
 * 根据舱位编码重新查询机票价格
 */
public class CheckCabinPriceRequest {

    public static Request sme(CheckCabinParam param){
        PairSet paramMap = new PairSet();
        paramMap.put("flightsId", param.getFlightsId());
        paramMap.put("flightId", param.getFlightId());
        // Sends cabinId when it is non-empty and cabinCode otherwise, the same choice booking and
        // ticket change make.
        if(StringUtils.isNotEmpty(param.getCabinId())) {
            paramMap.put("cabinId", param.getCabinId());
        } else {
            paramMap.put("cabinCode", param.getCabinCode());
        }
        // Both flags are sent on every call, as "Y" or "N", so neither is ever absent.
        if (param.isCivilServants()) {
            paramMap.put("isCivilServants", "Y");
        } else {
            paramMap.put("isCivilServants", "N");
        }
        if (param.isBusiness()){
            paramMap.put("forBusiness","Y");
        }else{
            paramMap.put("forBusiness","N");
        }
        return new Request("POST", "/sme/check/cabin/price.json", paramMap);
    }
}

/*
 * Builds the POST that saves person infos. The whole PersonEntity list is flattened into the
 * PairSet under the prefix infos, and IllegalAccessException propagates to the caller.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.domain.i18n.PersonEntity;

import java.util.List;

public class SavePersonInfoRequest {

    public static Request sme(List<PersonEntity> personList) throws IllegalAccessException {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(personList, params, "infos");
        return new Request("POST", "/detail/savePersonInfos.json", params);
    }

}

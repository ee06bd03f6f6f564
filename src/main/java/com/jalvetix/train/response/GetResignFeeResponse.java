/*
 * Read-only response exposing ResignFeeData through a getter, with no setter declared.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.train.domain.ResignFeeData;

public class GetResignFeeResponse extends Response {
    private ResignFeeData data;

    public ResignFeeData getData() {
        return data;
    }
}

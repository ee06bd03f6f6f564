/*
 * Wraps a Company in two layers of data objects. The fields are private, so Lombok's generated
 * getters and setters are the only way in.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Company;
import com.jalvetix.core.Response;

import lombok.Data;

@Data
public class CompanyResponse extends Response {
    private CompanyResponseData data;


    @Data
    public static class CompanyResponseData {
        private Company data;
    }
}

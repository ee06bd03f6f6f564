/*
 * Carries five string login parameters; Lombok @Data generates accessors, equals and toString.
 */
package com.jalvetix.common.domain;

import lombok.Data;

@Data
public class HuaWeiLoginParams {
    private String corpCode;
    private String timestamp;
    private String secKey;
    private String sourceUrl;
    private String urlSchema;
}

/*
 * Holds an assessor's id, name and mobile; Lombok generates accessors.
 */
package com.jalvetix.common.domain;

import lombok.Data;

@Data
public class AssessorDTO {
    private String assessorId;
    private String assessorName;
    private String assessorMobile;
}

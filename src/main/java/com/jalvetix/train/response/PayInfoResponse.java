/*
 * Response whose data is a single string, with Lombok accessors and equality that ignores
 * inherited Response fields.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(includeFieldNames = true)
@EqualsAndHashCode(callSuper = false)
public class PayInfoResponse extends Response {
    private String data;
}

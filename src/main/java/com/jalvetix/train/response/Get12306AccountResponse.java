/*
 * Response whose data holds only an account name; equality and toString leave out the Response
 * fields because callSuper is false.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString(includeFieldNames = true)
public class Get12306AccountResponse extends Response {
    public Data data;

    @lombok.Getter
    @lombok.Setter
    public static class Data {
        public String accountName;

    }
}

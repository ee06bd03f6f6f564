/*
 * Maps the captcha response: a session token and a Base64 image under data. equals and hashCode
 * ignore the inherited Response fields.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 12306 login captcha: utoken identifies the session, verifyCode is the image in Base64.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GetVerifycodeResponse extends Response {

    private Data data;

    /**
     * Written as lombok.Data because the nested class's own name, Data, shadows the import here.
     */
    @lombok.Data
    public static class Data {
        private String utoken;
        private String verifyCode;
    }
}

/*
 * Response carrying a captcha string under data; the nested Data class has hand-written accessors,
 * and the outer class's Lombok equality and toString skip inherited Response fields.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(includeFieldNames = true)
@EqualsAndHashCode(callSuper = false)
public class RefundVerifycodeResponse extends Response {
    private Data data;
    
    public static class Data {
        private String captcha;

        public String getCaptcha() {
            return captcha;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }
    }
}

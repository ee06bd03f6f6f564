/*
 * Carries a refund captcha reply: whether a captcha check is required and the captcha data as a
 * Base64 string, on top of the base Response fields.
 */
package com.jalvetix.matrix.train.response;

import com.jalvetix.core.Response;

public class GetRefundVerifycodeResponse extends Response {
    
    /**
     * 是否验证码校验 true or false
     */
    private boolean is_need;
    
    /**
     * 校验码(Base64加密)
     */
    private String captcha;

    public boolean is_need() {
        return is_need;
    }

    public void set_need(boolean is_need) {
        this.is_need = is_need;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}

/*
 * Holds the javascript: prefix, script templates that call page functions, and the int type codes
 * that Platform.invokeSync branches on.
 */
package com.jalvetix.smeclient.common.jsobject;

public class JsMethod {
    public static final String JS_FUNC = "javascript:";// js超链接前缀

    /**
     * %1$d takes an int and %2$s takes script text spliced in without quotes. For example, type 1
     * with "common.getSmsContent()" gives javascript:platform.invokeSync(1,
     * common.getSmsContent()), so the page evaluates the call and passes its result.
     */
    public static final String JS_SYNC_FUNC = JS_FUNC
            + "platform.invokeSync(%1$d, %2$s)";

    public static final String SET_CURRENT_POSITION = "common.setCurrentPosition('%1$s')";

    public static final String GET_SMS_CONTENT = "common.getSmsContent()";

    public static final String GET_PHONE_NUMBER = "common.getPhoneNumber()";

    public static final int TYPE_GET_SMS_CONTENT = 1;

    public static final int TYPE_GET_PHONE_NUMBER = 2;
}

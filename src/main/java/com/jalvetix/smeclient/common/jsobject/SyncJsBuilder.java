/*
 * Fills the platform.invokeSync URL template with a type code and a script expression whose value
 * becomes the second argument.
 */
package com.jalvetix.smeclient.common.jsobject;

public class SyncJsBuilder {
    public static String build(int type, String script) {
        String SCRIPT_FORMAT = JsMethod.JS_SYNC_FUNC;
        return String.format(SCRIPT_FORMAT, type, script);
    }
}

/*
 * Prefixes a format script with the javascript: scheme and fills its placeholders from args
 * through String.format.
 */
package com.jalvetix.smeclient.common.jsobject;

public class JsBuilder {
    public static String build(String script, String...args) {
        String SCRIPT_FORMAT = JsMethod.JS_FUNC + script;
        return String.format(SCRIPT_FORMAT, args);
    }
}

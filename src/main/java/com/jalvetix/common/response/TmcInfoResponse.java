/*
 * Wraps a TmcInfo and an int code in a nested Data object that offers only getters.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.TmcInfo;
import com.jalvetix.core.Response;

public class TmcInfoResponse extends Response {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int code;
        private TmcInfo data;

        public int getCode() {
            return code;
        }

        public TmcInfo getData() {
            return data;
        }

        /**
         * True only when code is exactly 0: code 0 gives true, code 1 or -1 gives false.
         */
        public boolean isSuccess() {
            return code == 0;
        }
    }

    private String message;

    /**
     * Returns this class's own private message field, overriding the Response version.
     */
    @Override
    public String getMessage() {
        return message;
    }
}

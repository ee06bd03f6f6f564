/*
 * Carries one notice two levels deep, as data.data, and keeps all of its fields as strings.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

public class GetNoticeResponse extends Response {

    public Data data;

    public static class Data {
        public NoticeData data;
    }

    public static class NoticeData {
        public String id;
        public String title;
        public String publisherName;
        public String publishTime;
        /**
         * A String, so the visibility flag, like the time window, is not checked or converted
         * here.
         */
        public String isVisible;
        public String visibleTimeFrom;
        public String visibleTimeTo;
        public String noticeContent;
    }
}

/*
 * Wraps the arrival-time reply, keeping the payload in a nested Data object. The two top-level
 * getters read through it, so callers get the guarantee start time and the latest arrival time
 * without unwrapping the payload themselves.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;

public class GetArrivalTimeResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Returns null when no payload was set, rather than throwing, and otherwise returns the
     * payload's guaranteeStartTime.
     */
    public String getGranteeStartTime() {
        return data == null ? null : this.data.getGuaranteeStartTime();
    }

    public String getLatestArriveTime() {
        return data == null ? null : this.data.getLatestArriveTime();
    }

    /**
     * Plain holder for the two time strings; this code does not parse or validate them.
     */
    public static class Data {
        private String guaranteeStartTime;
        private String latestArriveTime;

        public String getGuaranteeStartTime() {
            return guaranteeStartTime;
        }

        public void setGuaranteeStartTime(String guaranteeStartTime) {
            this.guaranteeStartTime = guaranteeStartTime;
        }

        public String getLatestArriveTime() {
            return latestArriveTime;
        }

        public void setLatestArriveTime(String latestArriveTime) {
            this.latestArriveTime = latestArriveTime;
        }
    }
}

/*
 * Returns a FlightDetail nested two levels deep. The payload is reached through
 * getData().getData().
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightDetail;

import java.io.Serializable;

public class FlightOrderDetailResponse extends Response {
    private FlightDetailData data;

    public FlightDetailData getData() {
        return data;
    }

    public void setData(FlightDetailData data) {
        this.data = data;
    }

    /**
     * An extra wrapper so the JSON can carry its own inner data key. It implements Serializable,
     * but whether it can actually be serialized also depends on FlightDetail.
     */
    public static class FlightDetailData implements Serializable {
    	private FlightDetail data;

		public FlightDetail getData() {
			return data;
		}

		public void setData(FlightDetail data) {
			this.data = data;
		}
    }
}

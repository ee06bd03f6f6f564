/*
 * Wraps a train schedule reply as a list of StationSchedule stops added to the base Response
 * fields.
 */
package com.jalvetix.matrix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.matrix.train.domain.StationSchedule;

import java.util.List;

public class GetTrainScheduleResponse extends Response {

	// 当前列车运行的车站
	private List<StationSchedule> stations;

	public List<StationSchedule> getStations() {
		return stations;
	}

	public void setStations(List<StationSchedule> stations) {
		this.stations = stations;
	}
}

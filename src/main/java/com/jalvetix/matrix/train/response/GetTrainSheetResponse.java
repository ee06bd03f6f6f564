/*
 * Wraps a train search reply as a list of AvailableTrainInfo entries added to the base Response
 * fields.
 */
package com.jalvetix.matrix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.matrix.train.domain.AvailableTrainInfo;

import java.util.List;

public class GetTrainSheetResponse extends Response {

	private List<AvailableTrainInfo> trains;

	public List<AvailableTrainInfo> getTrains() {
		return trains;
	}

	public void setTrains(List<AvailableTrainInfo> trains) {
		this.trains = trains;
	}
}

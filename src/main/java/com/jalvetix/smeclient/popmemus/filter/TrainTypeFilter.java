/*
 * Accepts or rejects a train schedule by one selected train-type rule. ALL or a null selection
 * lets every train through. DONGCHE keeps only trains whose number starts with "D" or "G". Any
 * other type requires both the from-station's first flag and the to-station's last flag to equal
 * "1".
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class TrainTypeFilter implements TrainFilter, Serializable {
	private static final long serialVersionUID = 1L;
	
	public static enum TrainTypeFilterType {
		ALL, DONGCHE, PASS_STATION
	}
	
	private TrainTypeFilterType filterType;

	public TrainTypeFilterType getFilterType() {
		return filterType;
	}

	public void setFilterType(TrainTypeFilterType filterType) {
		this.filterType = filterType;
	}

	public TrainTypeFilter(TrainTypeFilterType filterType) {
		this.filterType = filterType;
	}

	@Override
	public boolean isAccept(GetLeftTicketResponse.TrainSchedule train) {
		boolean isAccept = true;
		
		// 如果filterType是null，返回true
		if(filterType == null) {
			return isAccept;
		}
		
		if(filterType == TrainTypeFilterType.ALL) {
			return isAccept;
		}
		
		if(filterType == TrainTypeFilterType.DONGCHE) {
			String trainNum = train.getNumber();
			if(StringUtils.isEmpty(trainNum)) {
				return false;
			}
			// The prefix test is case-sensitive, so "G1234" passes while "g1234" and "K1234" are
			// rejected. An empty or null number was already rejected above.
			if(!trainNum.startsWith("D") && !trainNum.startsWith("G")) {
				return false;
			}
		}else {
			GetLeftTicketResponse.Station from = train.getFrom();
			GetLeftTicketResponse.Station to = train.getTo();
			// This branch covers PASS_STATION. Because the comparison is written as "1".equals, a
			// null flag is rejected instead of throwing.
			if(!"1".equals(from.getFirst()) || !"1".equals(to.getLast())) {
				return false;
			}
		}
		
		return isAccept;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((filterType == null) ? 0 : filterType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TrainTypeFilter other = (TrainTypeFilter) obj;
		if (filterType != other.filterType)
			return false;
		return true;
	}
	
	
}

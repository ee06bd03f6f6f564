package com.jalvetix.flight.param;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString; adult count defaults to 1, child and
 * infant counts to 0.
 */
@Data
public class I18nFlightSearchParam {
	/**出发地点*/
	String depStation;
	/**到达地点*/
	String arrStation;
	/**出发日期*/
	String depDate;
	/**返回日期*/
	String returnDate;
	/**行程类型*/
	String travelType;
	/**成人数量*/
	int adtNum = 1;
	/**儿童数量*/
	int chdNum = 0;
	/**婴儿数量*/
	int infNum = 0;
	/**多段行程列表*/
	List<SegmentParam> segmentList;

	/**
	 * One leg of a multi-leg trip; idx gives its position in the list.
	 */
	public static @Data class SegmentParam {
		/**分段下标*/
		int idx;
		/**出发地点*/
		String depStation;
		/**到达地点*/
		String arrStation;
		/**出发日期*/
		String depDate;
	}
}

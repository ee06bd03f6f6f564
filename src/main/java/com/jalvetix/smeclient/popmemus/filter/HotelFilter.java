package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;

import java.io.Serializable;

/**
 * <p>
 * 酒店查询根据条件过滤
 * 
 */
public interface HotelFilter extends Serializable {

	/**
	 * 是否通过过滤条件
	 * 
	 * @param hotel
	 * @return
	 */
	public boolean isAccept(HotelInfo hotel);
	
}

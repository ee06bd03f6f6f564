package com.jalvetix.taxi;

import java.io.Serializable;

import lombok.Data;

/**
 * 
 * 包车查询参数
 * 
 */
@Data
public class CharterBusPriceParam implements Serializable {

	/**
	 * 供应商ID
	 */
	private int VendorID;

	/**
	 * 出发地ID
	 */
	private int DepartCityID;

	/**
	 * 出发地
	 */
	private String DepartCityName;

	/**
	 * 目的地城市/机场/车站
	 */
	private String ArriveCityName;

	/**
	 * 目的地城市ID
	 */
	private int ArriveCityID;

	/**
	 * 用车日期
	 */
	private long UseDate;

	/**
	 * 用车时长
	 */
	private int UseDuration;

	/**
	 * 用车方式
	 */
	private int UseType;

	/**
	 * 供应商线路
	 */
	private int Route;

	/**
	 * 是否过夜
	 */
	private int OutsideStay;

}

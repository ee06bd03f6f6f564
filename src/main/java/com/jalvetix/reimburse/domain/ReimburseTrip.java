package com.jalvetix.reimburse.domain;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @Description: 报销单行程信息
 *
 */
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class ReimburseTrip implements Serializable {

	/** 第几个行程 */
	private int id;

	/** 交通工具 */
	private String tool;

	/** 出发城市 */
	private String fromCity;

	/** 结束城市 */
	private String endCity;

	/** 备注 */
	private String remark;

	/** 开始时间 */
	private String startDate;

	/** 截止时间 */
	private String endDate;
}

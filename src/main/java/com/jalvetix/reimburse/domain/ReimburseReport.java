package com.jalvetix.reimburse.domain;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @Description: 报销的工作报告
 *
 */
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class ReimburseReport implements Serializable {

	/** 姓名 */
	private String name;

	/** 职务 */
	private String post;

	/** 出差时间 */
	private String time;

	/** 出差地点 */
	private String address;

	/** 同行人员 */
	private String partner;

	/** 出差任务目标 */
	private String task;

	/** 出差工作情况 */
	private String work;

	/** 发现的问题 */
	private String question;

	/** 建议或对策 */
	private String proposal;

	/** 所取得新的信息 */
	private String newInfo;
}

/*
 * Input for an assessor acting on one bill by its code; the resulting status arrives as a plain
 * int, not a ReimburseStatus.
 */
package com.jalvetix.reimburse.param;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
public class AssessorOptReimburseParam implements Serializable {

	/** 报销单code */
	private String code;

	/** 处理的单据状态 */
	private int assessorStatus;

	/** 审核人员工ID */
	private String employeeId;

	/** 备注 */
	private String remark;

}

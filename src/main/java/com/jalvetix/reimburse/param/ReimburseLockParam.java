/*
 * Carries an apply id, status, employee id and remark for a reimbursement lock request, with
 * Lombok accessors.
 */
package com.jalvetix.reimburse.param;

import java.io.Serializable;

import lombok.Data;

@Data
public class ReimburseLockParam implements Serializable {

  private int applyId;
  private String status;
  private String belongEmployeesId;
  private String remark;
}

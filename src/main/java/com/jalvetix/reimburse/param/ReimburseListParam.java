/*
 * Holds the filters and paging settings for a reimbursement list query. Lombok's @Data generates
 * its accessors, and clone gives a copy that can be changed separately.
 */
package com.jalvetix.reimburse.param;

import com.jalvetix.common.response.ApplyDepartmentsResponse;
import com.jalvetix.reimburse.domain.ReimburseStatus;

import java.util.List;

import lombok.Data;

@Data
public class ReimburseListParam implements Cloneable {

  private String belongEmployeesId;
  private String employeeName;
  private String applyName;
  private String applyCode;
  private String code;
  private String fromCity;
  private String endCity;
  private String remark;
  private String applyRemark;
  private String feeDepId;
  private String feeDepName;
  private ReimburseStatus status;
  private String submitStartDate;
  private String submitEndDate;
  private int pageIndex;
  /**
   * Pages hold 20 rows unless a caller sets another size.
   */
  private int pageSize = 20;
  private String feeProjectName;
  private List<Integer> assessorStatus;
  private boolean statusDisabled = false;
  private boolean allOrder = false;

  @Override
  public ReimburseListParam clone() {
    ReimburseListParam param = null;
    try {
      // Object.clone makes a shallow copy, so the copy and the original share the same
      // assessorStatus list.
      param = (ReimburseListParam) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return param;
  }

  /**
   * Sets the fee department id and name from the same department, so the two fields always match.
   */
  public void updateFeeDepartment(ApplyDepartmentsResponse.ApplyDepartment d) {
    this.feeDepId = d.getDptid();
    this.feeDepName = d.getName();
  }
}

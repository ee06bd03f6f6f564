/*
 * Checks that a business trip report has all required fields filled in before it is submitted and
 * returns a message naming the first missing one.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.text.TextUtils;

import com.jalvetix.reimburse.domain.BusinessTripReport;

/**
 * Description: validator for the BusinessTripReport
 */
public class BusinessTripReportValidator {

  private final BusinessTripReport report;

  public BusinessTripReportValidator(BusinessTripReport report) {
    this.report = report;
  }

  /**
   * Fields are checked in order name, post, time, address, partner, task, work; returns null when
   * all are non-empty, and question, proposal and extra info are never checked.
   */
  public String validate() {
    return TextUtils.isEmpty(report.getName()) ? "请填写姓名" :
        TextUtils.isEmpty(report.getPost()) ? "请填写职务" :
            TextUtils.isEmpty(report.getTime()) ? "请选择出差时间" :
                TextUtils.isEmpty(report.getAddress()) ? "请填写出差地点" :
                    TextUtils.isEmpty(report.getPartner()) ? "请填写同行人员" :
                        TextUtils.isEmpty(report.getTask()) ? "请填写出差任务" :
                            TextUtils.isEmpty(report.getWork()) ? "请填写工作纪要" : null;
  }
}

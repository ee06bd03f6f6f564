/*
 * Carries the fields for adding a travelling customer: identity, contact, certificate, owning
 * employee and company, plus visibility, SMS and business-travel flags.
 */
package com.jalvetix.train.param;

import lombok.Data;

/**
 * Lombok generates the accessors; for the boolean isBusiness it yields isBusiness() and
 * setBusiness(), not isIsBusiness().
 */
@Data
public class AddCustomerParam {

    /**
     * 乘客编号
     */
    private String id;
    /**
     * 乘客姓名
     */
    private String name;
    /**
     * 乘客手机
     */
    private String mobile;
    /**
     * 乘客性别,M:male,F:female
     */
    private String gender;
    /**
     * 宿主公司名称
     */
    private String hostCompanyName;
    /**
     * 证件类型,如身份证, IDCARD
     */
    private String certificateType;
    /**
     * 证件号码
     */
    private String certificateCode;
    /**
     * 出生日期
     */
    private String birthday;
    /**
     * 所属员工编号
     */
    private String belongEmployeeId;
    /**
     * 所属公司编号
     */
    private String belongCompanyId;
    /**
     * 是否可见
     */
    private boolean visibleFlag;

    /**
     * 是否接受短信通知
     */
    private boolean acceptSMSNotice;

    /**
     * 是否商旅乘机人
     */
    private boolean isBusiness;
}

/*
 * Serializable company record holding contact details, the owning TMC id and a few pricing and
 * privacy flags. It also carries a nested CompanyConfig of module switches. Lombok @Data generates
 * all other accessors, equals, hashCode and toString.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 公司信息
 *
 * @className Company
 */
@Data
public class Company implements Serializable {

    /**
     * ID
     */
    private String id;
    /**
     * 名称
     */
    private String name;
    /**
     * 简称
     */
    private String shortName;
    /**
     * 地址
     */
    private String address;
    /**
     * 联系人名称
     */
    private String contactName;
    /**
     * 联系人电话
     */
    private String contactTel;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 所属的TMC
     */
    private String belongTmcId;
    private boolean canUseCsPrice;
    private boolean tripOrderFeeChoose;
    private boolean tripOrderType;
    /**
     * 是否呈现隐私保护
     */
    private boolean isPrivacyProtection;
    private CompanyConfig companyConfig;

    /**
     * Adds a setter named after the full field name. Lombok's generated setPrivacyProtection still
     * exists, so both names assign the same field.
     */
    public void setIsPrivacyProtection(boolean privacyProtection) {
        isPrivacyProtection = privacyProtection;
    }

    /**
     * Must be Serializable because Company holds it; otherwise serializing a Company with a
     * non-null config throws NotSerializableException.
     */
    @Data
    public static class CompanyConfig implements Serializable {
        private boolean openTripApply;
        private boolean openOrderChooseProject;
        private boolean openTripApplyChooseProject;
        private boolean openi18Flight;
        private boolean addTripApply;
        private boolean tripReport;
        private boolean openReimburse;
        private boolean openBudget;
        private boolean tripOrderFeeProjectChoose;
    }

}

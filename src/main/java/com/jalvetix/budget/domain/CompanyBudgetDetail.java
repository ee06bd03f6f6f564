/*
 * Holds one budget item as a serializable bean: its owning company, department, creator, type,
 * tag, responsible person and year, and its amounts both per item and as sum totals, plus a link
 * to a parent item by ID and name. Nothing here computes or checks the amounts; callers fill them
 * in. Dates are kept as strings. warnPrice is a boxed Double, so it can be null, while the other
 * amounts default to 0.0.
 */
package com.jalvetix.budget.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field.
 */
@Data
public class CompanyBudgetDetail implements Serializable {
    /**
     * 预算ID
     */
    private int id;
    /**
     * 所属企业ID
     */
    private int belongCompanyId;
    /**
     * 创建者ID
     */
    private int createId;
    /**
     * 所属部门ID
     */
    private int depId;
    /**
     * 数据类型
     */
    private CompanyBudgetType dataType;
    /**
     * 名称
     */
    private String name;
    /**
     * 标签ID
     */
    private int tagId;
    /**
     * 标签名称
     */
    private String tagName;
    /**
     * 负责人ID
     */
    private String masterId;
    /**
     * 负责人名称
     */
    private String masterName;
    /**
     * 关联信息
     */
    private String linkInfo;
    /**
     * 年份
     */
    private int year;
    /**
     * 总预算
     */
    private double totalPrice;
    /**
     * 剩余预算
     */
    private double surplusPrice;
    /**
     * 已预订预算
     */
    private double orderMakePrice;
    /**
     * 其他费用预算
     */
    private double otherMakePrice;
    /**
     * 预算总和
     */
    private double totalSumPrice;
    /**
     * 剩余预算总和
     */
    private double surplusSumPrice;
    /**
     * 已预订预算总和
     */
    private double orderMakeSumPrice;
    /**
     * 其他费用预算总和
     */
    private double otherMakeSumPrice;
    /**
     * 父项ID
     */
    private int parentId;
    /**
     * 父项名称
     */
    private String parentName;
    /**
     * 最近调价时间
     */
    private String lastSetPriceDate;
    /**
     * 创建时间
     */
    private String createDate;
    /**
     * 更新时间
     */
    private String updateDate;
    /**
     * 是否删除
     */
    private boolean delStatus;
    /**
     * 预警金额
     */
    private Double warnPrice;
}

/*
 * Holds one reimbursement form as a serializable bean, and Lombok generates its accessors, equals,
 * hashCode and toString from every field.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.ToString;

/**
 * Lombok names the getters of primitive boolean fields with "is", such as isLockStatus and
 * isInvailRule, not "get".
 */
@Data
@ToString
public class ReimburseList implements Serializable{
    /**
     * Unset primitive ints default to zero, so an id of zero cannot be told apart from a missing
     * one.
     */
    private int id;
    private String employeeName;          //申请人
    private String applyName;             //出差申请单编号
    private String applyCode;             //出差申请单
    private String code;                  //报销单号
    private String fromCity;              //出发城市
    private String endCity;               //目的地
    private int  employeeId;              //申请人的id
    private String startDate;             //出差开始时间
    private String endDate;               //出差结束时间
    private String employeeDepName;       //申请人部门名称
    private int employeeDepId;            //申请人部门id
    /**
     * Unlike the primitive fields, status stays null until it is set.
     */
    private ReimburseStatus  status;      //报销单状态
    private int  applyId;                 //对应申请单id
    private int  applyDepId;              //出差申请单部门id
    private String  applyDepName;         //出差部门名称
    private int  tripDays;                //出差天数
    private double allowanceTotal;        //外勤天数总额
    private int factTripDays;             //报销天数
    private double estimatePrice;         //出差预估费用
    private double reimburseTotalPrice;   //总计费用
    private double cashPrice;             //个人垫付
    private double waitReimbursePrice;    //待报销金额
    private double companyAdvancePrice;   //公司垫付金额
    private double advancePrice;          //已报销金额
    /**
     * The setter stores the list reference as given, and equals and hashCode walk its elements.
     */
    private List<ReimburseTrip> trips;    //备案行程详情
    private String submitDate;            //提交时间
    private boolean invailRule;           //是否超标
    private String applyRemark;           //申请备注
    private boolean lockStatus;           //是否锁定
    private boolean showLockBtn;          //是否显示解锁/锁定按钮
}

/*
 * Holds the editable state of a reimbursement form and turns it into order records. cloneAsOrder
 * builds a new trip-application order charged wholly to the current claimant. restEmployeeInfo
 * switches the claimant and clears the fields tied to a trip application. resetBusinessInfo loads
 * those fields from a chosen business-trip order. Both reset methods replace orders and
 * advancedList with empty lists, while deletedOrders stays as it was.
 */
package com.jalvetix.reimburse.param;

import com.jalvetix.apply.ApplyListResponse;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.SecuredNumber;
import com.jalvetix.reimburse.domain.PayStatus;
import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.domain.ReimburseOrderType;
import com.jalvetix.reimburse.domain.ReimburseStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.ToString;

/**
 * @Description: 报销信息 param
 */
@Data
@ToString
public class ReimburseInfoParam implements Serializable {

    /**
     * 订单ID
     */
    private int id;
    /**
     * 申请单号
     */
    private String applyCode;
    /**
     * 预计消费
     */
    private double applyCost;
    /**
     * 目的地
     */
    private String applyCity;
    /**
     * 出差目的
     */
    private String applyRemark;
    /**
     * 报销编号
     */
    private String code;
    /**
     * 报销人工号
     */
    private int employeeId;
    /**
     * 报销人姓名
     */
    private String employeeName;
    /**
     * 报销人手机号
     */
    private String employeeMobile;
    /**
     * 部门编号
     */
    private int employeeDepId;
    /**
     * 部门名称
     */
    private String employeeDepName;
    /**
     * 报销人每日补助
     */
    private int employeeAllowanceByDay;
    /**
     * 员工所属公司ID
     */
    private int employeeBelongCompanyId;
    /**
     * 申请人id
     */
    private int applyId;
    /**
     * 申请人姓名
     */
    private String applyName;
    /**
     * 申请人部门名称
     */
    private String applyDepName;
    /**
     * 已选择发票
     */
    private List<ReimburseOrder> orders;
    /**
     * 已删除发票
     */
    private List<ReimburseOrder> deletedOrders;
    /**
     * 已借款信息
     */
    private List<ReimburseOrder> advancedList;
    /**
     * 报销备注
     */
    private String remark;
    /**
     * 出差天数
     */
    private int factTripDays;
    /**
     * 报销状态
     */
    private ReimburseStatus status;
    /**
     * 开始日期
     */
    private String startDate;
    /**
     * 结束日期
     */
    private String endTime;
    /**
     * 出差目的
     */
    private String tripRemark;
    /**
     * 预估单价
     */
    private double estimatePrice;
    /**
     * 附件URL
     */
    private String fileUrl;
    /**
     * 申请单是否更新
     */
    private boolean update;
    /**
     * 是否审批中
     */
    private boolean locked;

    /**
     * Builds an unpaid TRIPAPPLY order marked as freshed, with fee department and employee taken
     * from the claimant fields, so those should be set before calling.
     */
    public ReimburseOrder cloneAsOrder() {
        ReimburseOrder order = new ReimburseOrder();
        order.setFreshed(true);
        order.setOrderType(ReimburseOrderType.TRIPAPPLY);
        order.setPayStatus(PayStatus.NO_PAY);
        order.setEmployeeId(employeeId);
        order.setEmployeeName(employeeName);
        order.setFeeDepId(employeeDepId);
        order.setFeeDepName(employeeDepName);
        order.setShareInfo(new ArrayList<>());
        ReimburseFeeShareInfo shareInfo = new ReimburseFeeShareInfo();
        shareInfo.setTravellerId(employeeId);
        shareInfo.setTravellerName(employeeName);
        shareInfo.setTravellerDepId(employeeDepId);
        shareInfo.setTravellerDepName(employeeDepName);
        // A single share at 100 percent puts the whole cost on the claimant; any split has to be
        // added to this list later.
        shareInfo.setPercent(100.0);
        // The price is read from the order just created, before its fee detail is attached, so it
        // holds the order's starting total.
        shareInfo.setPrice(order.getFeeTotal());
        order.getShareInfo().add(shareInfo);
        order.setFeeDetail(new ReimburseFeeDetail());
        return order;
    }

    /**
     * Changes the claimant's id, name, department name and mobile; employeeDepId, the allowance
     * and the company id keep their earlier values.
     */
    public void restEmployeeInfo(Passenger employee) {
        // The passenger id passes through SecuredNumber and is then narrowed to the int the field
        // needs.
        this.employeeId = new SecuredNumber(employee.id).intValue();
        this.employeeName = employee.name;
        this.employeeDepName = employee.deptName;
        this.employeeMobile = employee.mobile;

        // Trip-application fields are cleared because they belonged to the previous claimant;
        // applyCost, applyId, code and status are not touched.
        this.applyCode = null;
        this.applyCity = null;
        this.factTripDays = 0;
        this.estimatePrice = 0;
        this.applyDepName = null;
        this.applyName = null;
        this.applyRemark = null;
        this.tripRemark = null;
        this.startDate = null;
        this.endTime = null;
        // Fresh lists drop the invoices and advances chosen for the old claimant, so callers must
        // not keep references to the old lists.
        this.orders = new ArrayList<>();
        this.advancedList = new ArrayList<>();
    }

    /**
     * Fills the trip fields from a business-trip order; the order's remark goes into both
     * applyRemark and tripRemark, and applyCity, applyName and applyDepName stay unchanged.
     */
    public void resetBusinessInfo(ApplyListResponse.BusinessTripOrder order) {
        this.applyCode = order.getOaWipeCode();
        this.startDate = order.getStartDate();
        this.endTime = order.getEndDate();
        this.factTripDays = order.getTripDayNumber();
        this.estimatePrice = order.getEstimatePrice();
        this.applyRemark = order.getRemark();
        this.tripRemark = order.getRemark();
        this.orders = new ArrayList<>();
        this.advancedList = new ArrayList<>();
    }
}

package com.jalvetix.flight.sme.domain;

import com.jalvetix.flight.domain.FlightOrderSegments;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates accessors, equals, hashCode and toString for every field not written by hand.
 * The boolean field isComplete gets isComplete()/setComplete().
 */
@Data
public class FlightListOrder implements Serializable {

    /** 商城订单id */
    private String id;
    /** 订单号 */
    private String code;
    /** 到达城市名 */
    private String arrCityName;
    /** 出发城市名 */
    private String depCityName;
    /** 预定起飞时间 */
    private String depDateTime;
    /** 用于商务 */
    private String forBusiness;
    /** true：完整审批结束 false 申请中 */
    private boolean isComplete;
    /** 所属公司id */
    private String belongCompanyId;
    /** 所属公司简称 */
    private String belongCompanyShortName;
    /** 预定人姓名 */
    private String ordererName;
    /** 创建时间 */
    private String createDateTime;
    /** 预定人id */
    private String ordererId;
    /** 当前订单状态 */
    private String statusCode;
    private String statusName;
    /** S 票面价之和 */
    private double totalTicketPrice; // 成人票面价+儿童票面价+婴儿票面价
    /** I 保险价之和 */
    private double totalInsurancePrice; // 成人保险+儿童保险
    /** passengers数量 */
    private int passengerNum;
    /** 总共下单时需要支付的钱数 */
    private double totalPayPrice;
    /** 申请理由 */
    private String requestReason;
    /** 审批拒绝的理由 */
    private String rejectReason;
    /** 服务器时间 (当前时间) */
    private String nowTime;
    /** 折扣率 */
    private double discount;
    /** 成人票单价 */
    private int adultUnitPrice;

    /** 航段信息 */
    private FlightOrderSegment segment;
    /** 航段信息 */
    private List<FlightOrderSegments> segments;
    /** 限制支付时间 */
    private int payTimeLimitRemain;

    //订单类型（用于区分国内、国际机票）
    private String type; //I 国际 D 国内
    //多订单支付
    private List<NeedPayInfo> needPayOrders;
    //线上线下/外部渠道
    private String orderExtraType;

    //无效规则
    private List<InvalidRule> invalidRule;

    //上传批示信的URL
    private String attachedPictureUrl;

    //1: i18n ticket
    private int is_i18n_ticket;

    private List<String> passengerNames; // 乘机人名字

    @Getter
    @Setter
    public static class InvalidRule implements Serializable {
        private String message;
    }

    /**
     * Accessors are written by hand here, since this class has no Lombok annotations. It
     * implements Serializable, so an order whose needPayOrders holds instances can be serialized.
     */
    public static class NeedPayInfo implements Serializable {

        /**
         * The accessors are isNeedPay()/setNeedPay(), which bean mappers treat as property
         * "needPay", not "isNeedPay".
         */
        private boolean isNeedPay;

        private String orderId;

        private double totalPayPrice;

        public boolean isNeedPay() {
            return isNeedPay;
        }

        public void setNeedPay(boolean isNeedPay) {
            this.isNeedPay = isNeedPay;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public double getTotalPayPrice() {
            return totalPayPrice;
        }

        public void setTotalPayPrice(double totalPayPrice) {
            this.totalPayPrice = totalPayPrice;
        }
    }

    /**
     * Replaces the generated getter, so the getter type is String while the field and setter are
     * List. Names are joined with "、". Example: ["A","B"] gives "A、B". Null or empty gives "".
     */
    public String getPassengerNames() {
        StringBuilder pName = new StringBuilder("");

        if(passengerNames != null
                && passengerNames.size() > 0) {
            for(String name : passengerNames) {
                pName.append(name);
                pName.append("、");
            }
            // Drops the separator added after the last name. This only works while the separator
            // is a single char; a longer one would leave part of it behind.
            pName.deleteCharAt(pName.length() - 1);
        }
        return pName.toString();
    }

    public void setPassengerNames(List<String> passengerNames) {
        this.passengerNames = passengerNames;
    }
}

/*
 * Holds the detail of one train order as a serializable bean: order totals and fees, payment
 * state, related orders, tags, passengers, and each passenger's tickets, where every ticket
 * carries the train segment it covers. Lombok generates the outer class's accessors, toString,
 * equals/hashCode and no-arg constructor, while the nested classes write their accessors by hand.
 * Jackson writes the annotated dates as strings in the Asia/Shanghai zone. Only two methods hold
 * logic: needPay reads the two status fields, and getPassengerNames joins the stored name list
 * into one string.
 */
package com.jalvetix.train.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.sme.domain.OrderSmeTag;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
* id: 订单id
* totalExtraFee: 总改签退票手续费
* totalPayPrice: 改签退票总费用
* belongCompanyName: 所属公司名称
* belongCompanyId: 所属公司id
* createTime: 创建时间
* insuranceName: 保险产品名
* insurancePrice: 保险价格
* insurancePolicyUrl: 保单地址
* passengerNames: 乘车人姓名，以顿号连接返回
* passengerNum: 乘车人数量
* status: 订单状态
* statusCode: 状态码
* statusName: 状态保留字段-中文
* relatedOrders: 关联订单信息
* isBusiness: 是否是因公因私单
* tags: 标签
* needPayDate: 是否需要支付
* type: 改签状态
* orderId: 根单号
* totalTicketPrice: 当前车单车票总价
* totalRefundFee: 商家进行退改签总共收取费用
* totalInsurancePrice: 当前车单保险总价
* mergeTotalPrice: 合计
* needPayOrders : 多笔订单需要支付
* trainPassengers: 乘车人列表
* invalidRule： 失效提示语
*/
@Getter
@Setter
@ToString
@NoArgsConstructor
@EqualsAndHashCode
public class TrainOrderDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	 private String id;
     private String orderId;
     private String ordererId;
     private String ordererName;
     private String requestReason;
     private String code;
     private String businessTripNumber;
     private double totalExtraFee;
     private double totalPayPrice;
     private String belongCompanyName;
     private String belongCompanyId;
    /**
     * Serialized as minutes-precision text such as "2024-05-01 08:30" in the Asia/Shanghai zone,
     * so seconds are dropped on output, and text read into this field must use the same pattern.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
     private Date createTime;
	 private String insuranceName;
	 private double insurancePrice;
	 private String insurancePolicyUrl;
	 /**
	  * NeedPayDate declares getters only, so code outside that class cannot fill this value
	  * through setters.
	  */
	 private NeedPayDate needPayDate;
	 
	 /**
	  * Lombok still generates setPassengerNames(List) for this field, but it skips the getter
	  * because getPassengerNames is written by hand, so reads return the joined String rather than
	  * this list.
	  */
	 private List<String> passengerNames;
	 
	 
	 private String passengerNum; 
	 private String status; 
	 private String statusCode; 
	 private String statusName;
	 private List<TrainOrder> relatedOrders; 
	 private String type;
	 private List<OrderSmeTag> tags;
	 /**
	  * Held as text, while totalRefundFee below is a double, so callers that combine the two must
	  * convert between them.
	  */
	 private String refundFee;
	 private double totalTicketPrice;
	 private double totalRefundFee;
	 private double totalInsurancePrice;
	 private double mergeTotalPrice;
	 /**
	  * Held as a String, not a boolean, so callers compare its text.
	  */
	 private String isBusiness;
	 private List<NeedPayOrder> needPayOrders;
	 private List<TrainPassenger> trainPassengers;
	 private List<InvalidRule> invalidRule;
	 
	/**
	 * Declares no serialVersionUID, so Java serialization derives one from the class's shape, and
	 * any change to its fields changes that id.
	 */
	public static class TrainPassenger implements Serializable {
		private String passengerMobile;
		private String passengerId;
		private int changeFlag;
		private int refundFlag;
		private String passengerCertificateCode;
		private String passengerCertificateTypeName;
		private String passengerName;
		private String passengerSourceType;
		/**
		 * Holds this passenger's tickets; each Ticket links to its Segment through trainSegment.
		 */
		private List<Ticket> ticketViewList;
		public int getChangeFlag() {
			return changeFlag;
		}
		public void setChangeFlag(int changeFlag) {
			this.changeFlag = changeFlag;
		}
		public int getRefundFlag() {
			return refundFlag;
		}
		public void setRefundFlag(int refundFlag) {
			this.refundFlag = refundFlag;
		}
		public String getPassengerId() {
			return passengerId;
		}
		public void setPassengerId(String passengerId) {
			this.passengerId = passengerId;
		}
		public String getPassengerCertificateTypeName() {
			return passengerCertificateTypeName;
		}
		public void setPassengerCertificateTypeName(String passengerCertificateTypeName) {
			this.passengerCertificateTypeName = passengerCertificateTypeName;
		}
		public String getPassengerCertificateCode() {
			return passengerCertificateCode;
		}
		public void setPassengerCertificateCode(String passengerCertificateCode) {
			this.passengerCertificateCode = passengerCertificateCode;
		}
		public String getPassengerMobile() {
			return passengerMobile;
		}
		public void setPassengerMobile(String passengerMobile) {
			this.passengerMobile = passengerMobile;
		}
		public String getPassengerName() {
			return passengerName;
		}
		public void setPassengerName(String passengerName) {
			this.passengerName = passengerName;
		}
		public String getPassengerSourceType() {
			return passengerSourceType;
		}
		public void setPassengerSourceType(String passengerSourceType) {
			this.passengerSourceType = passengerSourceType;
		}
		public List<Ticket> getTicketViewList() {
			return ticketViewList;
		}
		public void setTicketViewList(List<Ticket> ticketViewList) {
			this.ticketViewList = ticketViewList;
		}
	}
	/**
     * statusCode：订单状态码
     * belongOrderCode: 所属订单code
     * belongOrderId：所属订单id
     * ticketPrice: 票价
     * refundOrChangeFee: 改签费用
     * statusName：订单状态中文
     * seatNumber: 车箱座位号
     * extraFee: 改签退票手续费
     * extraFeeName: 手续费名称
     * ticketCode: 票号
     */
	public static class Ticket implements Serializable {
		 /**
		  * Stays fixed at 1 so that serialized tickets remain readable after changes to the class
		  * that keep its fields compatible.
		  */
		 private static final long serialVersionUID = 1L;
	     private String belongOrderCode;
	     private String belongOrderId;
	     private String refundOrChangeFee;
	     private String statusCode;
	     private String statusName;
	     /**
	      * The price is text while extraFee is a double, so any sum across the two needs a parse
	      * first.
	      */
	     private String ticketPrice;
	     private String seatNumber;
	     private double extraFee;
	     private String extraFeeName;
	     private String ticketCode;
	     private boolean refundable;
	     private boolean resignable;
	     private String isBusiness;
	     /**
	      * Unlike the Segment times, this Date has no JsonFormat, so the mapper's default date
	      * handling decides how it is written.
	      */
	     private Date departDate;
	     private Segment trainSegment;
	     
	     public void setBelongOrderId(String belongOrderId) {
			this.belongOrderId = belongOrderId;
		}
		public String getBelongOrderId() {
			return belongOrderId;
		}
		public void setBelongOrderCode(String belongOrderCode) {
			this.belongOrderCode = belongOrderCode;
		}
		public String getBelongOrderCode() {
			return belongOrderCode;
		}
		public void setTicketPrice(String ticketPrice) {
			this.ticketPrice = ticketPrice;
		}
		public String getTicketPrice() {
			return ticketPrice;
		}
		public void setStatusCode(String statusCode) {
			this.statusCode = statusCode;
		}
		public String getStatusCode() {
			return statusCode;
		}
		public String getStatusName() {
			return statusName;
		}
		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}
		public String getSeatNumber() {
			return seatNumber;
		}
		public void setSeatNumber(String seatNumber) {
			this.seatNumber = seatNumber;
		}
		
		public double getExtraFee() {
			return extraFee;
		}
		public void setExtraFee(double extraFee) {
			this.extraFee = extraFee;
		}
		public void setExtraFeeName(String extraFeeName) {
			this.extraFeeName = extraFeeName;
		}
		public String getExtraFeeName() {
			return extraFeeName;
		}
		public void setTicketCode(String ticketCode) {
			this.ticketCode = ticketCode;
		}
		public String getTicketCode() {
			return ticketCode;
		}
		public Date getDepartDate() {
			return departDate;
		}
		public void setDepartDate(Date departDate) {
			this.departDate = departDate;
		}
		/**
		 * The "is" prefix on a boolean getter gives the bean property the name "refundable".
		 */
		public boolean isRefundable() {
			return refundable;
		}
		public void setRefundable(boolean refundable) {
			this.refundable = refundable;
		}
		public boolean isResignable() {
			return resignable;
		}
		public void setResignable(boolean resignable) {
			this.resignable = resignable;
		}
		
		public void setRefundOrChangeFee(String refundOrChangeFee) {
			this.refundOrChangeFee = refundOrChangeFee;
		}
		public String getRefundOrChangeFee() {
			return refundOrChangeFee;
		}
		/**
		 * The setter and getter are named setIsBusiness and getIsBusiness, so the bean property is
		 * "isBusiness" and holds text.
		 */
		public void setIsBusiness(String isBusiness) {
			this.isBusiness = isBusiness;
		}
		public String getIsBusiness() {
			return isBusiness;
		}
		public void setTrainSegment(Segment trainSegment) {
			this.trainSegment = trainSegment;
		}
		public Segment getTrainSegment() {
			return trainSegment;
		}
		 
	}
	/**
	 *  trainNum: 车次
     *  depStationName: 出发站
     *  depTime: 出发日期时间
     *  arrStationName: 达到站
     *  arrTime:  到达日期时间
     *  durationTime： 出发到达 间隔
     *  seatGrade: 座位等级编码
     *  seatNumber：座位号
     *  refundRule : 退票规则
     *  seatGradeName：座位等级名称
     *  endorsementRule: 改签规则
	 */
	public static class Segment implements Serializable {
		private static final long serialVersionUID = 1L;
		private String trainNum;
	    private String depStationName;
	    private String arrStationName;
	    
		/**
		 * The departure time is written as "yyyy-MM-dd HH:mm" in the Asia/Shanghai zone, the same
		 * format as the order's createTime.
		 */
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	    private Date depTime;
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	    private Date arrTime;
		/**
		 * The trip span is stored as a Date, and only its clock part in Asia/Shanghai is written;
		 * a value holding 2 h 15 min of clock time prints as "02:15".
		 */
		@JsonFormat(pattern = "HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	    private Date durationTime;
	    private String seatGrade;
	    private String seatGradeName;
	    private String seatNumber;
		/**
		 * Refund and endorsement rules are kept as free text in the form the source provides.
		 */
		private String refundRule;
		private String endorsementRule;
		
		public String getTrainNum() {
			return trainNum;
		}
		public void setTrainNum(String trainNum) {
			this.trainNum = trainNum;
		}
		public void setDepStationName(String depStationName) {
			this.depStationName = depStationName;
		}
		public String getDepStationName() {
			return depStationName;
		}
		public String getArrStationName() {
			return arrStationName;
		}
		public void setArrStationName(String arrStationName) {
			this.arrStationName = arrStationName;
		}
		public void setDepTime(Date depTime) {
			this.depTime = depTime;
		}
		public Date getDepTime() {
			return depTime;
		}
		public void setArrTime(Date arrTime) {
			this.arrTime = arrTime;
		}
		public Date getArrTime() {
			return arrTime;
		}
		public void setDurationTime(Date durationTime) {
			this.durationTime = durationTime;
		}
		public Date getDurationTime() {
			return durationTime;
		}
		public void setSeatGrade(String seatGrade) {
			this.seatGrade = seatGrade;
		}
		public String getSeatGrade() {
			return seatGrade;
		}
		public void setSeatGradeName(String seatGradeName) {
			this.seatGradeName = seatGradeName;
		}
		public String getSeatGradeName() {
			return seatGradeName;
		}
		public String getSeatNumber() {
			return seatNumber;
		}
		public void setSeatNumber(String seatNumber) {
			this.seatNumber = seatNumber;
		}
		public void setRefundRule(String refundRule) {
			this.refundRule = refundRule;
		}
		public String getRefundRule() {
			return refundRule;
		}
		public void setEndorsementRule(String endorsementRule) {
			this.endorsementRule = endorsementRule;
		}
		public String getEndorsementRule() {
			return endorsementRule;
		}
	}
	/**
	 * ·isNeedPay:是否需要支付
	 * ·orderId：火车车票订单号
	 * ·totalPayPrice：需要支付的金额 
	 */
	public static class NeedPayOrder implements Serializable {
		/**
		 * All three fields are text, including the amount due.
		 */
		private String isNeedPay;
		private String orderId;
		private String totalPayPrice;
		
		public String getIsNeedPay() {
			return isNeedPay;
		}
		public void setIsNeedPay(String isNeedPay) {
			this.isNeedPay = isNeedPay;
		}
		public String getOrderId() {
			return orderId;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public String getTotalPayPrice() {
			return totalPayPrice;
		}
		public void setTotalPayPrice(String totalPayPrice) {
			this.totalPayPrice = totalPayPrice;
		}
	} 
	
	/**
	 * "isNeedPay": 是否需要支付
       "orderId": 订单号
       "needPayPrice": 需要支付金额
       "latestPayDate": 最晚支付时间
	 */
	public static class NeedPayDate implements Serializable {
		private String isNeedPay;
		private String orderId;
		private String needPayPrice;
		/**
		 * Has package access rather than private, so other classes in com.jalvetix.train.domain
		 * can read or set it directly without the getter.
		 */
		String latestPayDate;
		
		public String getIsNeedPay() {
			return isNeedPay;
		}
		public String getOrderId() {
			return orderId;
		}
		public String getNeedPayPrice() {
			return needPayPrice;
		}
		public String getLatestPayDate() {
			return latestPayDate;
		}
	}
	
	/**
	 * Returns true if either status or statusCode holds "2": for example status null with
	 * statusCode "2" gives true. Calling equals on the literal means a null field simply fails the
	 * match instead of throwing.
	 */
	public boolean needPay(){
		return "2".equals(status) || "2".equals(statusCode);
	}
	
	/**
	 * message： 失效提示语
	 */
	public static class InvalidRule implements Serializable {
		/**
		 * Only a getter is declared, so code outside this class cannot set message through an
		 * accessor.
		 */
		private String message;

		public String getMessage() {
			return message;
		}
		
	}
    
    
	/**
	 * Joins the names with the enumeration comma "、": ["A","B"] becomes "A、", then "A、B、", and
	 * trimming the last character leaves "A、B". A null or empty list returns "", and a null entry
	 * is appended as the text "null".
	 */
	public String getPassengerNames(){
		StringBuilder pName = new StringBuilder("");
		if(this.passengerNames != null && this.passengerNames.size() > 0){
			for(String name : this.passengerNames){
				pName.append(name);
				pName.append("、");
			}
			// Removes exactly one trailing character, which is correct only because the separator
			// is a single char; a longer separator would need a longer trim.
			pName.deleteCharAt(pName.length() - 1);
		}
		
		return pName.toString();
	}
}

/*
 * Mutable data carrier for a train ticket order, written for Java serialization and partly shaped
 * for Jackson JSON. A TrainOrder holds order-level money, status and company fields, and a single
 * Segment describing the trip. It also holds lists of related orders, tags, payable sub-orders and
 * invalid-rule messages. The nested Ticket type describes one passenger's ticket, and no
 * TrainOrder field refers to it. Lombok fills in accessors and equality only where no method is
 * written by hand, so the explicit methods below decide behavior, and passenger names are stored
 * as a list but read back as one joined string.
 */
package com.jalvetix.train.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.sme.domain.OrderSmeTag;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Data
@EqualsAndHashCode
public class TrainOrder implements Serializable {

    /**
     * Fixes the serialization version instead of letting it be computed from the class shape, so
     * compatible field changes do not by themselves break reading older TrainOrder streams.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    private String ordererName;

    private String requestReason;

    private String code;

    private double totalExtraFee;

    private double totalPayPrice;

    private String belongCompanyName;

    private String belongCompanyId;

    private String createDateTime;

    private String forBusiness;

    /**
     * Stored as a list, yet the getter returns a joined string, so code reading the field directly
     * sees the list while getPassengerNames and toString see text.
     */
    private List<String> passengerNames;

    /**
     * Kept as a separate string; nothing in this class keeps it equal to the size of
     * passengerNames.
     */
    private String passengerNum;

    private String statusCode;

    private String statusName;
    
    /**
     * Orders of this same type nested inside this one; toString prints each in full through its
     * own toString, so deep nesting gives long output.
     */
    private List<TrainOrder> relatedOrders;
    
    private Segment segment;

    private String type;   
    
    private List<OrderSmeTag> tags;
    
    /**
     * Held as text, unlike the double totals above, so callers must parse it before any
     * arithmetic.
     */
    private String refundFee;

    /**
     * Stored independently of totalPayPrice; nothing in this class computes it from needPayOrders
     * or relatedOrders.
     */
    private double mergeTotalPrice;

    private List<NeedPayOrder> needPayOrders;

    /**
     * Despite the singular name, the list holds zero or more rule messages, and its explicit
     * setter and getter take the place of Lombok's.
     */
    private List<InvalidRule> invalidRule;

    /**
     * Only a getter is generated, so no method lets outside code set message; unlike Segment and
     * Ticket it declares no serialVersionUID.
     */
    @Getter
    public static class InvalidRule implements Serializable{
        private String message;
    }


    public void setInvalidRule(List<InvalidRule> invalidRule) {
        this.invalidRule = invalidRule;
    }


    public void setPassengerNames(List<String> passengerNames) {
        this.passengerNames = passengerNames;
    }

    /**
     * Built from getters rather than fields. Passenger names therefore print as the joined string,
     * for example "A、B", and the nested segment and payable-order entries print with Object's
     * default form because they define no toString.
     */
    @Override
    public String toString() {
        return "TrainOrder(id=" + getId() + ", ordererName=" + getOrdererName() + ", requestReason="
            + getRequestReason() + ", code=" + getCode() + ", totalExtraFee="
            + getTotalExtraFee() + ", totalPayPrice=" + getTotalPayPrice() + ", belongCompanyName="
            + getBelongCompanyName() + ", belongCompanyId=" + getBelongCompanyId() + ", createDateTime="
            + getCreateDateTime() + ", forBusiness=" + getForBusiness() + ", passengerNames="
            + getPassengerNames() + ", passengerNum=" + getPassengerNum() + ", statusCode=" + getStatusCode()
            + ", statusName=" + getStatusName() + ", relatedOrders=" + getRelatedOrders() + ", segment="
            + getSegment() + ", type=" + getType() + ", tags=" + getTags() + ", refundFee=" + getRefundFee()
            + ", mergeTotalPrice=" + getMergeTotalPrice()
            + ", needPayOrders=" + getNeedPayOrders() + ", invalidRule=" + getInvalidRule() + ")";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrdererName() {
        return ordererName;
    }

    public void setOrdererName(String ordererName) {
        this.ordererName = ordererName;
    }

    public String getRequestReason() {
        return requestReason;
    }

    public void setRequestReason(String requestReason) {
        this.requestReason = requestReason;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getTotalExtraFee() {
        return totalExtraFee;
    }

    public void setTotalExtraFee(double totalExtraFee) {
        this.totalExtraFee = totalExtraFee;
    }

    public double getTotalPayPrice() {
        return totalPayPrice;
    }

    public void setTotalPayPrice(double totalPayPrice) {
        this.totalPayPrice = totalPayPrice;
    }

    public String getBelongCompanyName() {
        return belongCompanyName;
    }

    public void setBelongCompanyName(String belongCompanyName) {
        this.belongCompanyName = belongCompanyName;
    }

    public String getBelongCompanyId() {
        return belongCompanyId;
    }

    public void setBelongCompanyId(String belongCompanyId) {
        this.belongCompanyId = belongCompanyId;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getForBusiness() {
        return forBusiness;
    }

    public void setForBusiness(String forBusiness) {
        this.forBusiness = forBusiness;
    }

    /**
     * Returns String though the field and setter use List<String>. Any getter-based serializer
     * therefore emits one string here, and a round trip cannot feed that string back into the list
     * setter.
     */
    public String getPassengerNames() {
        StringBuilder pName = new StringBuilder("");
        // A null or empty list skips the loop and the trim, so the result is the empty string "".
        if (passengerNames != null && passengerNames.size() > 0) {
            for (String name : passengerNames) {
                // Appends each name followed by the one-character separator "、". A null element is
                // appended as the text "null".
                pName.append(name).append("、");
            }
            // Drops the single trailing separator: ["A","B"] builds "A、B、" and returns "A、B". The
            // size check above matters because on an empty builder index -1 would throw
            // StringIndexOutOfBoundsException.
            pName.deleteCharAt(pName.length() - 1);
        }

        return pName.toString();
    }

    public String getPassengerNum() {
        return passengerNum;
    }

    public void setPassengerNum(String passengerNum) {
        this.passengerNum = passengerNum;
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

    public void setRelatedOrders(List<TrainOrder> relatedOrders) {
        this.relatedOrders = relatedOrders;
    }

    public List<TrainOrder> getRelatedOrders() {
        return relatedOrders;
    }

    public void setSegment(Segment segment) {
        this.segment = segment;
    }

    public Segment getSegment() {
        return segment;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public List<OrderSmeTag> getTags() {
        return tags;
    }

    public void setTags(List<OrderSmeTag> tags) {
        this.tags = tags;
    }

    public void setRefundFee(String refundFee) {
        this.refundFee = refundFee;
    }

    public String getRefundFee() {
        return refundFee;
    }

    public void setMergeTotalPrice(double mergeTotalPrice) {
        this.mergeTotalPrice = mergeTotalPrice;
    }

    public double getMergeTotalPrice() {
        return mergeTotalPrice;
    }

    public List<NeedPayOrder> getNeedPayOrders() {
        return needPayOrders;
    }

    public void setNeedPayOrders(List<NeedPayOrder> needPayOrders) {
        this.needPayOrders = needPayOrders;
    }

    public List<InvalidRule> getInvalidRule() {
        return invalidRule;
    }

    /**
     * Implements Serializable like the other nested classes, so Java serialization of a
     * TrainOrder also writes the elements of its needPayOrders list.
     */
    @Getter
    @Setter
    public static class NeedPayOrder implements Serializable {
        /**
         * Being a String and not a primitive boolean, Lombok names its accessors getIsNeedPay and
         * setIsNeedPay, keeping the "is" in the name.
         */
        private String isNeedPay;
        private String orderId;
        /**
         * Held as text, unlike TrainOrder's double totalPayPrice, so summing over needPayOrders
         * requires parsing each value first.
         */
        private String totalPayPrice;
    }

    /**
     * One leg of the trip: train number, stations, times, seat grade and refund and endorsement
     * rule texts. It has no equals or hashCode, so two Segments with identical values are unequal,
     * and that carries into TrainOrder equality.
     */
    public static class Segment implements Serializable{

        private static final long serialVersionUID = 1L;
        
        private String trainNum;
        private String departStation;
        
        private String arrStation;
        
        /**
         * Jackson writes and reads this Date as "yyyy-MM-dd HH:mm" text in the Asia/Shanghai zone,
         * whatever the server's zone. Seconds and milliseconds are dropped on output, and incoming
         * strings must match the pattern.
         */
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone="Asia/Shanghai")
        private Date departTime;
        
        /**
         * Same format and zone as departTime. durationTime below is a separate string and is not
         * derived from the two dates.
         */
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone="Asia/Shanghai")
        private Date arrDate;
        private String durationTime;
        
        private String seatGrade;
        
        private String seatGradeName;

        private String refundRule;

        private String endorsementRule;


        public String getTrainNum() {
            return trainNum;
        }
        
        public void setTrainNum(String trainNum) {
            this.trainNum = trainNum;
        }

        public void setDepartStation(String departStation) {
            this.departStation = departStation;
        }

        public String getDepartStation() {
            return departStation;
        }

        public String getArrStation() {
            return arrStation;
        }

        public void setArrStation(String arrStation) {
            this.arrStation = arrStation;
        }

        public void setDepartTime(Date departTime) {
            this.departTime = departTime;
        }

        public Date getDepartTime() {
            return departTime;
        }

        public void setArrDate(Date arrDate) {
            this.arrDate = arrDate;
        }

        public Date getArrDate() {
            return arrDate;
        }

        public String getDurationTime() {
            return durationTime;
        }

        public void setDurationTime(String durationTime) {
            this.durationTime = durationTime;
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
    
    /** 火车票 */
    public static class Ticket implements Serializable {

        /**
         * Pins the serialization version of Ticket independently of TrainOrder's own identifier.
         */
        private static final long serialVersionUID = 1L;

        private String trainNum;
        private String passengerName;
        private String passengerCertificateTypeName;
        private String passengerCertificateCode;

        private String ticketPrice;

        private String statusCode;

        private String statusName;

        private String seatGrade;

        private String seatNumber;

        private String seatGradeName;
        
        /**
         * A double, while ticketPrice and orderRefundFee are strings, so numeric and textual
         * amounts sit side by side on one ticket.
         */
        private double extraFee;

        private String extraFeeName;

        private String ticketCode;

        private String orderCode;
        
        private Date departDate;

        /**
         * Primitive booleans default to false, so a Ticket whose flags were never set reads as
         * neither refundable nor resignable; the accessors use the isX form.
         */
        private boolean refundable;

        private boolean resignable;
        
        private String orderRefundFee;

        private double orderTotalPrice;

        private String rcControlFlag;

        private String oldTicketCode;

        private String type;

        private String relatedOrderStatusName;

        public String getTrainNum() {
            return trainNum;
        }

        public void setTrainNum(String trainNum) { this.trainNum = trainNum; }

        public String getPassengerName() {
            return passengerName;
        }

        public void setPassengerName(String passengerName) {
            this.passengerName = passengerName;
        }

        public String getPassengerCertificateTypeName() {
            return passengerCertificateTypeName;
        }

        public void setPassengerCertificateTypeName(String passengerCertificateTypeName) { this.passengerCertificateTypeName = passengerCertificateTypeName; }

        public String getPassengerCertificateCode() {
            return passengerCertificateCode;
        }

        public void setPassengerCertificateCode(String passengerCertificateCode) { this.passengerCertificateCode = passengerCertificateCode; }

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

        public String getSeatGrade() {
            return seatGrade;
        }

        public void setSeatGrade(String seatGrade) {
            this.seatGrade = seatGrade;
        }

        public String getSeatNumber() {
            return seatNumber;
        }

        public void setSeatNumber(String seatNumber) {
            this.seatNumber = seatNumber;
        }

        public String getSeatGradeName() {
            return seatGradeName;
        }

        public void setSeatGradeName(String seatGradeName) {
            this.seatGradeName = seatGradeName;
        }

        public double getExtraFee() {
            return extraFee;
        }

        public void setExtraFee(double extraFee) { this.extraFee = extraFee; }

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

        public String getOrderCode() {
            return orderCode;
        }
        
        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public Date getDepartDate() { return departDate; }
        
        public void setDepartDate(Date departDate) {
            this.departDate = departDate;
        }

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
        
        public void setOrderRefundFee(String orderRefundFee) {
            this.orderRefundFee = orderRefundFee;
        }

        public String getOrderRefundFee() {
            return orderRefundFee;
        }

        public double getOrderTotalPrice() {
            return orderTotalPrice;
        }
        
        public void setOrderTotalPrice(double orderTotalPrice) {
            this.orderTotalPrice = orderTotalPrice;
        }

        public String getRcControlFlag() {
            return rcControlFlag;
        }

        public void setRcControlFlag(String rcControlFlag) {
            this.rcControlFlag = rcControlFlag;
        }

        public String getOldTicketCode() {
            return oldTicketCode;
        }

        public void setOldTicketCode(String oldTicketCode) {
            this.oldTicketCode = oldTicketCode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRelatedOrderStatusName() {
            return relatedOrderStatusName;
        }

        public void setRelatedOrderStatusName(String relatedOrderStatusName) {
            this.relatedOrderStatusName = relatedOrderStatusName;
        }

        /**
         * Identity rests only on certificate code, certificate type name and passenger name.
         * Train, ticket code, seat, status and price are ignored, so a HashSet keeps at most one
         * ticket per passenger identity. This method must change together with equals.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            // Folds each field with the multiplier 31, mapping null to 0. With all three fields
            // null the result goes 31, then 961, then 29791.
            int result = 1;
            result = prime * result + ((passengerCertificateCode == null) ? 0 : passengerCertificateCode.hashCode());
            result = prime * result + ((passengerCertificateTypeName == null) ? 0 : passengerCertificateTypeName.hashCode());
            result = prime * result + ((passengerName == null) ? 0 : passengerName.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Compares exact runtime classes instead of using instanceof, so a subclass instance
            // never equals a plain Ticket and the relation stays symmetric.
            if (getClass() != obj.getClass())
                return false;
            // The cast cannot fail here, because the class check above has already matched.
            TrainOrder.Ticket other = (TrainOrder.Ticket) obj;
            // Each field block treats two nulls as equal and null against non-null as unequal,
            // matching the null-to-0 rule in hashCode.
            if (passengerCertificateCode == null) {
                if (other.passengerCertificateCode != null)
                    return false;
            } else if (!passengerCertificateCode.equals(other.passengerCertificateCode))
                return false;
            if (passengerCertificateTypeName == null) {
                if (other.passengerCertificateTypeName != null)
                    return false;
            } else if (!passengerCertificateTypeName.equals(other.passengerCertificateTypeName))
                return false;
            if (passengerName == null) {
                if (other.passengerName != null)
                    return false;
            } else if (!passengerName.equals(other.passengerName))
                return false;
            // Reached only when certificate code, certificate type name and passenger name all
            // match.
            return true;
        }
    }
}

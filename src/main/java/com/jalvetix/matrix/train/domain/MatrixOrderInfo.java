/*
 * Holds a train ticket order as plain serializable data: order-level identifiers, amounts and
 * status codes as strings, plus a list of Ticket entries, each carrying its own Passenger and
 * SeatInfo. Callers fill it through setters and read it back through getters, and no field is
 * validated or converted. The order's status field alone feeds isAbleToCancel and isAbleToPay, and
 * isAbleToPay builds on isAbleToCancel. At ticket level, isAbleToRefund reads only the refundable
 * flag. The nested classes implement Serializable so the whole graph of order, tickets, passengers
 * and seats can be serialized together.
 */
package com.jalvetix.matrix.train.domain;

import java.io.Serializable;
import java.util.List;

public class MatrixOrderInfo implements Serializable {

    /**
     * Kept at 1 here and in each nested class; changing it makes instances serialized under the
     * old value fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String seq_no;

    private String trade_no;
    
    private String number;
    
    private String isComplete;
    
    private String balance;
    
    /**
     * Separate from status below: neither isAbleToCancel nor isAbleToPay reads this field.
     */
    private String orderStatus;
    
    private String totalPrice;
    
    /**
     * Stored by reference in setTickets, so later changes to the caller's list show here; it stays
     * null until set, and serializing the order needs the list implementation itself to be
     * serializable.
     */
    private List<Ticket> tickets;
    
    private String uid;
    
    /**
     * The code checked by isAbleToCancel and isAbleToPay; a null value matches none of the listed
     * codes, so both methods return true for an order whose status was never set.
     */
    private String status;

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setSeq_no(String seq_no) {
        this.seq_no = seq_no;
    }

    public String getSeq_no() {
        return seq_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    @Override
    public String toString() {
        // Renders only seq_no, trade_no, number, tickets, uid and status; the ticket list prints
        // through List.toString and each Ticket.toString.
        return "MatrixOrderInfo [seq_no=" + seq_no + ", trade_no=" + trade_no + ", number=" + number + ", tickets=" + tickets + ", uid=" + uid + ", status="
                + status + "]";
    }

    /**
     * 是否能取消
     */
    public boolean isAbleToCancel() {
        // Cancelling is allowed unless status equals one of the listed codes, and the literals sit
        // on the left of equals so a null status does not throw. Example: status "TR" matches, the
        // negated test is false and the method returns false; status "Y" matches none and returns
        // true.
        if (!("CFR".equals(this.status) || "H".equals(this.status) || "OS".equals(this.status) || "FFR".equals(this.status) || "FS".equals(this.status)
                || "FS".equals(this.status) || "SBC".equals(this.status) || "TR".equals(this.status) || "RF".equals(this.status))) {
            return true;
        }
        return false;
    }

    /**
     * 是否能付款
     */
    public boolean isAbleToPay() {
        // Payment needs the cancel test to pass and status to differ from "Y". Example: "Y" passes
        // isAbleToCancel but fails here, giving false; "TR" already fails isAbleToCancel, giving
        // false; null passes both, giving true.
        if (isAbleToCancel() && !"Y".equals(this.status)) {
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------------
    // INNER CLASS
    // ---------------------------------------------------------------------

    public static class Ticket implements Serializable {

        private static final long serialVersionUID = 1L;

        private String key;

        private String train_number; //E8300

        private String date; //yyyy-MM-dd

        private String time; //HH:mm

        /**
         * Held as a double, unlike the order's string totalPrice and balance, so ticket amounts
         * can be added directly without parsing.
         */
        private double ticket_price; //275.5

        private double payment_price; //275.5

        private String from_station; //xxx站

        private String to_station; //xxx站

        /**
         * Holds at most one passenger per ticket and stays null until setPassenger is called.
         */
        private Passenger passenger;

        // 车票状态（不一定准确）
        private String status;

        private SeatInfo seat;
        
        private String balance;
        
        /**
         * 能否退票，“Y”:可退票，“N”:不可退票，“CFR”:交易已关闭
        */
        private String refundable;
        
        /**
         * 能否改签，“Y”:可改签,“N”/“CFR” :不可改签
         */
        private String changeable;
       
        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setTrain_number(String train_number) {
            this.train_number = train_number;
        }

        public String getTrain_number() {
            return train_number;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTicket_price(double ticket_price) {
            this.ticket_price = ticket_price;
        }

        public double getTicket_price() {
            return ticket_price;
        }

        public void setPayment_price(double payment_price) {
            this.payment_price = payment_price;
        }

        public double getPayment_price() {
            return payment_price;
        }

        public void setFrom_station(String from_station) {
            this.from_station = from_station;
        }

        public String getFrom_station() {
            return from_station;
        }

        public void setTo_station(String to_station) {
            this.to_station = to_station;
        }

        public String getTo_station() {
            return to_station;
        }

        public Passenger getPassenger() {
            return passenger;
        }

        public void setPassenger(Passenger passenger) {
            this.passenger = passenger;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public SeatInfo getSeat() {
            return seat;
        }

        public void setSeat(SeatInfo seat) {
            this.seat = seat;
        }
        
        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getBalance() {
            return balance;
        }

        public void setRefundable(String refundable) {
            this.refundable = refundable;
        }

        public String getRefundable() {
            return refundable;
        }
        
        public String getChangeable() {
            return changeable;
        }

        public void setChangeable(String changeable) {
            this.changeable = changeable;
        }
        @Override
        public String toString() {
            return "Ticket [key=" + key + ", train_number=" + train_number + ", date=" + date + ", time=" + time + ", ticket_price=" + ticket_price
                    + ", payment_price=" + payment_price + ", from_station=" + from_station + ", to_station=" + to_station + ", passenger=" + passenger
                    + ", status=" + status + ", seat=" + seat + "]";
        }
        
        /**
         * 是否能退票
         */
        public boolean isAbleToRefund() {
            // Only the exact value "Y" allows a refund; "N", "CFR", null or any other value gives
            // false, and the literal-first equals keeps a null flag from throwing.
            if("Y".equals(refundable)){
               return true;
            }
            return false;
        }
    }

    /**
     * Seat type and seat number, both kept as strings; referenced from Ticket.seat and serialized
     * along with it.
     */
    public static class SeatInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String type; // 商务座

        private String number; // 1010

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        @Override
        public String toString() {
            return "SeatInfo [type=" + type + ", number=" + number + "]";
        }
    }

    /**
     * Traveller details for one ticket; the four insurance fields may stay null when the ticket
     * carries no insurance.
     */
    public static class Passenger implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name; //旅客姓名，如“张三”

        private String mobile; //手机号

        private String cert_type; //二代身份证

        private String cert_number; //证件号码

        private String passenger_type; //“成人票:ADULT,儿童票:CHILDREN,学生票: STUDENT,军残票:DISABILITY”

        //没有保险的时候没有下面的字段

        private String insuranceName; //保险名称

        private String insuranceStatus; // 保险状态，e.g. insurance_status",value="保单出单成功

        private String insuranceNumber; // 保单号

        private String insuranceAmount; // 保单金额

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setCert_type(String cert_type) {
            this.cert_type = cert_type;
        }

        public String getCert_type() {
            return cert_type;
        }

        public void setCert_number(String cert_number) {
            this.cert_number = cert_number;
        }

        public String getCert_number() {
            return cert_number;
        }

        public void setPassenger_type(String passenger_type) {
            this.passenger_type = passenger_type;
        }

        public String getPassenger_type() {
            return passenger_type;
        }

        public void setInsuranceName(String insuranceName) {
            this.insuranceName = insuranceName;
        }

        public String getInsuranceName() {
            return insuranceName;
        }

        public String getInsuranceStatus() {
            return insuranceStatus;
        }

        public void setInsuranceStatus(String insuranceStatus) {
            this.insuranceStatus = insuranceStatus;
        }

        public void setInsuranceNumber(String insuranceNumber) {
            this.insuranceNumber = insuranceNumber;
        }

        public String getInsuranceNumber() {
            return insuranceNumber;
        }

        public void setInsuranceAmount(String insuranceAmount) {
            this.insuranceAmount = insuranceAmount;
        }

        public String getInsuranceAmount() {
            return insuranceAmount;
        }

        @Override
        public String toString() {
            return "Passenger [name=" + name + ", mobile=" + mobile + ", cert_type=" + cert_type + ", cert_number=" + cert_number + ", passenger_type="
                    + passenger_type + ", insuranceName=" + insuranceName + ", insuranceStatus=" + insuranceStatus + ", insuranceAmount=" + insuranceAmount
                    + "]";
        }
    }
}

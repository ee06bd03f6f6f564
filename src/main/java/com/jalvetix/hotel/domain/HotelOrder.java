/*
 * Holds one hotel order as a serializable record with read-only getters: identifiers, city, hotel
 * and room names, booker and contact, stay times, status, prices, room counts, passengers and
 * invalid rules. Jackson writes the three Date fields as minute-precision strings in Asia/Shanghai
 * time. getPassengerNames is the only getter that reshapes its field, joining the passenger list
 * into one string. toString gives a labelled dump of most fields.
 */
package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class HotelOrder implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from computing one from the class shape,
     * so adding a field does not by itself break reading older streams.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String code; // 订单编码
    private String arrCityName; // 城市名称
    private String vehicleName; // 酒店名称
    private String roomTypeName; // 房型名称
    private String belongCompanyId;
    private String belongCompanyShortName; // 公司名称
    private String ordererId;
    private String ordererName; // 预订人姓名
    private String ordererMobile;
    /**
     * Written as a "yyyy-MM-dd HH:mm" string in Asia/Shanghai time (UTC+8), so an instant at 02:30
     * UTC shows 10:30 and seconds are dropped. beginDateTime and endDateTime below use the same
     * format.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    private Date createDateTime; // 下单时间
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    private Date beginDateTime;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    private Date endDateTime;
    private String statusCode; // 订单状态编码
    private String statusName; // 订单状态名称
    private double unitPrice; // 挂牌价
    private int numOfRooms; // 房间数
    private int dayNum; // 入住天数
    private double totalDealPrice; // 总交易价
    private String contactName; // 联系人名称
    private String contactMobile; // 联系人电话
    private String arrivalEarliestTime;
    private String arrivalLatestTime;
    private String type; // 支付方式
    private String passengerNum;// 乘客数量
    private List<String> passengerNames; // 出行人
    private String requestReason; // 事由名称
    private String forBusiness;// 是否因公
    /**
     * Explicit default of 0, which getRemainderRoomNights returns when the field was never filled.
     */
    private int remainderRoomNights = 0; // 剩余间夜数
    /**
     * No initializer, so getInvalidRule returns null, not an empty list, when nothing filled it;
     * each entry holds one message.
     */
    private List<InvalidRule> invalidRule; // 无效原因

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getArrCityName() {
        return arrCityName;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public String getBelongCompanyId() {
        return belongCompanyId;
    }

    public String getBelongCompanyShortName() {
        return belongCompanyShortName;
    }

    public String getOrdererId() {
        return ordererId;
    }

    public String getOrdererName() {
        return ordererName;
    }

    public String getOrdererMobile() {
        return ordererMobile;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    public Date getBeginDateTime() {
        return beginDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public int getNumOfRooms() {
        return numOfRooms;
    }

    public int getDayNum() {
        return dayNum;
    }

    public int getRemainderRoomNights() {
        return remainderRoomNights;
    }

    public double getTotalDealPrice() {
        return totalDealPrice;
    }

    /**
     * Reads totalPayPrice, which is declared further down; it is an amount separate from
     * totalDealPrice.
     */
    public double getTotalPayPrice() {
        return totalPayPrice;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getArrivalLatestTime() {
        return arrivalLatestTime;
    }

    public String getArrivalEarliestTime() {
        return arrivalEarliestTime;
    }

    public String getType() {
        return type;
    }

    public String getPassengerNum() {
        return passengerNum;
    }

    public String getForBusiness() {
        return forBusiness;
    }

    private double totalPayPrice; // 总支付金额

    /**
     * Returns a String, not the stored List: names are joined with the ideographic comma 、, so
     * ["A", "B"] gives "A、B".
     */
    public String getPassengerNames() {
        StringBuilder pName = new StringBuilder("");
        // A null or empty list yields an empty string, which also keeps deleteCharAt below from
        // running on an empty builder.
        if (passengerNames == null || passengerNames.size() <= 0) return pName.toString();
        for (String name : passengerNames) {
            // A null element is appended as the text null by StringBuilder.
            pName.append(name).append("、");
        }
        // Strips the trailing separator; one deletion is enough because 、 is a single char.
        pName.deleteCharAt(pName.length() - 1);
        return pName.toString();
    }

    public String getRequestReason() {
        return requestReason;
    }

    public List<InvalidRule> getInvalidRule() {
        return invalidRule;
    }

    /**
     * Static nested class, so instances exist without a HotelOrder; message is exposed through a
     * getter only.
     */
    public static class InvalidRule implements Serializable {
        private String message;

        public String getMessage() {
            return message;
        }
    }

    @Override
    public String toString() {
        // The labels cityName, hotelName and guestNames stand for arrCityName, vehicleName and
        // passengerNames; passengerNames prints as the raw List, not the joined getter form.
        return "HotelOrder [id=" + id + ", code=" + code + ", cityName=" + arrCityName + ", hotelName="
                + vehicleName + ", roomTypeName=" + roomTypeName + ", belongCompanyId=" + belongCompanyId
                + ", belongCompanyShortName=" + belongCompanyShortName + ", ordererId=" + ordererId
                + ", ordererName=" + ordererName + ", ordererMobile=" + ordererMobile + ", createDateTime="
                + createDateTime + ", beginDateTime=" + beginDateTime + ", endDateTime=" + endDateTime + ", statusCode="
                + statusCode + ", statusName=" + statusName + ", unitPrice=" + unitPrice + ", numOfRooms=" + numOfRooms + ", dayNum="
                + dayNum + ", totalDealPrice=" + totalDealPrice + ", contactName=" + contactName
                + ", contactMobile=" + contactMobile + ", arrivalLatestTime=" + arrivalLatestTime + ", arrivalEarliestTime="
                + arrivalEarliestTime + ", type=" + type + ", guestNames=" + passengerNames + "]";
    }

}

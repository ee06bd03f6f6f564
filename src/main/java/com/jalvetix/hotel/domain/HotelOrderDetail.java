/*
 * Holds a hotel order's detail as a Response subtype: room, stay dates, status and prices,
 * contact, guest items, related orders, fee breakdown, hotel info and flags for cancelling or
 * leaving early. Lombok @Data generates the getters, setters, equals, hashCode and toString.
 */
package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.core.Response;
import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>Title: HotelOrderDetail</p>
 * <p>Description: 酒店订单详情</p>
 */
@Data
public class HotelOrderDetail extends Response implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String orderCode;
    private String businessTripNumber;
    private String roomTypeName; // 房型名称
    private String roomImage; // 房型图片
    private String ordererId;
    /**
     * Date only, in Asia/Shanghai time, unlike the minute format in HotelOrder, so an instant at
     * 18:00 UTC prints as the next calendar day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    private Date beginDateTime;
    @JsonFormat(pattern = "yyyy-MM-dd", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    private Date endDateTime;
    private String statusCode; // 订单状态编码
    private String statusName; // 订单状态名称
    private double unitPrice; // 挂牌价
    private int numOfRooms; // 房间数
    private int dayNum; // 入住天数
    private double totalDealPrice; // 总交易价
    private String contactName; // 联系人名称
    private String contactMobile; // 联系人电话

    /**
     * Both lists start empty, so a fresh instance returns non-null lists until a setter replaces
     * them.
     */
    private List<HotelOrderGuestItem> items = new ArrayList<>();
    private List<RelatedOrder> relatedOrders = new ArrayList<>();// 退改签信息

    private double totalRoomPrice; // 房费
    private boolean showServiceFee;
    private double serviceFee;
    private double totalServiceFee; // 服务费
    private double changeFee; // 改签费

    private HotelInfo hotel;

    private boolean cancel; // 是否可以取消
    private boolean aheadLeave; // 是否可以提前退房
    private boolean cancelConfirm; // 是否需要取消二次确认
    private boolean aheadLeaveConfirm; // 是否需要提前离店二次确认

}

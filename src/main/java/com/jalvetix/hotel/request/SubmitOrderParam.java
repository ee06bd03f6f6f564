/*
 * Holds the input for submitting a hotel order: the guests, the hotel, the room and rate codes,
 * the stay dates, the room count, the unit and total prices, the arrival window, the contact
 * details and the company booking tags.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;

import java.util.Calendar;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString, so the class only declares
 * fields.
 */
@Data
public class SubmitOrderParam {
	//乘客信息
	private List<Passenger> guests;
	// 酒店id
	private String hotelId;
	// 房类含早编码
	private String rateCode;
	// 房型编码
	private String roomCode;
	// 入住日期
	private Calendar checkInDate;
	// 离店日期
	private Calendar checkOutDate;
	// 预定间数
	private int numOfRooms;
	// 协议价
	private double unitPrice;
	// 付款金额
	private double totalPrice;
	// 未到时间
	private String arrivalEarlyTime;
	// 保留时间
	private String arrivalLateTime;
	// 联系人姓名
	private String contactName;
	// 联系人电话
	private String contacPhone;
	// 公司预订标签
	private List<OrderTag> selectTags;
}

/*
 * Carries the booking parameters for a car order as a plain data holder with no logic of its own.
 * It records the traveller and the booker, real-time or scheduled use, pickup or drop-off, car
 * class, departure and arrival points, contact details, use time, an optional flight number,
 * pushed price data, added services and tag IDs.
 */
package com.jalvetix.taxi;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode, toString and a no-argument constructor,
 * since no field is final; unset int fields read as 0, outside their documented 1/2 codes.
 */
@Data
public class ZhuancheOrderParam {

    /**
     * 需要出行的人的ID
     */
    private String ordererId;

    /**
     * 预约人ID
     */
    private String creatorID;

    /**
     * 1实时，2预约
     */
    private int useType;

    /**
     * 1接，2送
     */
    private int patternType;

    /**
     * 城市Code
     */
    private int cityCode;

    /**
     * 城市名称
     */
    private String cityName;

    /**
     * 1豪华 2标准
     */
    private int carType;

    /**
     * 出发地址
     */
    private String depAddr;

    /**
     * 出发地 经度
     */
    private String depLongititude;

    /**
     * 出发地 纬度
     */
    private String depLatitude;

    /**
     * 目的地地址
     */
    private String arrAddr;

    /**
     * 目的地 经度
     */
    private String arrLongititude;

    /**
     * 目的地 纬度
     */
    private String arrLatitude;

    /**
     * 联系人
     */
    private String contactName;

    /**
     * 联系电话
     */
    private String contactMobile;

    /**
     * 用车时间（时间戳）
     */
    private Long useTime;

    /**
     * 航班号（适配接机单）
     */
    private String flightNum;

    /**
     * 接机时后台推送的备注
     */
    private String priceMark;

    /**
     * 接机时后台推送的价格
     */
    private String price;

    /**
     * 是否为商务专车，0否，1是
     */
    private String forBusiness;

    /**
     * 预约多项服务列表
     */
    private List<AddService> addServiceList;

    /**
     * 标签 ID
     */
    private List<Integer> tagIds;

    private String businessTripNumber;

    private String planId;

    @Data
    private static class AddService {

        private String serviceCode;

        /**
         * A primitive int, so an entry whose count is never set reads as 0.
         */
        private int count;
    }
}

/*
 * Holds a charter-bus price quote as a Response: one data object with trip details, price item
 * lists and prices per vehicle type. Lombok @Data generates getters, setters, equals, hashCode and
 * toString for each class, and the name/amount/unit item type is reused for every price list.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 包车询价结果
 */

@lombok.Data
public class CharterBusPriceResult extends Response implements Serializable{

    /**
     * The single payload of the quote; it stays null until it is set.
     */
    public ChartBusPriceData data;

    @lombok.Data
    public static class ChartBusPriceData implements Serializable{
        public int VendorID; // 供应商ID
        public int DepartCityID; // 出发城市ID
        public String DepartCityName; // 出发城市名称
        public String ArriveCityName; // 到达城市名称
        public int ArriveCityID; // 到达城市ID
        public long UseDate; // 用车时间
        public int UseDuration; // 用车时长
        /**
         * Only the codes in the note are meaningful, and nothing here checks the value.
         */
        public int UseType; // 包车类型：1 市内用车，2 市内往返，3 单边跨城，4 往返跨城 5 班线
        public int Route; // 用车路程
        public int OutsideStay; // 司机是否隔夜 默认0 0不隔夜 1隔夜
        /**
         * 价格项
         */
        public List<AppendService> AccessorialServiceByVendor;
        /**
         * 车型房型
         */
        public List<VendorVehicleType> VendorVehicleTypes;
        /**
         * 预期费用
         */
        public List<AppendService> Expenditure;
    }
    /**
     * Amount is held as text, so it must be parsed before any arithmetic.
     */
    @lombok.Data
    public static class AppendService implements Serializable{
        public String Name;
        public String Amount;
        public String Unit;
    }
    @lombok.Data
    public static class VendorVehicleType implements Serializable{
        public int VendorVehicleType; // 车型ID
        public double Price; // 价格
        public double OriginalPrice; // 成本价
        public long ValidDate; // 价格有效期
        public String PriceMark; // 价格标签
        public String TimePriceUnit; // 时间单位
        public double DistancePrice; // 超程费(单位：元/公里)
        public double TimePrice; // 超时费(单位：元/小时)
        public int FeeType; // 计费类型：1 单价(超程费和超时费同时计费)， 2 按里程(超程费), 3 按时间(超时费)
        public int FreeCancelTimeLength; // 免费取消时间长度(单位：小时)
        public StepPriceInfo StepPriceInfo; // 阶梯价格
        /**
         * 附加服务（基础费用外）
         */
        public List<AppendService> AccessorialServiceByVehicle;

        /**
         * 展示用参数，非请求所得
         */
        private String name; // 车型
        /**
         * The display fields from here down are private, so they are reached only through the
         * Lombok-generated accessors.
         */
        private int img; // 头像
        private int seatNum; // 座位数
        private boolean typeBus; // 是否为大巴
        /**
         * Starts as an empty list rather than null, so callers can add to it at once; it holds
         * further entries of this same type.
         */
        private List<VendorVehicleType> busDatas = new ArrayList<>();
    }
    /**
     * Pairs a length with a price for step pricing; it is reached through the StepPriceInfo field
     * of a vehicle type.
     */
    @lombok.Data
    private static class StepPriceInfo implements Serializable{
        public int LongDistanceLength;
        public double LongDistancePrice;
    }
}

package com.jalvetix.smeclient.database;

/**
 * 国际酒店城市类, 继承HotelCity
 */
public class InternationalHotelCity extends HotelCity {

    /**
     * 默认公共构造方法
     */
    public InternationalHotelCity() {
    }

}

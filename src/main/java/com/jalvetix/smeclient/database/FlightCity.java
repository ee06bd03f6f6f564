/*
 * ORMLite table entity for flight cities that adds no fields and persists the columns declared in
 * Place.
 */
package com.jalvetix.smeclient.database;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 机票城市数据实体类
 * 
 */
@DatabaseTable
public class FlightCity extends Place {

    private static final long serialVersionUID = 1L;

    /**
     * 构造函数
     */
    public FlightCity() {
    }
}

/*
 * Collects the static values shared across the client: EXTRA_ key strings that sender and receiver
 * must agree on, travel and rule type codes, server hosts, booking limits, arrival-time tables and
 * hotel search-history parameter names. Most members are literal compile-time constants, which
 * Java copies into the classes that use them, so changing one means recompiling those callers. The
 * host chain is the exception: PRO_HOST is read from a system property when the class loads, and
 * HOST, CURRENT_HOST and ORDER_UPLOAD_IMG_PATH are then built from it in declaration order. The
 * arrival-time arrays come in index-aligned groups that must be edited together.
 */
package com.jalvetix.smeclient.util;

import com.jalvetix.hotel.domain.Host;

/**
 * Carries no instance state; every member is static and is reached through the class name.
 */
public class Constant {

    public static final int FLIGHT_HOUR_LIMIT = 1;

    public static final String HYBRID_ROUTE_TAG = "route-dongfeng";

    /**
     * Held as a String, so status checks against it must use equals on strings rather than a
     * numeric comparison.
     */
    public static final String ORDER_STATUS_NEED_ASSESS = "14";

    public static final String UNIT_RMB = "￥";

    /**
     * The key value matches the constant's own name, so any change to the value must reach both
     * the code that writes the key and the code that reads it, or the reader finds nothing under
     * it.
     */
    public static final String EXTRA_ARRROVAL_REASON = "EXTRA_ARRROVAL_REASON";

    public static final String EXTRA_CITY_CHOSEN1 = "EXTRA_CITY_CHOSEN1";

    //选择的是否为国际站
    public static final String EXTRA_SELECT_INTERNATIONAL_CITY = "select_international_city";

    public static final String EXTRA_CITY_CHOSEN2 = "EXTRA_CITY_CHOSEN2";

    public static final String EXTRA_TRAVEL_TYPE = "EXTRA_TRAVEL_TYPE";

    public static final String EXTRA_IS_RESIGN = "extra_is_resign";

    public static final String DEFAULT_CHANNEL = "ika";

    public static final String EXTRA_FROM_STATION = "from_station";

    public static final String EXTRA_TO_STATION = "to_station";

    public static final String EXTRA_LEAVE_DATE = "leave_date";

    public static final String EXTRA_CHECK_IN_DATE = "check_in_date";

    public static final String EXTRA_CHECK_OUT_DATE = "check_out_date";

    public static final String EXTRA_BUSINESS_TYPE = "business_type";

    public static final String EXTRA_HYBRID_URL = "extra_url";

    public static final String EXTRA_HYBRID_BACK = "extra_back";

    public static final String EXTRA_HYBRID_ACTION_BAR_TITLE = "extra_action_bar_title";

    public static final String EXTRA_SELECT_SEAT_TYPE = "select_seat_type";

    public static final String EXTRA_SELECT_FILTER = "select_filter";

    public static final String EXTRA_FROM_FILL_ORDER = "is_from_fill_order";

    public static final String EXTRA_TRAIN_TICKET = "train_ticket";

    public static final String EXTRA_FILTER = "filter";

    public static final String EXTRA_TITLE = "title";

    public static final String EXTRA_FLIGHT = "flight";

    public static final String EXTRA_CABIN = "cabin";

    public static final String EXTRA_FLIGHTS_ID = "flights_id";

    public static final String EXTRA_FLIGHTS_IDS = "flights_ids";

    public static final String EXTRA_SORT_TYPES = "extra_sort_types";

    public static final String EXTRA_SORT_TITLE = "extra_sort_title";

    public static final String EXTRA_SELECTED_SORT_TYPE = "extra_selected_sort_type";

    public static final String EXTRA_SELECT_SORT_TYPE = "select_sort_type";

    public static final String EXTRA_SELECT_CITY = "select_city";

    public static final String EXTRA_SELECT_HOTEL = "select_hotel";

    public static final String EXTRA_SELECT_ROOM_INFO = "select_room";

    public static final String EXTRA_SELECT_POINT = "select_point";

    public static final String EXTRA_SELECT_FILTER_RANGE_START = "select_filter_range_start";

    public static final String EXTRA_SELECT_FILTER_RANGE_END = "select_filter_range_end";

    public static final String EXTRA_SELECT_FILTER_STAR_RATED = "select_filter_star_rated";

    public static final String EXTRA_SELECT_FILTER_ROOM_STATUS = "select_filter_room_status";

    public static final String EXTRA_MULTI_SELECT_MODE = "extra_multi_select_mode";

    public static final String EXTRA_IS_ADD_COPY = "is_add_copy";

    public static final String EXTRA_KEYWORD = "extra_keyword";

    public static final String EXTRA_LOCATE_CITY_NAME = "locate_city_name";

    public static final String EXTRA_LOCATE_POINT = "locate_point";

    public static final String EXTRA_HOTEL_QUERY = "extra_hotel_query";

    public static final String EXTRA_HOTEL_BRAND_ID = "extra_hotel_brand_id";

    public static final String EXTRA_SELECT_START_TIME_FILTER = "select_start_time_filter";

    public static final String EXTRA_SELECT_ARRIVE_TIME_FILTER = "select_arrive_time_filter";

    public static final String EXTRA_SELECT_SEAT_TYPE_FILTER = "select_seat_type_filter";

    public static final String EXTRA_SELECT_STATION_FILTER = "select_station_filter";

    public static final String EXTRA_HOTEL_SEARCH_HISTORY_PARAM = "extra_hotel_search_history_param";

    public static final String EXTRA_HOTEL_SEARCH_LOCATION_POINT = "extra_hotel_search_location_point";

    public static final String EXTRA_HOTEL_SEARCH_SRC = "extra_hotel_search_src";

    public static final String EXTRA_HOTEL_ICONS = "hotel_icons";

    public static final String EXTRA_RESIGN_LEAVE_DATE = "extra_resign_leave_date";

    public static final String EXTRA_IS_QIANGPIAO = "extra_is_qiangpiao";

    /**
     * Keys in this block use dotted names while earlier ones use underscores; only exact string
     * equality matters, so each value must stay unique among keys put in the same container, or
     * one entry replaces the other.
     */
    public static final String EXTRA_FLIGHT_SEARCH_PARAMS = "extra.flight-search.params";

    public static final String EXTRA_SEAT_TYPE_ARRAYS = "seat_type_arrays";

    public static final String EXTRA_SELECTED_FLIGHTS = "extra.selected-flights";

    public static final String EXTRA_TRIP_SEQUENCE = "trip.sequence";

    public static final String EXTRA_BOOK_NATION_PARAM = "extra.book-nation-param";

    public static final String EXTRA_MAX_PASSENGER_COUNT = "extra.max-passenger-count";

    //tmc企业信息
    public static final String EXTRA_TMC_COMPANY_ID = "extra.tmc.company-id";

    public static final String EXTRA_ACCOUNT_NAME = "extra_account_name";

    public static final String EXTRA_ACCOUNT_PASSWORD = "extra_account_password";

    public static final String EXTRA_ORDER_ID = "order_id";

    public static final String EXTRA_ORDER_NUMBER = "order_number";

    public static final String EXTRA_IS_HOTEL = "is_hotel";

    /**
     * The seven travel type codes run 1 to 7 with no gaps or repeats; a new type needs an unused
     * number so that checks on these values stay unambiguous.
     */
    public static final int TRAVEL_TYPE_FLIGHT = 1;

    public static final int TRAVEL_TYPE_TRAIN = 2;

    public static final int TRAVEL_TYPE_HOTEL = 3;

    public static final int TRAVEL_TYPE_TAXI = 4;

    public static final int TRAVEL_TYPE_APPLY = 5;

    public static final int TRAVEL_TYPE_APPLY_ORDER = 6;

    public static final int TRAVEL_TYPE_REIMBURSE = 7;

    /**
     * Rule types are string codes, separate from the integer TRAVEL_TYPE_ values above; flights
     * split into two codes while train and hotel have one each.
     */
    public static final String TRAVEL_RULE_TYPE_FLIGHT_D = "FLIGHT_D";

    public static final String TRAVEL_RULE_TYPE_FLIGHT_I = "FLIGHT_I";

    public static final String TRAVEL_RULE_TYPE_TRAIN = "TRAIN";

    public static final String TRAVEL_RULE_TYPE_HOTEL = "HOTEL";

    /**
     * Read once, when Constant is first loaded; setting the travel.host property after that has no
     * effect, and when the property is unset the built-in default is used.
     */
    public static final String PRO_HOST = System.getProperty("travel.host", "http://www.travel-portal.example");

    public static final String STAGING_HOST = "http://test-obt.travel-portal.example";

    public static final String DEV_HOST = "http://dev.obt.devserver.example";

    public static final String DEV2_HOST = "http://dev2.obt.devserver.example";

    public static final String DEV3_HOST = "http://dev3.obt.devserver.example";

    public static final String APP_HOST = "http://app.vendor-app.example";

    /**
     * Selects which host string is live; it takes PRO_HOST, so the property override flows into
     * everything derived from HOST.
     */
    public static final String HOST = PRO_HOST;

    /**
     * Reads HOST through the class name, which Java accepts even before HOST is initialised; if
     * this line moved above HOST, Host would be constructed with null.
     */
    public static final Host CURRENT_HOST = new Host(Constant.HOST);

    /**
     * Built at class load from HOST, so it follows the travel.host property; it uses the simple
     * name, so moving it above HOST would fail to compile as an illegal forward reference.
     */
    public static final String ORDER_UPLOAD_IMG_PATH = HOST + "/tmcs_uac/tmc/uploadFile.json";

    //本地记录最近预订城市时的前缀
    public static final String LAST_BOOKING_CITY_PREFIX = "last_booking_city&";

    /**
     * Index 0 is a blank filler so that indices 1 to 7 run Sunday to Saturday, matching the
     * numbering of java.util.Calendar's DAY_OF_WEEK field; a Calendar value of 2, for example,
     * indexes 周一.
     */
    public static final String[] DAY_OF_WEEK = new String[]{
            "", "周日", "周一", "周二", "周三", "周四", "周五", "周六"
    };

    /**
     * Display labels; ARRIVE_TIME_PARAM_LIST and ARRIVE_TIME_NUMBER_LIST hold the same 13 hours at
     * the same indices. Hours after midnight read 次日 here but keep counting past 24 in the other
     * two, so index 6 is 次日0:00, "24:00" and 24, and the values stay ordered across midnight.
     */
    public static final String[] ARRIVE_TIME_LIST = new String[]{
            "18:00", "19:00", "20:00", "21:00", "22:00", "23:00",
            "次日0:00", "次日1:00", "次日2:00", "次日3:00", "次日4:00", "次日5:00", "次日6:00"
    };

    public static final String[] ARRIVE_TIME_PARAM_LIST = new String[]{
            "18:00", "19:00", "20:00", "21:00", "22:00", "23:00",
            "24:00", "25:00", "26:00", "27:00", "28:00", "29:00", "30:00"
    };

    public static final int[] ARRIVE_TIME_NUMBER_LIST = new int[]{
            18, 19, 20, 21, 22, 23,
            24, 25, 26, 27, 28, 29, 30
    };

    /**
     * Same scheme as the three arrays above but with 20 entries starting at 11:00; index 13 is
     * 次日0:00, "24:00" and 24. Adding or removing an hour means changing all three ORDER_ arrays at
     * the same position.
     */
    public static final String[] ORDER_ARRIVE_TIME_LIST = new String[]{
            "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
            "18:00", "19:00", "20:00", "21:00", "22:00", "23:00",
            "次日0:00", "次日1:00", "次日2:00", "次日3:00", "次日4:00", "次日5:00", "次日6:00"
    };

    /**
     * The comma after the last element is allowed by Java and adds no entry, so the length stays
     * 20 like its two partners.
     */
    public static final String[] ORDER_ARRIVE_TIME_PARAM_LIST = new String[]{
            "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
            "18:00", "19:00", "20:00", "21:00", "22:00", "23:00",
            "24:00", "25:00", "26:00", "27:00", "28:00", "29:00", "30:00",
    };

    public static final int[] ORDER_ARRIVE_TIME_NUMBER_LIST = new int[]{
            11, 12, 13, 14, 15, 16, 17,
            18, 19, 20, 21, 22, 23,
            24, 25, 26, 27, 28, 29, 30
    };

    public static final int FLIGHT_MAX_ORDER_YEAR = 1;

    public static final int TRAIN_MAX_ORDER_DAY = 29;

    public static final int HOTEL_MAX_ORDER_DAY = 90;

    public static final int HOTEL_MAX_ORDER_DURATION = 20;

    public static final int HOTEL_MAX_PRICE = 10000;

    public static final int TRAIN_MAX_PASSENGER = 5;

    /**
     * These round-trip values are ints 0 and 1, while the single and round ticket types below are
     * strings, so the two sets cannot stand in for each other.
     */
    public static final int TICKET_TYPE_ROUND_TO = 0;

    public static final int TICKET_TYPE_ROUND_RETURN = 1;

    public static final int WARNING_FLIGHT_TICKET_MAX_NUMBER_LIMIT = 5;

    public static final String TICKET_TYPE_SINGLE = "ticket.single";

    public static final String TICKET_TYPE_ROUND = "ticket.round";

    /**
     * Same length as ARRIVE_LATEST_TIME_LIST, and each earliest entry after the first equals the
     * latest entry before it, so pairing the two by index gives adjoining spans: 14:00 to 18:00,
     * 18:00 to 20:00, 20:00 to 23:00.
     */
    public static final String ARRIVE_EARLIEST_TIME_LIST[] = new String[]{
            "14:00", "18:00", "20:00"
    };

    public static final String ARRIVE_LATEST_TIME_LIST[] = new String[]{
            "18:00", "20:00", "23:00"
    };

    /**
     * Groups the two grid dimensions under one nested name; being a static nested class it needs
     * no Constant instance.
     */
    public static class HotelClusterGrid {

        public static final int WIDTH = 56;

        public static final int HEIGHT = 40;

    }

    /**
     * Insurance states are plain strings compared by value; a new state needs a value distinct
     * from these three.
     */
    public static final String INSURANCE_PRESENT = "PRESENT";

    public static final String INSURANCE_NEED = "NEED";

    public static final String INSURANCE_UNDETERMINED = "UNDETERMINED";

    public static final String UNIONPAY_MODE = "00";

    public static final String FLIGHT_ORDER_EXTRA_TYPE_CIVIL_SERVANTS = "CIVIL_SERVANTS";

    public static final String FLIGHT_ORDER_EXTRA_TYPE_NORMAL = "NORMAL";

    public static final String EXTRA_ORDER_TYPE_FLIGHT = "SME_FLIGHT_ORDER";

    public static final String EXTRA_ORDER_TYPE_TRAIN = "SME_TRAIN_ORDER";

    public static final String EXTRA_ORDER_TYPE_HOTEL = "SME_HOTEL_ORDER";

    /**
     * As a compile-time true, its value is copied into every class that tests it, so flipping it
     * has no effect until those callers are recompiled.
     */
    public static final boolean IS_NEED_UPDATE_TMC_INFO = true;

    /**
     * These values are exact parameter keys; lookups by key are spelling- and case-sensitive, so
     * each must match character for character on the writing and reading sides. The three
     * _TYPE_VALUE_ strings differ from one another, so a stored type can be told apart.
     */
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_TYPE_NAME = "type";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_TYPE_VALUE_NAME = "hotel_name";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_TYPE_VALUE_LOCATION = "location";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_TYPE_VALUE_BRAND = "brand";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_BRANDID = "brandId";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_ID = "id";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME = "name";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_LATITUDE = "latitude";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_LONGITUDE = "longitude";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_ADDRESS = "address";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_KEYWORD = "keyword";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_SOURCE = "source";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_TARGET_ZONE_ID = "tagetZoneId";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_TARGET_ZONE_TYPE = "tagetZoneType";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_REVIEWSCORE = "reviewScore";

    /**
     * A string code rather than an int, so checks against it must compare strings.
     */
    public static final String SETTLE_ACCOUNT_TYPE_NOW_PAY = "0";

}

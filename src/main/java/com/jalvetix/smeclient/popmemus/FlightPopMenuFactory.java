/*
 * Maps an integer menu-type code to the popup activity class that a flight list opens, and holds
 * the numeric codes for sort orders, cabin filters and time-of-day filters plus one string key.
 * createPopMenu only chooses a class; starting it and reading its result happen elsewhere.
 */
package com.jalvetix.smeclient.popmemus;

public class FlightPopMenuFactory implements PopMenuFactory {
    public static final int FLIGHT_SORT_POP_MENU = 1;
    public static final int FLIGHT_CABIN_POP_MENU = 2;
    public static final int FLIGHT_TIME_POP_MENU = 3;
    public static final int FLIGHT_AIRLINE_POP_MENU = 4;

    /**
     * Sort codes sit in the 10s, cabin codes in the 20s and time codes in the 30s, so none of them
     * overlaps the menu-type codes 1 to 4.
     */
    public static final int FLIGHT_SORTBY_TIME = 11;
    public static final int FLIGHT_SORTBY_PRICE = 12;
    public static final int FLIGHT_SORTBY_TIME_DESC = 13;
    public static final int FLIGHT_SORTBY_PRICE_DESC = 14;

    public static final int FLIGHT_SORTBY_CABIN_ECONOMY = 21;
    public static final int FLIGHT_SORTBY_CABIN_FIRST = 22;
    public static final int FLIGHT_SORTBY_CABIN_ALL = 23;

    public static final int FLIGHT_SORTBY_TIME_ALL = 30;
    public static final int FLIGHT_SORTBY_TIME_MORNING = 31;
    public static final int FLIGHT_SORTBY_TIME_NOON = 32;
    public static final int FLIGHT_SORTBY_TIME_NIGHT = 33;

    public static final String AIRLINE_COMPANY_ARRAY = "AIRLINE_COMPANY_ARRAY";

    @Override
    public Class<? extends PopMenuBase> createPopMenu(int type) {
        // Any type other than 1 to 4 matches no case, so null is returned.
        Class<? extends PopMenuBase> popmenu = null;
        switch (type) {
            case FLIGHT_SORT_POP_MENU:
                popmenu = FlightSortPopMenu.class;
                break;
            case FLIGHT_CABIN_POP_MENU:
                popmenu = FlightCabinPopMenu.class;
                break;
            case FLIGHT_TIME_POP_MENU:
                popmenu = FlightTimePopMenu.class;
                break;
            case FLIGHT_AIRLINE_POP_MENU:
                popmenu = FlightAirlinePopMenu.class;
                break;
        }

        return popmenu;
    }

}

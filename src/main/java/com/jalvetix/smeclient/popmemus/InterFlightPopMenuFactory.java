/*
 * Declares the same menu-type, sort, cabin and time codes and the airline key as
 * FlightPopMenuFactory, but without the descending sort codes. Its createPopMenu returns null for
 * every type.
 */
package com.jalvetix.smeclient.popmemus;

public class InterFlightPopMenuFactory implements PopMenuFactory {
    public static final int FLIGHT_SORT_POP_MENU = 1;
    public static final int FLIGHT_CABIN_POP_MENU = 2;
    public static final int FLIGHT_TIME_POP_MENU = 3;
    public static final int FLIGHT_AIRLINE_POP_MENU = 4;

	public static final int FLIGHT_SORTBY_TIME = 11;
	public static final int FLIGHT_SORTBY_PRICE = 12;
	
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
        // No type is mapped, so callers always receive null from this factory.
        return null;
    }

}

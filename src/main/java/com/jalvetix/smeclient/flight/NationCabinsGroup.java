/*
 * Holds flight cabins in three package-visible lists, one each for economy, first and business
 * class, all starting empty.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.smeclient.common.entity.FlightCabin;

import java.util.ArrayList;
import java.util.List;

public class NationCabinsGroup {
    //经济舱
    List<FlightCabin> mEconomyCabinList = new ArrayList<FlightCabin>();
    //头等舱
    List<FlightCabin> mFirstCabinList = new ArrayList<FlightCabin>();
    //商务舱
    List<FlightCabin> mBusinessCabinList = new ArrayList<FlightCabin>();
}

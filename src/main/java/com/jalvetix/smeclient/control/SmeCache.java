/*
 * Keeps app-wide state in private static fields, each with a static getter and setter. One part of
 * the client stores a choice or a server result, and a later part reads it back without it being
 * passed along. The fields form groups for train search and resign, domestic and international
 * flights, hotel search and booking, filters, passengers, payment, approval and reimbursement. No
 * method here resets them, so a value stays until its setter runs again. Getters hand back the
 * stored reference itself, so changes made through it reach every reader; only isLoginUser
 * computes anything.
 */
package com.jalvetix.smeclient.control;

import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.common.domain.Bank;
import com.jalvetix.common.domain.Company;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.TravelRuleDetailDTO;
import com.jalvetix.core.Cache;
import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.GetFlightCityListEntity;
import com.jalvetix.flight.domain.i18n.SearchFlightEntity;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.response.GetFlightResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.OrderSmeTag;
import com.jalvetix.flight.sme.domain.OrderSmeTicket;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.SubmitOrderParamNew;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.GetHotelDetailResponse.GuaranteeInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.HotelDetail;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomRate;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.InterFlightFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainSeatTypeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter;
import com.jalvetix.smeclient.widget.Nationality;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.jalvetix.train.response.GetLeftTicketResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member declared here is static, so the class is used without an instance. Reads and writes
 * are plain field accesses with no locking and no volatile, so a value written on one thread is
 * not guaranteed to be seen promptly on another.
 */
public class SmeCache extends Cache {

    /**
     * The only public field and the only final one; every other field is private and can be
     * changed only through its setter.
     */
    public static final String KEY_TRAIN_UTOKEN             = "train_utoken";

    /**
     * Null until setBaseUrl runs; the stored string is returned as given, with no check on its
     * form.
     */
    private static String baseUrl;
    /**
     * Defaults to false, as every boolean field here does unless it has an initializer; only
     * hotelPriceFilterUnlimited, hotelStarRatedFilterUnlimited and isPrivacyProtected start true.
     */
    private static boolean fromFillOrder;
    /**
     * Train search choices: stations, leave date, chosen schedule and seat. All start null, so any
     * reader that runs before the matching setter gets null and must handle it.
     */
    private static Place startStation;
    private static Place destStation;
    private static Calendar trainLeaveDate;
    private static GetLeftTicketResponse.TrainSchedule selectTrainSheet;
    private static GetLeftTicketResponse.Seat selectSeatType;

    /**
     * Domestic flight search inputs. Calendar is mutable and is stored by reference, so a caller
     * that later calls set or add on the same instance also changes the cached date; storing a
     * copy keeps it fixed.
     */
    private static Place fromCity;
    private static Place toCity;
    private static Calendar flightLeaveDate;
    private static Calendar flightReturnLeaveDate;


    /**
     * Latest search results, with domestic and international kept in separate fields; each setter
     * replaces the whole previous result.
     */
    private static GetFlightResponse.Data flightResult;
    private static SearchFlightEntity interFlightResult;
    /**
     * Hotel location state. The located city, name and point, the selected point, the target point
     * and the pin point are separate fields set independently, and no method keeps them consistent
     * with each other.
     */
    private static HotelCity selectHotelCity;
    private static HotelCity locateHotelCity;
    private static LatLonPoint locateLocationPoint;
    private static String locateCityName;
    private static LatLonPoint selectLocationPoint;
    private static LatLonPoint targetLocationPoint;
    private static LatLonPoint pinPoint;
    /**
     * Domestic and international hotel selections sit in parallel pairs of fields of the same
     * types, so setting one side leaves the other untouched.
     */
    private static HotelInfo selectHotelInfo;
    private static HotelInfo selectInternationalHotelInfo;
    private static RoomInfo selectRoomInfo;
    private static RoomInfo selectInternationalRoomInfo;
    private static RoomRate selectRoomRate;
    private static RoomRate selectInternationalRoomRate;
    /**
     * Defaults to 0 rather than null; setAdultNum stores any int, zero or negative included,
     * without checking.
     */
    private static int adultNum;
    /**
     * Stay dates, stored by reference like the flight dates; nothing here checks that check-out
     * falls after check-in.
     */
    private static Calendar selectCheckInDate;
    private static Calendar selectCheckOutDate;
    private static HotelDetail hotelDetail;
    private static HotelDetail internationalHotelDetail;
    /**
     * Train resign state: the old tickets and the order being resigned, both null until set and
     * set by separate calls.
     */
    private static List<TrainOrderDetail.TrainPassenger> oldResignTicket;
    private static TrainOrder resignOrder;
    private static GuaranteeInfo guaranteeInfo;
    private static SubmitOrderParamNew submitHotelOrderParam;
    private static boolean isBusiness;
    /**
     * Created when the class loads, so getHotelFilter and getInternationalHotelFilter return an
     * object before any setter runs; passing null to either setter gives up that guarantee.
     */
    private static HotelIntegralFilter hotelFilter = new HotelIntegralFilter();
    private static InternationalHotelIntegralFilter internationalHotelFilter = new InternationalHotelIntegralFilter();
    /**
     * These start true, unlike most booleans here, so readers see the unlimited state until a
     * setter stores false.
     */
    private static boolean hotelPriceFilterUnlimited = true;
    private static boolean hotelStarRatedFilterUnlimited = true;
    /**
     * The field shares its name with its type. Inside this class the bare name in an expression
     * means the field, so a static member of the type has to be reached through its fully
     * qualified name here.
     */
    private static TrainIntegralFilter TrainIntegralFilter;
    @Deprecated
    private static HashMap<TrainSeatTypeFilter.SeatTypeFilterType, Boolean> seatTypeFilterResult;
    /**
     * These maps have no initializer, so they are null until set, unlike stationFilterResult; a
     * caller has to create and store a map before reading entries.
     */
    private static HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> startTimeFilterResult;
    private static HashMap<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> arriveTimeFilterResult;
    /**
     * Flight filters are created eagerly, like the hotel filters, so their getters start non-null.
     */
    private static FlightFilter flightFilter = new FlightFilter();
    private static InterFlightFilter interFlightFilter = new InterFlightFilter();
    /**
     * Starts as an empty list. getStationFilterResult returns this very list, so adding or setting
     * entries through it changes what later readers see without any setter call.
     */
    private static List<Boolean> stationFilterResult = new ArrayList<>();

    /**
     * An int count, 0 until set.
     */
    private static int reviewOrderNum;
    /**
     * The signed-in employee, null until setLoginUser runs; isLoginUser compares ids against it.
     */
    private static Employee loginUser;
    private static Company company;

    /**
     * Orders picked for endorse and refund, plus the chosen tickets, each in its own field;
     * storing a new endorse order does not clear the tickets chosen for the previous one.
     */
    private static FlightOrderSmeDetail toEndorseOrder;
    private static FlightOrderSmeDetail toRefundOrder;
    private static List<OrderSmeTicket> toEndorseTickets;
    private static List<Passenger> applyPassengers;
    private static boolean isEndorse;
    /**
     * Held as a Set, so whether two passengers count as duplicates depends on Passenger's equals
     * and hashCode.
     */
    private static Set<Passenger> updateSelectedPassengers;
    private static Passenger updatedPassenger;
    private static String passengerType;
    /**
     * Starts as an empty HashMap with initial capacity 0, which grows on the first put. The getter
     * returns this same map, so entries put through it are shared by every reader until
     * setStringMap replaces it.
     */
    private static Map<String, String> stringMap = new HashMap<>(0);

    /**
     * Starts true, so the protected state holds until setPrivacyProtected(false) is called.
     */
    private static boolean isPrivacyProtected = true;
    private static List<Passenger> passengersForQuery;

    private static String orderListType;

    private static boolean isCivilServants;

    /**
     * Null until set; the caller's list is kept as is, so later changes the caller makes to it
     * show through getBankList.
     */
    private static List<Bank> bankList;

    private static GetFlightCityListEntity flightCityListEntity;

    /**
     * International flight booking state: request parameters, chosen cities, flight data and
     * price, flights id and passenger count. These are set one by one, so nothing here keeps the
     * price matched to the flight data.
     */
    private static BookFlightRequest.SmeRequestParameter bookFlightParams;
    private static FlightCityEntity interFlightFromCityEntity;
    private static FlightCityEntity interFlightToCityEntity;
    private static FlightDataEntity interFlightDataEntity;
    private static FlightPriceEntity interFlightPriceEntity;
    private static String flightsId;
    /**
     * Defaults to 0; the setter accepts any int.
     */
    private static int numberOfPassenger;
    /**
     * Tickets chosen for an international change and the order id, set separately with no link
     * enforced between them.
     */
    private static List<OrderSmeTicket> interFlightChangeTickets;
    private static String interFlightOrderId;

    /**
     * Lookup lists, null until a setter stores one, so a caller that needs them has to check for
     * null or load them first.
     */
    private static List<Nationality> nationalityList;
    private static List<HotelCity> hotelCityList;

    /**
     * The explicit false is the same value a boolean field gets by default.
     */
    private static boolean tripOrderFeeChoose = false;

    /**
     * Created eagerly like stringMap, keyed by String with one list per key; the getter exposes
     * the live map.
     */
    private static Map<String, List<ReimburseFeeShareInfo>> reimburseTravellers = new HashMap<>();
    private static EmployeeDTO reimburseEmployee;

    private static String flightIndex;

    /**
     * Float values default to 0.0f until set, and the setters store them as given with no range
     * check.
     */
    private static float i18nAmountFluctuation;
    private static float i18nTaxFluctuation;

    /**
     * An int that stays 0 until setNewFlightCityVersion stores a value.
     */
    private static int newFlightCityVersion;

    /**
     * Null until set; stored and returned unchanged.
     */
    private static String weixinAppId;

    /**
     * Returns null before setLoginUser has run.
     */
    public static Employee getLoginUser() {
        return loginUser;
    }

    /**
     * Most setters qualify the field with the class name because the parameter has the same name
     * and hides it; a bare assignment would only reassign the parameter. Storing null here makes
     * isLoginUser return false for every id.
     */
    public static void setLoginUser(Employee loginUser) {
        SmeCache.loginUser = loginUser;
    }

    /**
     * Null until setCompany runs; the same Company object is returned to every caller.
     */
    public static Company getCompany() {
        return company;
    }

    public static void setCompany(Company company) {
        SmeCache.company = company;
    }

    public static BookFlightRequest.SmeRequestParameter getBookFlightParams() {
        return bookFlightParams;
    }

    public static void setBookFlightParams(BookFlightRequest.SmeRequestParameter bookFlightParams) {
        SmeCache.bookFlightParams = bookFlightParams;
    }

    public static Calendar getFlightLeaveDate() {
        return flightLeaveDate;
    }

    /**
     * Keeps the caller's Calendar instance, not a copy.
     */
    public static void setFlightLeaveDate(Calendar flightLeaveDate) {
        SmeCache.flightLeaveDate = flightLeaveDate;
    }

    public static Calendar getFlightReturnLeaveDate() {
        return flightReturnLeaveDate;
    }

    public static void setFlightReturnLeaveDate(Calendar flightReturnLeaveDate) {
        SmeCache.flightReturnLeaveDate = flightReturnLeaveDate;
    }

    public static Calendar getTrainLeaveDate() {
        return trainLeaveDate;
    }

    /**
     * Stored by reference, as the flight dates are.
     */
    public static void setTrainLeaveDate(Calendar trainLeaveDate) {
        SmeCache.trainLeaveDate = trainLeaveDate;
    }

    public static TrainIntegralFilter getTrainIntegralFilter() {
        return TrainIntegralFilter;
    }

    /**
     * The parameter also takes the type's name, so inside the body the bare name is the parameter
     * and SmeCache. picks the field.
     */
    public static void setTrainIntegralFilter(TrainIntegralFilter TrainIntegralFilter) {
        SmeCache.TrainIntegralFilter = TrainIntegralFilter;
    }

    public static GetLeftTicketResponse.TrainSchedule getSelectTrainSheet() {
        return selectTrainSheet;
    }

    public static void setSelectTrainSheet(GetLeftTicketResponse.TrainSchedule selectTrainSheet) {
        SmeCache.selectTrainSheet = selectTrainSheet;
    }

    public static void setSelectSeatType(GetLeftTicketResponse.Seat selectSeatType) {
        SmeCache.selectSeatType = selectSeatType;
    }

    public static GetLeftTicketResponse.Seat getSelectSeatType() {
        return selectSeatType;
    }

    public static int getReviewOrderNum() {
        return reviewOrderNum;
    }

    public static void setReviewOrderNum(int reviewOrderNum) {
        SmeCache.reviewOrderNum = reviewOrderNum;
    }

    public static GetFlightResponse.Data getFlightResult() {
        return flightResult;
    }

    /**
     * Replaces the whole domestic result, so after this call getFlightResult returns the new
     * search and not the previous one.
     */
    public static void setFlightResult(GetFlightResponse.Data flightResult) {
        SmeCache.flightResult = flightResult;
    }

    public static SearchFlightEntity getInterFlightResult() {
        return interFlightResult;
    }

    public static void setInterFlightResult(SearchFlightEntity interFlightResult) {
        SmeCache.interFlightResult = interFlightResult;
    }

    public static LatLonPoint getLocateLocationPoint() {
        return locateLocationPoint;
    }

    public static void setLocateLocationPoint(LatLonPoint locateLocationPoint) {
        SmeCache.locateLocationPoint = locateLocationPoint;
    }

    public static HotelCity getLocateHotelCity() {
        return locateHotelCity;
    }

    public static void setLocateHotelCity(HotelCity locateHotelCity) {
        SmeCache.locateHotelCity = locateHotelCity;
    }

    public static String getLocateCityName() {
        return locateCityName;
    }

    public static void setLocateCityName(String locateCityName) {
        SmeCache.locateCityName = locateCityName;
    }

    public static LatLonPoint getSelectLocationPoint() {
        return selectLocationPoint;
    }

    public static void setSelectLocationPoint(LatLonPoint selectLocationPoint) {
        SmeCache.selectLocationPoint = selectLocationPoint;
    }

    public static LatLonPoint getTargetLocationPoint() {
        return targetLocationPoint;
    }

    public static void setTargetLocationPoint(LatLonPoint targetLocationPoint) {
        SmeCache.targetLocationPoint = targetLocationPoint;
    }

    public static LatLonPoint getPinPoint() {
        return pinPoint;
    }

    public static void setPinPoint(LatLonPoint pinPoint) {
        SmeCache.pinPoint = pinPoint;
    }

    /**
     * Setting check-in does not touch check-out; each date has its own setter.
     */
    public static void setSelectCheckInDate(Calendar selectCheckInDate) {
        SmeCache.selectCheckInDate = selectCheckInDate;
    }

    public static Calendar getSelectCheckInDate() {
        return selectCheckInDate;
    }

    public static void setSelectCheckOutDate(Calendar selectCheckOutDate) {
        SmeCache.selectCheckOutDate = selectCheckOutDate;
    }

    public static Calendar getSelectCheckOutDate() {
        return selectCheckOutDate;
    }

    public static void setAdultNum(int adultNum) {
        SmeCache.adultNum = adultNum;
    }

    public static int getAdultNum() {
        return adultNum;
    }

    public static HotelCity getSelectHotelCity() {
        return selectHotelCity;
    }

    public static void setSelectHotelCity(HotelCity selectHotelCity) {
        SmeCache.selectHotelCity = selectHotelCity;
    }

    /**
     * Reads a field declared further down; method bodies can use static fields whatever their
     * declaration order.
     */
    public static InternationalHotelCity getSelectInternationalHotelCity() {
        return selectInternationalHotelCity;
    }

    public static void setSelectInternationalHotelCity(InternationalHotelCity selectInternationalHotelCity) {
        SmeCache.selectInternationalHotelCity = selectInternationalHotelCity;
    }

    /**
     * Declared after its accessors; as a static reference field with no initializer it starts
     * null.
     */
    private static InternationalHotelCity selectInternationalHotelCity;

    public static HotelInfo getSelectHotelInfo() {
        return selectHotelInfo;
    }

    public static void setSelectHotelInfo(HotelInfo selectHotelInfo) {
        SmeCache.selectHotelInfo = selectHotelInfo;
    }

    public static HotelInfo getSelectInternationalHotelInfo() {
        return selectInternationalHotelInfo;
    }

    public static void setSelectInternationalHotelInfo(HotelInfo selectInternationalHotelInfo) {
        SmeCache.selectInternationalHotelInfo = selectInternationalHotelInfo;
    }

    /**
     * The return type is written in full while the setter uses the imported short name; both refer
     * to the same nested type.
     */
    public static GetHotelDetailResponse.RoomInfo getSelectRoomInfo() {
        return selectRoomInfo;
    }

    public static void setSelectRoomInfo(RoomInfo selectRoomInfo) {
        SmeCache.selectRoomInfo = selectRoomInfo;
    }

    public static RoomInfo getSelectInternationalRoomInfo() {
        return selectInternationalRoomInfo;
    }

    public static void setSelectInternationalRoomInfo(RoomInfo selectInternationalRoomInfo) {
        SmeCache.selectInternationalRoomInfo = selectInternationalRoomInfo;
    }

    public static RoomRate getSelectRoomRate() {
        return selectRoomRate;
    }

    public static void setSelectRoomRate(RoomRate selectRoomRate) {
        SmeCache.selectRoomRate = selectRoomRate;
    }

    public static RoomRate getSelectInternationalRoomRate() {
        return selectInternationalRoomRate;
    }

    public static void setSelectInternationalRoomRate(RoomRate selectInternationalRoomRate) {
        SmeCache.selectInternationalRoomRate = selectInternationalRoomRate;
    }

    public static HotelDetail getHotelDetail() {
        return hotelDetail;
    }

    public static void setHotelDetail(HotelDetail hotelDetail) {
        SmeCache.hotelDetail = hotelDetail;
    }

    public static HotelDetail getInternationalHotelDetail() {
        return internationalHotelDetail;
    }

    public static void setInternationalHotelDetail(HotelDetail internationalHotelDetail) {
        SmeCache.internationalHotelDetail = internationalHotelDetail;
    }

    public static HotelIntegralFilter getHotelFilter() {
        return hotelFilter;
    }

    public static void setHotelFilter(HotelIntegralFilter hotelFilter) {
        SmeCache.hotelFilter = hotelFilter;
    }

    public static InternationalHotelIntegralFilter getInternationalHotelFilter() {
        return internationalHotelFilter;
    }

    public static void setInternationalHotelFilter(InternationalHotelIntegralFilter internationalHotelFilter) {
        SmeCache.internationalHotelFilter = internationalHotelFilter;
    }

    public static List<TrainOrderDetail.TrainPassenger> getOldResignTicket() {
        return oldResignTicket;
    }

    public static void setOldResignTicket(List<TrainOrderDetail.TrainPassenger> oldResignTicket) {
        SmeCache.oldResignTicket = oldResignTicket;
    }

    public static TrainOrder getResignOrder() {
        return resignOrder;
    }

    public static void setResignOrder(TrainOrder resignOrder) {
        SmeCache.resignOrder = resignOrder;
    }

    /**
     * Null until set; held apart from the room and rate fields, so a new room choice leaves the
     * earlier value in place.
     */
    public static GuaranteeInfo getGuaranteeInfo() {
        return guaranteeInfo;
    }

    public static void setGuaranteeInfo(GuaranteeInfo guaranteeInfo) {
        SmeCache.guaranteeInfo = guaranteeInfo;
    }

    /**
     * The stored parameter object is the caller's own, so fields the caller changes on it after
     * this call are visible to readers.
     */
    public static SubmitOrderParamNew getSubmitHotelOrderParam() {
        return submitHotelOrderParam;
    }

    public static void setSubmitHotelOrderParam(SubmitOrderParamNew submitHotelOrderParam) {
        SmeCache.submitHotelOrderParam = submitHotelOrderParam;
    }

    /**
     * The getter shares its name with the field; methods and fields live in separate namespaces,
     * so the return statement reads the field.
     */
    public static boolean isBusiness() {
        return isBusiness;
    }

    public static void setBusiness(boolean isBusiness) {
        SmeCache.isBusiness = isBusiness;
    }

    public static void setHotelPriceFilterUnlimited(boolean hotelPriceFilterUnlimited) {
        SmeCache.hotelPriceFilterUnlimited = hotelPriceFilterUnlimited;
    }

    public static boolean isHotelPriceFilterUnlimited() {
        return hotelPriceFilterUnlimited;
    }

    public static void setHotelStarRatedFilterUnlimited(boolean hotelStarRatedFilterUnlimited) {
        SmeCache.hotelStarRatedFilterUnlimited = hotelStarRatedFilterUnlimited;
    }

    public static boolean isHotelStarRatedFilterUnlimited() {
        return hotelStarRatedFilterUnlimited;
    }

    /**
     * Returns the stored HashMap itself, which is null until set; puts made through it change the
     * cached map.
     */
    public static HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> getStartTimeFilterResult() {
        return startTimeFilterResult;
    }

    public static void setStartTimeFilterResult(HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> startTimeFilterResult) {
        SmeCache.startTimeFilterResult = startTimeFilterResult;
    }

    public static HashMap<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> getArriveTimeFilterResult() {
        return arriveTimeFilterResult;
    }

    public static void setArriveTimeFilterResult(HashMap<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> arriveTimeFilterResult) {
        SmeCache.arriveTimeFilterResult = arriveTimeFilterResult;
    }

    @Deprecated
    public static HashMap<TrainSeatTypeFilter.SeatTypeFilterType, Boolean> getSeatTypeFilterResult() {
        return seatTypeFilterResult;
    }

    @Deprecated
    public static void setSeatTypeFilterResult(HashMap<TrainSeatTypeFilter.SeatTypeFilterType, Boolean> seatTypeFilterResult) {
        SmeCache.seatTypeFilterResult = seatTypeFilterResult;
    }

    public static List<Boolean> getStationFilterResult() {
        return stationFilterResult;
    }

    /**
     * Replacing the list drops the initial empty one; storing null makes the getter return null.
     */
    public static void setStationFilterResult(List<Boolean> stationFilterResult) {
        SmeCache.stationFilterResult = stationFilterResult;
    }

    public static FlightFilter getFlightFilter() {
        return flightFilter;
    }

    public static void setFlightFilter(FlightFilter flightFilter) {
        SmeCache.flightFilter = flightFilter;
    }

    public static InterFlightFilter getInterFlightFilter() {
        return interFlightFilter;
    }

    public static void setInterFlightFilter(InterFlightFilter interFlightFilter) {
        SmeCache.interFlightFilter = interFlightFilter;
    }

    public static Place getFromCity() {
        return fromCity;
    }

    public static void setFromCity(Place fromCity) {
        SmeCache.fromCity = fromCity;
    }

    public static Place getToCity() {
        return toCity;
    }

    public static void setToCity(Place toCity) {
        SmeCache.toCity = toCity;
    }

    public static FlightOrderSmeDetail getToEndorseOrder() {
        return toEndorseOrder;
    }

    /**
     * Stores only the order; the tickets to endorse go in through setToEndorseTickets.
     */
    public static void setToEndorseOrder(FlightOrderSmeDetail toEndorseOrder) {
        SmeCache.toEndorseOrder = toEndorseOrder;
    }

    public static FlightOrderSmeDetail getToRefundOrder() {
        return toRefundOrder;
    }

    public static void setToRefundOrder(FlightOrderSmeDetail toRefundOrder) {
        SmeCache.toRefundOrder = toRefundOrder;
    }

    public static List<OrderSmeTicket> getToEndorseTickets() {
        return toEndorseTickets;
    }

    public static void setToEndorseTickets(List<OrderSmeTicket> toEndorseTickets) {
        SmeCache.toEndorseTickets = toEndorseTickets;
    }

    public static boolean isEndorse() {
        return isEndorse;
    }

    public static void setEndorse(boolean isEndorse) {
        SmeCache.isEndorse = isEndorse;
    }

    public static Set<Passenger> getUpdateSelectedPassengers() {
        return updateSelectedPassengers;
    }

    /**
     * Keeps the caller's Set; adding to or removing from it later changes what the getter returns.
     */
    public static void setUpdateSelectedPassengers(Set<Passenger> updateSelectedPassengers) {
        SmeCache.updateSelectedPassengers = updateSelectedPassengers;
    }

    public static Passenger getUpdatedPassenger() {
        return updatedPassenger;
    }

    /**
     * A single passenger, separate from the selected set, so storing it does not add it to that
     * set.
     */
    public static void setUpdatedPassenger(Passenger updatedPassenger) {
        SmeCache.updatedPassenger = updatedPassenger;
    }

    public static String getPassengerType() {
        return passengerType;
    }

    public static void setPassengerType(String passengerType) {
        SmeCache.passengerType = passengerType;
    }

    public static Map<String, String> getStringMap() {
        return stringMap;
    }

    /**
     * Replaces the map created at class load; storing null makes getStringMap return null.
     */
    public static void setStringMap(Map<String, String> stringMap) {
        SmeCache.stringMap = stringMap;
    }

    public static Place getStartStation() {
        return startStation;
    }

    public static void setStartStation(Place startStation) {
        SmeCache.startStation = startStation;
    }

    public static Place getDestStation() {
        return destStation;
    }

    public static void setDestStation(Place destStation) {
        SmeCache.destStation = destStation;
    }

    public static boolean isFromFillOrder() {
        return fromFillOrder;
    }

    /**
     * Only flips the flag; no other field changes with it.
     */
    public static void setFromFillOrder(boolean fromFillOrder) {
        SmeCache.fromFillOrder = fromFillOrder;
    }

    public static String getOrderListType() {
        return orderListType;
    }

    public static void setOrderListType(String orderListType) {
        SmeCache.orderListType = orderListType;
    }

    public static boolean isCivilServants() {
        return isCivilServants;
    }

    public static void setCivilServants(boolean isCivilServants) {
        SmeCache.isCivilServants = isCivilServants;
    }

    public static List<Bank> getBankList() {
        return bankList;
    }

    public static void setBankList(List<Bank> bankList) {
        SmeCache.bankList = bankList;
    }

    public static GetFlightCityListEntity getFlightCityListEntity() {
        return flightCityListEntity;
    }

    public static void setFlightCityListEntity(GetFlightCityListEntity flightCityListEntity) {
        SmeCache.flightCityListEntity = flightCityListEntity;
    }

    public static FlightCityEntity getInterFlightFromCityEntity() {
        return interFlightFromCityEntity;
    }

    public static void setInterFlightFromCityEntity(FlightCityEntity interFlightFromCityEntity) {
        SmeCache.interFlightFromCityEntity = interFlightFromCityEntity;
    }

    public static FlightCityEntity getInterFlightToCityEntity() {
        return interFlightToCityEntity;
    }

    public static void setInterFlightToCityEntity(FlightCityEntity interFlightToCityEntity) {
        SmeCache.interFlightToCityEntity = interFlightToCityEntity;
    }

    public static FlightDataEntity getInterFlightDataEntity() {
        return interFlightDataEntity;
    }

    public static void setInterFlightDataEntity(FlightDataEntity interFlightDataEntity) {
        SmeCache.interFlightDataEntity = interFlightDataEntity;
    }

    public static FlightPriceEntity getInterFlightPriceEntity() {
        return interFlightPriceEntity;
    }

    public static void setInterFlightPriceEntity(FlightPriceEntity interFlightPriceEntity) {
        SmeCache.interFlightPriceEntity = interFlightPriceEntity;
    }

    public static String getFlightsId() {
        return flightsId;
    }

    public static void setFlightsId(String flightsId) {
        SmeCache.flightsId = flightsId;
    }

    public static int getNumberOfPassenger() {
        return numberOfPassenger;
    }

    /**
     * Any int is accepted, including 0 or negative counts.
     */
    public static void setNumberOfPassenger(int numberOfPassenger) {
        SmeCache.numberOfPassenger = numberOfPassenger;
    }

    public static List<OrderSmeTicket> getInterFlightChangeTickets() {
        return interFlightChangeTickets;
    }

    public static void setInterFlightChangeTickets(List<OrderSmeTicket> interFlightChangeTickets) {
        SmeCache.interFlightChangeTickets = interFlightChangeTickets;
    }

    public static String getInterFlightOrderId() {
        return interFlightOrderId;
    }

    public static void setInterFlightOrderId(String interFlightOrderId) {
        SmeCache.interFlightOrderId = interFlightOrderId;
    }

    public static List<Nationality> getNationalityList() {
        return nationalityList;
    }

    public static void setNationalityList(List<Nationality> nationalityList) {
        SmeCache.nationalityList = nationalityList;
    }

    public static List<HotelCity> getHotelCityList() {
        return hotelCityList;
    }

    public static void setHotelCityList(List<HotelCity> hotelCityList) {
        SmeCache.hotelCityList = hotelCityList;
    }

    public static boolean isPrivacyProtected() {
        return isPrivacyProtected;
    }

    /**
     * The parameter name differs from the field, so the plain assignment reaches the field without
     * the class qualifier most setters use.
     */
    public static void setPrivacyProtected(boolean privacyProtected) {
        isPrivacyProtected = privacyProtected;
    }

    public static boolean isTripOrderFeeChoose() {
        return tripOrderFeeChoose;
    }

    public static void setTripOrderFeeChoose(boolean tripOrderFeeChoose) {
        SmeCache.tripOrderFeeChoose = tripOrderFeeChoose;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Overwrites the previous value with no validation.
     */
    public static void setBaseUrl(String baseUrl) {
        SmeCache.baseUrl = baseUrl;
    }

    public static List<Passenger> getPassengersForQuery() {
        return passengersForQuery;
    }

    public static void setPassengersForQuery(List<Passenger> passengersForQuery) {
        SmeCache.passengersForQuery = passengersForQuery;
    }

    public static String getFlightIndex() {
        return flightIndex;
    }

    public static void setFlightIndex(String flightIndex) {
        SmeCache.flightIndex = flightIndex;
    }

    public static float getI18nAmountFluctuation() {
        return i18nAmountFluctuation;
    }

    public static void setI18nAmountFluctuation(float i18nAmountFluctuation) {
        SmeCache.i18nAmountFluctuation = i18nAmountFluctuation;
    }

    public static float getI18nTaxFluctuation() {
        return i18nTaxFluctuation;
    }

    public static void setI18nTaxFluctuation(float i18nTaxFluctuation) {
        SmeCache.i18nTaxFluctuation = i18nTaxFluctuation;
    }

    public static int getNewFlightCityVersion() {
        return newFlightCityVersion;
    }

    public static void setNewFlightCityVersion(int newFlightCityVersion) {
        SmeCache.newFlightCityVersion = newFlightCityVersion;
    }

    public static String getWeixinAppId() {
        return weixinAppId;
    }

    public static void setWeixinAppId(String weixinAppId) {
        SmeCache.weixinAppId = weixinAppId;
    }

    /**
     * Declared among its accessors; like other booleans without an initializer it starts false.
     */
    private static boolean isPayFromDetail;

    public static boolean isPayFromDetail() {
        return isPayFromDetail;
    }

    public static void setPayFromDetail(boolean payFromDetail) {
        // Uses a different parameter name, so no qualifier is needed for the assignment.
        isPayFromDetail = payFromDetail;
    }

    private static String payOrderType;

    public static String getPayOrderType() {
        return payOrderType;
    }

    public static void setPayOrderType(String payOrderType) {
        SmeCache.payOrderType = payOrderType;
    }

    /**
     * A list of ids, null until set; the stored list is the caller's, so later changes the caller
     * makes show through the getter.
     */
    private static List<String> payOrderId;

    public static List<String> getPayOrderId() {
        return payOrderId;
    }

    public static void setPayOrderId(List<String> payOrderId) {
        SmeCache.payOrderId = payOrderId;
    }

    /**
     * Three separate strings with independent setters; none is derived from another.
     */
    private static String oa_wipe_id;
    private static String oa_wipe_code;
    private static String oa_wipe_code2;

    public static String getOa_wipe_id() {
        return oa_wipe_id;
    }

    public static void setOa_wipe_id(String oa_wipe_id) {
        SmeCache.oa_wipe_id = oa_wipe_id;
    }

    public static String getOa_wipe_code() {
        return oa_wipe_code;
    }

    public static void setOa_wipe_code(String oa_wipe_code) {
        SmeCache.oa_wipe_code = oa_wipe_code;
    }

    public static String getOa_wipe_code2() {
        return oa_wipe_code2;
    }

    public static void setOa_wipe_code2(String oa_wipe_code2) {
        SmeCache.oa_wipe_code2 = oa_wipe_code2;
    }

    /**
     * Kept as raw strings; the start and end dates are not parsed or compared here, so any text is
     * stored, even an end before the start.
     */
    private static String planId;
    private static String travellerName;
    private static String applyType;
    private static String applyStartDate;
    private static String applyEndDate;

    public static String getPlanId() {
        return planId;
    }

    public static void setPlanId(String planId) {
        SmeCache.planId = planId;
    }

    public static String getTravellerName() {
        return travellerName;
    }

    public static void setTravellerName(String travellerName) {
        SmeCache.travellerName = travellerName;
    }

    public static String getApplyType() {
        return applyType;
    }

    public static void setApplyType(String applyType) {
        SmeCache.applyType = applyType;
    }

    public static String getApplyStartDate() {
        return applyStartDate;
    }

    public static void setApplyStartDate(String applyStartDate) {
        SmeCache.applyStartDate = applyStartDate;
    }

    public static String getApplyEndDate() {
        return applyEndDate;
    }

    public static void setApplyEndDate(String applyEndDate) {
        SmeCache.applyEndDate = applyEndDate;
    }

    /**
     * Backed by the field declared near the top with the other passenger fields.
     */
    public static List<Passenger> getApplyPassengers() {
        return applyPassengers;
    }

    public static void setApplyPassengers(List<Passenger> applyPassengers) {
        SmeCache.applyPassengers = applyPassengers;
    }

    private static String resignOrderCode;

    public static String getResignOrderCode() {
        return resignOrderCode;
    }

    public static void setResignOrderCode(String resignOrderCode) {
        SmeCache.resignOrderCode = resignOrderCode;
    }

    private static List<OrderSmeTag> resignOrderTags;

    /**
     * Returns the stored list itself, null until setResignOrderTags runs.
     */
    public static List<OrderSmeTag> getResignOrderTags() {
        return resignOrderTags;
    }

    public static void setResignOrderTags(List<OrderSmeTag> resignOrderTags) {
        SmeCache.resignOrderTags = resignOrderTags;
    }

    /**
     * Holds EmployeeListDataDTO items, separate from passengersForQuery, which holds Passenger
     * items.
     */
    private static List<EmployeeListDataDTO> employeesForQuery;

    public static List<EmployeeListDataDTO> getEmployeesForQuery() {
        return employeesForQuery;
    }

    public static void setEmployeesForQuery(List<EmployeeListDataDTO> employeesForQuery) {
        SmeCache.employeesForQuery = employeesForQuery;
    }

    /**
     * Null until setTravelRule runs; no method here derives it from the company or the signed-in
     * user.
     */
    private static TravelRuleDetailDTO travelRule;

    public static TravelRuleDetailDTO getTravelRule() {
        return travelRule;
    }

    public static void setTravelRule(TravelRuleDetailDTO travelRule) {
        SmeCache.travelRule = travelRule;
    }

    public static Map<String, List<ReimburseFeeShareInfo>> getReimburseTravellers() {
        return reimburseTravellers;
    }

    /**
     * Replaces the map created at class load; after this the getter returns the caller's map.
     */
    public static void setReimburseTravellers(Map<String, List<ReimburseFeeShareInfo>> reimburseTravellers) {
        SmeCache.reimburseTravellers = reimburseTravellers;
    }

    public static EmployeeDTO getReimburseEmployee() {
        return reimburseEmployee;
    }

    public static void setReimburseEmployee(EmployeeDTO reimburseEmployee) {
        SmeCache.reimburseEmployee = reimburseEmployee;
    }

    /**
     * 判断给定的员工 id 是否为当前登录用户
     */
    public static boolean isLoginUser(String userId) {
        // Returns false when no user is stored. Otherwise equals is called on the stored user's
        // id, so that id must be non-null; a null userId gives false, and a stored id "42" checked
        // against "42" gives true.
        return loginUser != null && loginUser.id.equals(userId);
    }

    // 待审批数量
    private static int unAuditApprovalCount;

    /**
     * Starts at 0; the setter takes any int without a bounds check.
     */
    public static int getUnAuditApprovalCount() {
        return unAuditApprovalCount;
    }

    public static void setUnAuditApprovalCount(int unAuditApprovalCount) {
        SmeCache.unAuditApprovalCount = unAuditApprovalCount;
    }

}

/*
 * Every method follows one pattern. A factory on a hotel request class builds the Request, the
 * inherited http sends it and blocks for the reply string, and the inherited mapper reads that
 * string into the method's response class. Nothing is cached, and no state is kept between calls.
 * A failure in sending or parsing reaches the caller as IOException. submitOrder alone uses the
 * body-sending call, and cancelHotelOrder alone builds its Request inline.
 */
package com.jalvetix.product.sme;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.hotel.param.GetHotelListParam;
import com.jalvetix.hotel.param.GetPriceParam;
import com.jalvetix.hotel.param.GetRoomInfoParam;
import com.jalvetix.hotel.request.GetHistoryHotelListRequest;
import com.jalvetix.hotel.request.GetHotZoneLocationsRequest;
import com.jalvetix.hotel.request.GetHotelCityListRequest;
import com.jalvetix.hotel.request.GetHotelDetailRequest;
import com.jalvetix.hotel.request.GetHotelListRequest;
import com.jalvetix.hotel.request.GetHotelOrderDetailRequest;
import com.jalvetix.hotel.request.GetHotelOrderListRequest;
import com.jalvetix.hotel.request.GetInternationalHotelCityListRequest;
import com.jalvetix.hotel.request.GetPriceRequest;
import com.jalvetix.hotel.request.GetRoomInfoRequest;
import com.jalvetix.hotel.request.SubmitOrderRequest;
import com.jalvetix.hotel.response.GetHistoryHotelListResponse;
import com.jalvetix.hotel.response.GetHotelCityListResponse;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.GetHotelHotZoneResponse;
import com.jalvetix.hotel.response.GetHotelListResponse;
import com.jalvetix.hotel.response.GetHotelOrderDetailResponse;
import com.jalvetix.hotel.response.GetHotelOrderListResponse;
import com.jalvetix.hotel.response.GetInternationalHotelCityListResponse;
import com.jalvetix.hotel.response.GetPriceResponse;
import com.jalvetix.hotel.response.GetRoomInfoResponse;
import com.jalvetix.hotel.response.SubmitHotelOrderResponse;
import com.jalvetix.utils.Logger;

import java.io.IOException;
import java.util.Calendar;

/**
 * Client for the hotel endpoints, called by HotelController through the method names of
 * HotelServiceType. Each method builds one request from the hotel request classes, sends it and
 * maps the reply onto its response class.
 */
public class HotelClientService extends Service {

    public HotelClientService(Host host) {
        // The Host is handed to Service, the base whose http and mapper every method below uses.
        super(host);
    }

    /**
     * 获取国内酒店城市列表（本地版本号之后的）
     */
    public GetHotelCityListResponse getLatestCities(int currentVersion) throws IOException {
        Request request = GetHotelCityListRequest.sme(currentVersion);
        // Both this send and the readValue below can throw IOException, and every method here
        // passes it to its caller unhandled.
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHotelCityListResponse.class);
    }

    /**
     * 获取国际酒店城市列表
     */
    public GetInternationalHotelCityListResponse getLatestInternationalCities(int currentVersion) throws IOException {
        // Uses the same version-based request as getLatestCities, but this reply keeps version and
        // cities at its top level rather than nested.
        Request request = GetInternationalHotelCityListRequest.sme(currentVersion);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetInternationalHotelCityListResponse.class);
    }

    /**
     * 获取城市的热门区域
     */
    public GetHotelHotZoneResponse getHotZones(String cityCode) throws IOException {
        Request request = GetHotZoneLocationsRequest.sme(cityCode);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHotelHotZoneResponse.class);
    }

    public GetHotelListResponse getHotelList(GetHotelListParam param) throws IOException {
        // All search criteria travel in the caller-built param object, which is forwarded whole to
        // the request factory.
        Request request = GetHotelListRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHotelListResponse.class);
    }

    public GetHotelDetailResponse getHotelDetail(String cityCode, String sourceId, String hotelSource,
            Calendar checkInDate, Calendar checkOutDate, boolean isInternational, int adultNum, String forBusiness)
            throws IOException {
        // The eight arguments are forwarded in this order. forBusiness is a String here, while
        // cancelHotelOrder takes a boolean and turns it into Y or N itself.
        Request request = GetHotelDetailRequest.sme(cityCode, sourceId, hotelSource, checkInDate, checkOutDate,
                isInternational, adultNum, forBusiness);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHotelDetailResponse.class);
    }

    public GetRoomInfoResponse getRoomInfo(GetRoomInfoParam param) throws IOException {
        Request request = GetRoomInfoRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetRoomInfoResponse.class);
    }

    public GetPriceResponse getPrice(GetPriceParam param) throws IOException {
        Request request = GetPriceRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetPriceResponse.class);
    }

    /**
     * The order (SubmitOrderParamNew as JSON) is sent as the raw request body.
     */
    public SubmitHotelOrderResponse submitOrder(String orderJson) throws IOException {
        Request request = SubmitOrderRequest.sme(orderJson);
        // The body-sending variant is needed because the order JSON is the request body, not a set
        // of parameters.
        String str = http.sendRequestWithBodyToGetResponse(request);
        // Logging comes before parsing, so the raw reply is recorded even when readValue throws.
        Logger.e("submitOrder() -- str is " + str);
        return mapper.readValue(str, SubmitHotelOrderResponse.class);
    }

    public GetHotelOrderListResponse getHotelOrderList(String pageIndex, String ordererId, String forBusiness)
            throws IOException {
        // pageIndex travels as a String. The reply shares GetHotelOrderListResponse with
        // getPendingHotelOrderList, so both calls give the same paged shape.
        Request request = GetHotelOrderListRequest.sme(pageIndex, ordererId, forBusiness);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHotelOrderListResponse.class);
    }

    /**
     * 待审批（或已审批）的酒店订单
     */
    public GetHotelOrderListResponse getPendingHotelOrderList(String pageIndex, String assessorId,
            boolean isForBusiness, String status, String dataType) throws IOException {
        // Takes an assessorId where getHotelOrderList takes an ordererId, plus status and
        // dataType, all forwarded as given.
        Request request = GetHotelOrderListRequest.smePending(pageIndex, assessorId, isForBusiness, status, dataType);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHotelOrderListResponse.class);
    }

    public GetHotelOrderDetailResponse getHotelOrderDetail(String orderId) throws IOException {
        // Uses the smeNew factory, not sme, for the order detail request.
        Request request = GetHotelOrderDetailRequest.smeNew(orderId);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHotelOrderDetailResponse.class);
    }

    /**
     * 取消（退订）酒店订单; cancelWhole asks to cancel the whole order, reason is the user's text.
     */
    public Response cancelHotelOrder(String orderId, boolean isForBusiness, boolean cancelWhole, String reason)
            throws IOException {
        PairSet params = new PairSet();
        // For isForBusiness true and cancelWhole false, the params are forBusiness=Y and
        // cancelWhole=false, with reason as given.
        params.put("forBusiness", isForBusiness ? "Y" : "N");
        params.put("cancelWhole", String.valueOf(cancelWhole));
        params.put("reason", reason);
        // The order id goes into the path: id 42 gives POST /sme/hotel/order/42/cancel.json.
        Request request = new Request("POST", "/sme/hotel/order/" + orderId + "/cancel.json", params);
        String str = http.sendRequestToGetResponse(request);
        // Parsed as plain Response, so only the fields Response declares are read from the reply.
        return mapper.readValue(str, Response.class);
    }

    /**
     * 最近预订过的酒店
     */
    public GetHistoryHotelListResponse getHistoryHotelList(int limitCount) throws IOException {
        Request request = GetHistoryHotelListRequest.sme(limitCount);
        // limitCount is passed to the request as given.
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHistoryHotelListResponse.class);
    }

    /**
     * Pairs each operation with the name of its method in this class.
     */
    public enum HotelServiceType {

        /**
         * Each string must equal its method name character for character, since the pairing is by
         * name. Renaming a method without updating its entry breaks the pairing.
         */
        GET_LATEST_CITIES("getLatestCities"),
        GET_LATEST_INTERNATIONAL_CITIES("getLatestInternationalCities"),
        GET_HOT_ZONES("getHotZones"),
        GET_HOTEL_LIST("getHotelList"),
        GET_HOTEL_DETAIL("getHotelDetail"),
        GET_ROOM_INFO("getRoomInfo"),
        GET_PRICE("getPrice"),
        SUBMIT_ORDER("submitOrder"),
        GET_HOTEL_ORDER_LIST("getHotelOrderList"),
        GET_PENDING_HOTEL_ORDER_LIST("getPendingHotelOrderList"),
        GET_HOTEL_ORDER_DETAIL("getHotelOrderDetail"),
        CANCEL_HOTEL_ORDER("cancelHotelOrder"),
        GET_HISTORY_HOTEL_LIST("getHistoryHotelList");

        private String methodName;

        HotelServiceType(String name) {
            this.methodName = name;
        }

        public String getMethodName() {
            return methodName;
        }
    }
}

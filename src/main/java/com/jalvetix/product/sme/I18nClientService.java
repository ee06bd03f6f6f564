/*
 * Each method builds a Request with a static sme factory of a flight request class and sends it
 * through the inherited http. It then blocks for the reply and reads it with the inherited mapper
 * into the named response class. Methods declare Exception, so any send or parse failure reaches
 * the caller. No state is kept between calls. getFlightCity is getFlightCityByKey with a null key,
 * and checkCabinPrice alone unwraps a wrapper before returning.
 */
package com.jalvetix.product.sme;

import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.flight.domain.i18n.PersonEntity;
import com.jalvetix.flight.param.I18nFlightCreateOrderParam;
import com.jalvetix.flight.param.I18nFlightResignOrderParam;
import com.jalvetix.flight.param.I18nFlightSearchParam;
import com.jalvetix.flight.request.BookI18nOrderRequest;
import com.jalvetix.flight.request.CheckI18nPriceRequest;
import com.jalvetix.flight.request.GetFlightCityListByKeyRequest;
import com.jalvetix.flight.request.I18nFlightSearchRequest;
import com.jalvetix.flight.request.I18nQueryEditRequest;
import com.jalvetix.flight.request.QueryPersonInfoRequest;
import com.jalvetix.flight.request.RefundI18nFlightRequest;
import com.jalvetix.flight.request.ResignI18nOrderRequest;
import com.jalvetix.flight.request.SavePersonInfoRequest;
import com.jalvetix.flight.response.CheckI18nPriceResponse;
import com.jalvetix.flight.response.CheckI18nPriceResponseWrapper;
import com.jalvetix.flight.response.GetI18nFlightCityListResponse;
import com.jalvetix.flight.response.I18nQueryEditResponse;
import com.jalvetix.flight.response.QueryPersonInfoResponse;
import com.jalvetix.flight.response.SavePersonInfoResponse;
import com.jalvetix.flight.response.SearchI18nFlightResponse;
import com.jalvetix.flight.response.SubmitI18nOrderResponse;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.utils.Logger;

import java.util.List;

/**
 * Client for the international flight endpoints (and the traveller person infos they need),
 * called by I18nFlightController through the method names of SmeService.
 */
public class I18nClientService extends Service {

    public I18nClientService(Host host) {
        super(host);
    }

    /**
     * 国际机票城市（全部）
     */
    public GetI18nFlightCityListResponse getFlightCity() throws Exception {
        // A null key goes to the same request path as a keyed search, so both enum entries end in
        // one endpoint.
        return getFlightCityByKey(null);
    }

    /**
     * 按关键字查国际机票城市
     */
    public GetI18nFlightCityListResponse getFlightCityByKey(String key) throws Exception {
        // key may be null and goes to the factory untouched.
        Request request = GetFlightCityListByKeyRequest.sme(key);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetI18nFlightCityListResponse.class);
    }

    public SearchI18nFlightResponse searchFlightV2(String employeeId, I18nFlightSearchParam param) throws Exception {
        // employeeId travels beside the search param rather than inside it.
        Request request = I18nFlightSearchRequest.sme(employeeId, param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, SearchI18nFlightResponse.class);
    }

    /**
     * TMC 国际机票价格浮动
     */
    public I18nQueryEditResponse queryEdit(String tmcId) throws Exception {
        // Only the TMC id is sent, and the reply parses into I18nQueryEditResponse.
        Request request = I18nQueryEditRequest.sme(tmcId);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, I18nQueryEditResponse.class);
    }

    /**
     * 验价: the prices come under data, which carries its own code.
     */
    public CheckI18nPriceResponse checkCabinPrice(String flightsId, String flightId, String tmcId) throws Exception {
        Request request = CheckI18nPriceRequest.sme(flightsId, flightId, tmcId);
        String str = http.sendRequestToGetResponse(request);
        // Logged before parsing, so the raw reply is on record even if readValue throws.
        Logger.e("checkCabinPrice() -- str is " + str);
        CheckI18nPriceResponseWrapper wrapper = mapper.readValue(str, CheckI18nPriceResponseWrapper.class);
        // Only the inner response reaches the caller, so the outer reply's own fields are dropped.
        // The code to check is the one on the returned object.
        return wrapper.getData();
    }

    public QueryPersonInfoResponse queryPersonInfo(List<String> ids, List<String> types) throws Exception {
        // ids and types go to the factory as two separate lists, in the order given.
        Request request = QueryPersonInfoRequest.sme(ids, types);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, QueryPersonInfoResponse.class);
    }

    public SavePersonInfoResponse savePersonInfo(List<PersonEntity> personList) throws Exception {
        // The whole person list goes in one request, and one SavePersonInfoResponse comes back for
        // all of it.
        Request request = SavePersonInfoRequest.sme(personList);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, SavePersonInfoResponse.class);
    }

    public SubmitI18nOrderResponse bookOrder(I18nFlightCreateOrderParam param) throws Exception {
        // The create-order param is forwarded whole, and the reply parses into
        // SubmitI18nOrderResponse.
        Request request = BookI18nOrderRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, SubmitI18nOrderResponse.class);
    }

    /**
     * 国际机票改签
     */
    public Response resignOrder(I18nFlightResignOrderParam param) throws Exception {
        Request request = ResignI18nOrderRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        // Read as plain Response, so only the fields Response declares are kept.
        return mapper.readValue(str, Response.class);
    }

    /**
     * 国际机票退票
     */
    public Response refundFlightTicket(String employeeId, String orderId, List<String> ticketIds,
            List<String> ticketCodes, String refundReason) throws Exception {
        // All five refund inputs are forwarded in order; ticketIds and ticketCodes are two
        // separate lists.
        Request request = RefundI18nFlightRequest.sme(employeeId, orderId, ticketIds, ticketCodes, refundReason);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, Response.class);
    }

    /**
     * Pairs each operation with the name of its method in this class.
     */
    public enum SmeService {
        /**
         * Each string must match a method name above exactly, since the pairing is by name. The
         * accessor here is methodName(), not getMethodName() as in HotelServiceType.
         */
        GET_FLIGHT_CITY("getFlightCity"),
        GET_FLIGHT_CITY_BY_KEY("getFlightCityByKey"),
        SEARCH_FLIGHT_V2("searchFlightV2"),
        QUERY_EDIT("queryEdit"),
        CHECK_CABIN_PRICE("checkCabinPrice"),
        QUERY_PERSON_INFO("queryPersonInfo"),
        SAVE_PERSON_INFO("savePersonInfo"),
        BOOK_ORDER("bookOrder"),
        RESIGN_ORDER("resignOrder"),
        REFUND_FLIGHT_TICKET("refundFlightTicket");

        private String methodName;

        SmeService(String methodName) {
            this.methodName = methodName;
        }

        public String methodName() {
            return this.methodName;
        }
    }
}

/*
 * Turns the server's SME HTTP endpoints into typed calls for flights, trains, hotels, cars, travel
 * applications, approvals and reimbursement. Each method builds a Request in one of three ways: a
 * static factory on a request class, a PairSet of string parameters, or an id spliced into the
 * path. It sends the Request through the inherited http field's sendRequestToGetResponse and maps
 * the returned text with the inherited mapper or with Parser.parse. Beyond those two inherited
 * fields, calls share no state. Only getLatestCity and getLatestStation chain calls, asking for a
 * version number before fetching a list. The nested SmeService enum pairs constants with this
 * class's method names.
 */
package com.jalvetix.product.sme;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.jalvetix.apply.AddApplyParam;
import com.jalvetix.apply.AddApplyRequest;
import com.jalvetix.apply.AddApplyResponse;
import com.jalvetix.apply.ApplyDetailResponse;
import com.jalvetix.apply.ApplyEstimateParam;
import com.jalvetix.apply.ApplyEstimateRequest;
import com.jalvetix.apply.ApplyEstimateResponse;
import com.jalvetix.apply.ApplyListResponse;
import com.jalvetix.apply.ApprovalApplyListRequest;
import com.jalvetix.apply.ApprovalApplyListResponse;
import com.jalvetix.apply.CacheApplyRequest;
import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.apply.ChooseApplyResponse;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.common.param.EmployeeQueryParam;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.request.AddCustomerRequest;
import com.jalvetix.common.request.CompanyRequest;
import com.jalvetix.common.request.GetAllTravelExcessReasonsRequest;
import com.jalvetix.common.request.GetChangeCommissionFeeRequest;
import com.jalvetix.common.request.GetCustomerRequest;
import com.jalvetix.common.request.GetEmployeeRequest;
import com.jalvetix.common.request.GetHuaweiLoginUrlRequest;
import com.jalvetix.common.request.GetOrderRequest;
import com.jalvetix.common.request.GetTravelRuleDetailRequest;
import com.jalvetix.common.request.GetTripRequest;
import com.jalvetix.common.request.LoginRequest;
import com.jalvetix.common.request.ModifyPasswordRequest;
import com.jalvetix.common.request.TmcInfoRequest;
import com.jalvetix.common.request.TravelRuleCheckingRequest;
import com.jalvetix.common.request.UpdateCustomerRequest;
import com.jalvetix.common.request.UpdateEmployee2Request;
import com.jalvetix.common.request.UpdateEmployeeRequest;
import com.jalvetix.common.response.AddCustomerResponse;
import com.jalvetix.common.response.ApplyDepartmentsResponse;
import com.jalvetix.common.response.CompanyResponse;
import com.jalvetix.common.response.CreateWxPayOrderResponse;
import com.jalvetix.common.response.GetAllTravelExcessReasonsResponse;
import com.jalvetix.common.response.GetApplyCityGroupResponse;
import com.jalvetix.common.response.GetApplyPassengerResponse;
import com.jalvetix.common.response.GetApprovalCountResponse;
import com.jalvetix.common.response.GetApprovalsResponse;
import com.jalvetix.common.response.GetAssessorResponse;
import com.jalvetix.common.response.GetBankResponse;
import com.jalvetix.common.response.GetChangeCommissionFeeResponse;
import com.jalvetix.common.response.GetCustomerResponse;
import com.jalvetix.common.response.GetEmployeeAssessorsResponse;
import com.jalvetix.common.response.GetEmployeeDetailResponse;
import com.jalvetix.common.response.GetEmployeeResponse;
import com.jalvetix.common.response.GetHuaweiLoginUrlResponse;
import com.jalvetix.common.response.GetNoticeResponse;
import com.jalvetix.common.response.GetOrderResponse;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.GetPassengerResponse;
import com.jalvetix.common.response.GetTravelRuleDetailResponse;
import com.jalvetix.common.response.GetTripResponse;
import com.jalvetix.common.response.GetVersionResponse;
import com.jalvetix.common.response.LoginResponse;
import com.jalvetix.common.response.QueryEmployeeResponse;
import com.jalvetix.common.response.TmcInfoResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.common.sme.request.GetOrderSmeRequest;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Parser;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.core.StringResponse;
import com.jalvetix.flight.param.CheckCabinParam;
import com.jalvetix.flight.param.GetFlightInsuranceParam;
import com.jalvetix.flight.param.GetFlightInsuranceProductsParam;
import com.jalvetix.flight.param.NationFlightCheckCabinPriceParam;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;
import com.jalvetix.flight.param.ResignFlightParam;
import com.jalvetix.flight.request.AddSettlementCompanyNameRequest;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.request.CheckCabinPriceRequest;
import com.jalvetix.flight.request.ConfirmOrderRequest;
import com.jalvetix.flight.request.ConfirmPaymentRequest;
import com.jalvetix.flight.request.DeleteSettlementCompanyNameRequest;
import com.jalvetix.flight.request.EndorseFlightRequest;
import com.jalvetix.flight.request.FlightRefundFeeRequest;
import com.jalvetix.flight.request.GetCityVersionRequest;
import com.jalvetix.flight.request.GetFlightInsuranceProductsRequest;
import com.jalvetix.flight.request.GetFlightInsuranceRequest;
import com.jalvetix.flight.request.GetFlightOrderDetailRequest;
import com.jalvetix.flight.request.GetFlightOrdersRequest;
import com.jalvetix.flight.request.GetFlightRequest;
import com.jalvetix.flight.request.GetFlightServiceFeeRequest;
import com.jalvetix.flight.request.GetI18nFlightServiceFeeRequest;
import com.jalvetix.flight.request.GetSettlementCompanyNamesRequest;
import com.jalvetix.flight.request.NationFlightBookRequest;
import com.jalvetix.flight.request.NationFlightCheckPriceRequest;
import com.jalvetix.flight.request.NationFlightParamConverter;
import com.jalvetix.flight.request.NationFlightSearchRequest;
import com.jalvetix.flight.request.OrderPayRequest;
import com.jalvetix.flight.request.RefundFlightRequest;
import com.jalvetix.flight.request.ReviewOrderRequest;
import com.jalvetix.flight.response.AddSettlementComanyNameResponse;
import com.jalvetix.flight.response.BookFlightResponse;
import com.jalvetix.flight.response.CheckCabinPriceResponse;
import com.jalvetix.flight.response.ConfirmFlightOrderResponse;
import com.jalvetix.flight.response.DeleteSettlementComanyNameResponse;
import com.jalvetix.flight.response.FlightInsuranceResponse;
import com.jalvetix.flight.response.FlightOrderDetailResponse;
import com.jalvetix.flight.response.FlightRefundFeeResponse;
import com.jalvetix.flight.response.GetCityListResponse;
import com.jalvetix.flight.response.GetCityVersionResponse;
import com.jalvetix.flight.response.GetFlightInsuranceResponse;
import com.jalvetix.flight.response.GetFlightOrderDetailResponse;
import com.jalvetix.flight.response.GetFlightResponse;
import com.jalvetix.flight.response.GetFlightServiceFeeResponse;
import com.jalvetix.flight.response.GetI18nFlightServiceFeeResponse;
import com.jalvetix.flight.response.GetOrderPayResponse;
import com.jalvetix.flight.response.GetSettlementComanyNamesResponse;
import com.jalvetix.flight.response.NationFlightBookResponse;
import com.jalvetix.flight.response.NationFlightCheckPriceResponse;
import com.jalvetix.flight.response.NationFlightSearchResponse;
import com.jalvetix.flight.sme.response.GetFlightListOrderResponse;
import com.jalvetix.flight.sme.response.GetFlightOrderDetailSmeResponse;
import com.jalvetix.flight.sme.response.GetFlightOrdersSmeResponse;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.hotel.param.PartialCancelHotelParam;
import com.jalvetix.hotel.request.ReviewHotelOrderRequest;
import com.jalvetix.reimburse.domain.BusinessTripReport;
import com.jalvetix.reimburse.param.AssessorOptReimburseParam;
import com.jalvetix.reimburse.param.ReimburseEmployeeParam;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.reimburse.param.ReimburseListParam;
import com.jalvetix.reimburse.param.ReimburseLockParam;
import com.jalvetix.reimburse.request.ChooseReimburseOrderRequest;
import com.jalvetix.reimburse.request.QueryTripApplyRpReimburseRequest;
import com.jalvetix.reimburse.request.ReimburseBookRequest;
import com.jalvetix.reimburse.request.ReimburseDetailRequest;
import com.jalvetix.reimburse.request.ReimburseListRequest;
import com.jalvetix.reimburse.request.ShareEmployeeListRequest;
import com.jalvetix.reimburse.response.BusinessTripReportResponse;
import com.jalvetix.reimburse.response.OrderTagTypeListResponse;
import com.jalvetix.reimburse.response.ReimburseChooseOrderResponse;
import com.jalvetix.reimburse.response.ReimburseDetailResponse;
import com.jalvetix.reimburse.response.ReimburseEmployeeResponse;
import com.jalvetix.reimburse.response.ReimburseFeeTypeResponse;
import com.jalvetix.reimburse.response.ReimburseOrderResponse;
import com.jalvetix.reimburse.response.ReimbursePaymentResponse;
import com.jalvetix.reimburse.response.ReimburseTripApplyRpResponse;
import com.jalvetix.reimburse.response.ShareEmployeeListResponse;
import com.jalvetix.taxi.CancelCharterBusOrderParam;
import com.jalvetix.taxi.CancelCharterBusOrderResult;
import com.jalvetix.taxi.CharterBusOrderListResult;
import com.jalvetix.taxi.CharterBusOrderParam;
import com.jalvetix.taxi.CharterBusOrderResult;
import com.jalvetix.taxi.CharterBusPriceParam;
import com.jalvetix.taxi.CharterBusPriceResult;
import com.jalvetix.taxi.EmptyResult;
import com.jalvetix.taxi.QueryTaxiOrdersParam;
import com.jalvetix.taxi.TaxiRequest;
import com.jalvetix.taxi.UseCarQueryParam;
import com.jalvetix.taxi.ZhuancheOrderListResult;
import com.jalvetix.taxi.ZhuancheOrderParam;
import com.jalvetix.taxi.ZhuancheOrderResult;
import com.jalvetix.taxi.ZhuanchePriceParam;
import com.jalvetix.taxi.ZhuanchePriceResult;
import com.jalvetix.taxi.response.CancelUserCarOrderResponse;
import com.jalvetix.taxi.response.GetUseCarDetailResponse;
import com.jalvetix.taxi.response.LoginHeyCarsResponse;
import com.jalvetix.taxi.response.UseCarsOrderListResponse;
import com.jalvetix.train.param.AddCustomerParam;
import com.jalvetix.train.param.SmeOrderParam;
import com.jalvetix.train.request.ReviewTrainOrderRequest;
import com.jalvetix.train.response.GetStationListResponse;
import com.jalvetix.utils.Logger;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Declares no fields of its own, and no method here catches anything, so exceptions from building,
 * sending or mapping reach the caller as thrown.
 */
public class ClientService extends Service {

    /**
     * The host goes straight to Service; http and mapper, used by every method below, are not
     * declared in this class, so they come from Service or its ancestors.
     */
    public ClientService(Host host) {
        super(host);
    }

    /**
     * 添加客户
     * 
     * @param param
     * @return
     * @throws Exception
     */
    public AddCustomerResponse addCustomer(AddCustomerParam param) throws Exception {
        // AddCustomerRequest.getRequest turns the param into the request; the reply text is mapped
        // into AddCustomerResponse, the same type updateCustomer returns, so callers read both
        // results alike.
        Request request = AddCustomerRequest.getRequest(param);
        String str = http.sendRequestToGetResponse(request);
        AddCustomerResponse result = mapper.readValue(str, AddCustomerResponse.class);
        return result;
    }

    /**
     * 更新客户
     * 
     * @param param
     * @return
     * @throws Exception
     */
    public AddCustomerResponse updateCustomer(AddCustomerParam param) throws Exception {
        // Differs from addCustomer only in the factory class, UpdateCustomerRequest; the param
        // type and the mapped response type are the same.
        Request request = UpdateCustomerRequest.getRequest(param);
        String str = http.sendRequestToGetResponse(request);
        AddCustomerResponse result = mapper.readValue(str, AddCustomerResponse.class);
        return result;
    }

    /**
     * 登录
     * 
     * @param user
     * @param password
     * @return
     * @throws Exception
     */
    public LoginResponse login(String user, String password) throws Exception {
        // LoginRequest.sme puts the user name and password into the request; this method stores
        // nothing from the reply itself and hands the mapped LoginResponse to the caller.
        Request request = LoginRequest.sme(user, password);
        String str = http.sendRequestToGetResponse(request);
        // The raw reply is written to the log before mapping, so it shows up there even when
        // readValue then throws on it.
        Logger.e("login()--str is " + str);
        LoginResponse result = mapper.readValue(str, LoginResponse.class);
        return result;
    }

    /**
     * 更新个人信息
     * 
     * @param employee
     * @return
     * @throws Exception
     */
    public Response updateEmployee(Employee employee) throws Exception {
        // UpdateEmployeeRequest.getRequest builds the request from the Employee; unlike
        // updateEmployee2, the reply goes through Parser.parse rather than mapper.
        Request request = UpdateEmployeeRequest.getRequest(employee);
        String resultText = http.sendRequestToGetResponse(request);
        return Parser.parse(resultText);
    }

    public Response logout() throws Exception {
        // Uses the path-only Request constructor, so no parameter set is sent with the logout.
        Request request = new Request("/sme/employee/logout.json");
        String str = http.sendRequestToGetResponse(request);
        // Parser.parse turns the text into the generic Response, the same way the approve and
        // reject methods read their replies.
        Response reponse = Parser.parse(str);
        return reponse;
    }

    /**
     * 换取最新国内机票城市接口，版本未更新时返回null
     * 
     * @param currentVersion
     * @return
     * @throws IOException
     */
    public GetCityListResponse getLatestCity(int currentVersion) throws IOException {
        // Starts as null and stays null unless the server's version is newer, so a null result
        // means the caller's copy is current, not that something failed; errors from sending or
        // mapping propagate as exceptions instead.
        GetCityListResponse response = null;
        // Always costs one round trip, plus a second only when the list is fetched. Example:
        // server version 12 and currentVersion 10 give 12 > 10, so the city list is downloaded;
        // currentVersion 12 gives no download.
        int version = getCityVersion();
        // Strictly greater: an equal version skips the fetch. Because getCityVersion falls back to
        // 0, a reply without version data skips the fetch for any currentVersion of 0 or more,
        // while a currentVersion of -1 would still fetch.
        if (version > currentVersion) {
            String str = http.sendRequestToGetResponse(new Request("/sme/version/flightcities.json"));
            response = mapper.readValue(str, GetCityListResponse.class);
        }
        return response;
    }

    /**
     * 获得国内机票城市的版本号
     * 
     * @return
     * @throws IOException
     */
    public int getCityVersion() throws IOException {
        // GetCityVersionRequest.sme supplies the whole request; this method adds no parameters of
        // its own.
        Request request = GetCityVersionRequest.sme();
        String str = http.sendRequestToGetResponse(request);
        GetCityVersionResponse reponse = mapper.readValue(str, GetCityVersionResponse.class);
        // Falls back to 0 when the mapped response or its data is null. Unlike getStationVersion,
        // the reply text is mapped without first checking it for emptiness.
        return reponse != null && reponse.getData() != null ? reponse.getData().getValue() : 0;
    }

    /**
     * 获取最新火车票车站接口，版本未更新时返回null
     * 
     * @param currentVersion
     * @return
     * @throws Exception
     */
    public GetStationListResponse getLatestStation(int currentVersion) throws Exception {
        // Same flow as getLatestCity but for train stations: the result is null unless
        // getStationVersion reports a strictly greater number than currentVersion.
        GetStationListResponse response = null;
        int version = getStationVersion();
        if (version > currentVersion) {
            // The station list comes from a fixed path with no parameters, and is only requested
            // after the version check has passed.
            String str = http.sendRequestToGetResponse(new Request("/sme/version/trainstations.json"));
            response = mapper.readValue(str, GetStationListResponse.class);
        }
        return response;
    }

    /**
     * 获取车站版本号
     * 
     * @return
     */
    public int getStationVersion() throws IOException {
        // Default result, kept when the reply is empty or carries no version data.
        int version = 0;
        PairSet paramMap = new PairSet();
        // The key is sent as a parameter and also appears in the path of the GET below.
        paramMap.put("key", "TRAIN_STATION_VERSION");
        Request request = new Request("GET", "/sme/TRAIN_STATION_VERSION/version.json", paramMap);
        String str = http.sendRequestToGetResponse(request);
        // StringUtils.isEmpty is true for a null or zero-length reply, so such a reply never
        // reaches readValue and the method returns the default 0.
        if (!StringUtils.isEmpty(str)) {
            // The station version reply is read with the city version response class, so both
            // version endpoints are expected to share one shape.
            GetCityVersionResponse reponse = mapper.readValue(str, GetCityVersionResponse.class);
            version = reponse != null && reponse.getData() != null ? reponse.getData().getValue() : 0;
        }
        return version;
    }

    /**
     * 获取全部航班信息
     * 
     * @param depCityCode
     * @param arrCityCode
     * @param depDate
     * @param endorsedOrderCode
     * @param isBusiness
     * @param isCivilServants
     * @return
     * @throws Exception
     */
    public GetFlightResponse getFlights(String depCityCode, String arrCityCode, Calendar depDate,
            String endorsedOrderCode, boolean isBusiness, boolean isCivilServants) throws Exception {
        // All six arguments go unchanged to GetFlightRequest.sme; this method adds no checks or
        // defaults of its own.
        Request request = GetFlightRequest.sme(depCityCode, arrCityCode, depDate, endorsedOrderCode, isBusiness,
                isCivilServants);
        String str = http.sendRequestToGetResponse(request);
        GetFlightResponse response = mapper.readValue(str, GetFlightResponse.class);
        return response;
    }

    public NationFlightSearchResponse searchNationFlights(String depCityCode, String arrCityCode, String midCityCode,
            Calendar depDate, Calendar depDate2, String employeeId, String voyageType, boolean isBusiness,
            boolean isCivilServants) throws IOException {
        // The nine arguments pass straight to NationFlightSearchRequest.sme, including the second
        // date and the mid city code; the reply maps into NationFlightSearchResponse.
        Request request = NationFlightSearchRequest.sme(depCityCode, arrCityCode, midCityCode, depDate, depDate2,
                employeeId, voyageType, isBusiness, isCivilServants);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, NationFlightSearchResponse.class);
    }

    /**
     * 国内航线舱位价格校验
     */
    public NationFlightCheckPriceResponse checkNationFlightCabinPrice(NationFlightCheckCabinPriceParam param)
            throws IOException, IllegalAccessException {
        // Sending and mapping throw at most IOException as a checked exception, as
        // getCityVersion's throws clause shows, so the IllegalAccessException declared here can
        // come only from the request factory.
        Request request = NationFlightCheckPriceRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, NationFlightCheckPriceResponse.class);
    }

    /***
     * 国内航线预定
     */
    public NationFlightBookResponse bookNationFlight(NationFlightCreateOrderParam param) throws IOException,
            IllegalAccessException {
        // Same shape as checkNationFlightCabinPrice: factory, send, map, with
        // IllegalAccessException again declared for the factory call.
        Request request = NationFlightBookRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, NationFlightBookResponse.class);
    }
    
    /**
     * 预订机票
     * 
     * @param params
     * @return
     * @throws Exception
     */
    public BookFlightResponse bookFlight(BookFlightRequest.SmeRequestParameter params) throws Exception {
        // bookFlight and bookSmeFlight send the same request built by BookFlightRequest.sme; only
        // the class the reply is mapped into differs.
        Request request = BookFlightRequest.sme(params);
        String str = http.sendRequestToGetResponse(request);
        BookFlightResponse response = mapper.readValue(str, BookFlightResponse.class);
        return response;
    }

    /**
     * 预订机票，返回订单详情
     */
    public GetFlightOrderDetailSmeResponse bookSmeFlight(BookFlightRequest.SmeRequestParameter params) throws Exception {
        Request request = BookFlightRequest.sme(params);
        String str = http.sendRequestToGetResponse(request);
        // Reading the booking reply as GetFlightOrderDetailSmeResponse, the type
        // getFlightOrderSmeDetail also returns, lets callers handle a fresh booking the same way
        // as a fetched order.
        GetFlightOrderDetailSmeResponse response = mapper.readValue(str, GetFlightOrderDetailSmeResponse.class);
        return response;
    }

    /**
     * 获取机票订单列表
     * 
     * @param pageIndex
     * @param ordererId
     * @param discr
     * @param isBusiness
     * @return
     * @throws Exception
     */
    public GetFlightOrdersSmeResponse getFlightSmeOrders(String pageIndex, String ordererId, String discr,
            boolean isBusiness) throws Exception {
        // Uses the four-argument GetFlightOrdersRequest.sme overload with a boolean isBusiness;
        // getFlightOrderList uses the three-argument overload with a String.
        Request request = GetFlightOrdersRequest.sme(pageIndex, ordererId, discr, isBusiness);
        String str = http.sendRequestToGetResponse(request);
        GetFlightOrdersSmeResponse response = mapper.readValue(str, GetFlightOrdersSmeResponse.class);
        return response;
    }

    /**
     * 获取机票订单列表（同时支持差旅和因公）
     * 
     * @param pageIndex
     * @param ordererId
     * @param isBusiness
     * @return
     * @throws Exception
     */
    public GetFlightListOrderResponse getFlightOrderList(String pageIndex, String ordererId, String isBusiness)
            throws Exception {
        // isBusiness is a String here and passes through unconverted, so the caller must supply
        // the exact text the factory expects.
        Request request = GetFlightOrdersRequest.sme(pageIndex, ordererId, isBusiness);
        String str = http.sendRequestToGetResponse(request);
        GetFlightListOrderResponse response = mapper.readValue(str, GetFlightListOrderResponse.class);
        return response;
    }

    /**
     * 获取机票订单详细（同时支持差旅和因公）
     * 
     * @param ordererId
     * @return
     * @throws Exception
     */
    public FlightOrderDetailResponse getFlightOrderDetailNew(String ordererId) throws Exception {
        // Uses the single-argument GetFlightOrderDetailRequest.getRequest overload;
        // getFlightOrderDetail and getFlightOrderSmeDetail use the two-argument one.
        Request request = GetFlightOrderDetailRequest.getRequest(ordererId);
        String str = http.sendRequestToGetResponse(request);
        FlightOrderDetailResponse response = mapper.readValue(str, FlightOrderDetailResponse.class);
        return response;
    }

    /**
     * 获取待审批订单
     * 
     * @param pageIndex
     * @param assessorId
     * @param isForBusiness
     * @param status
     * @param dataType
     * @return
     * @throws IOException
     */
    public GetFlightOrdersSmeResponse getPendingOrder(String pageIndex, String assessorId, boolean isForBusiness,
            String status, String dataType) throws IOException {
        // smePending takes an assessorId plus status and dataType where getFlightSmeOrders takes
        // an ordererId, yet the reply maps into the same GetFlightOrdersSmeResponse.
        Request request = GetFlightOrdersRequest.smePending(pageIndex, assessorId, isForBusiness, status, dataType);
        String str = http.sendRequestToGetResponse(request);
        GetFlightOrdersSmeResponse response = mapper.readValue(str, GetFlightOrdersSmeResponse.class);
        return response;
    }

    /**
     * 订单接口
     * 
     * @param orderId
     * @param isBusiness
     * @return
     * @throws IOException
     */
    public GetFlightOrderDetailResponse getFlightOrderDetail(String orderId, boolean isBusiness) throws IOException {
        // getFlightOrderDetail and getFlightOrderSmeDetail build identical requests from the same
        // two arguments; the caller picks the response class by picking the method.
        Request request = GetFlightOrderDetailRequest.getRequest(orderId, isBusiness);
        String result = http.sendRequestToGetResponse(request);
        GetFlightOrderDetailResponse response = mapper.readValue(result, GetFlightOrderDetailResponse.class);
        return response;
    }

    public GetFlightOrderDetailSmeResponse getFlightOrderSmeDetail(String orderId, boolean isBusiness)
            throws IOException {
        Request request = GetFlightOrderDetailRequest.getRequest(orderId, isBusiness);
        String result = http.sendRequestToGetResponse(request);
        GetFlightOrderDetailSmeResponse response = mapper.readValue(result, GetFlightOrderDetailSmeResponse.class);
        return response;
    }

    /**
     * 审批通过
     * 
     * @param orderId
     * @param assessorFlowsId
     * @return
     * @throws Exception
     */
    public Response approveOrder(String orderId, String assessorFlowsId) throws Exception {
        // ReviewOrderRequest.smeApprove builds the approval from the order id and the assessor
        // flow id; the reply goes through Parser.parse into the generic Response.
        Request request = ReviewOrderRequest.smeApprove(orderId, assessorFlowsId);
        String str = http.sendRequestToGetResponse(request);
        Response response = Parser.parse(str);
        return response;
    }

    /**
     * 审批驳回
     * 
     * @param orderId
     * @param assessorFlowsId
     * @param reason
     * @return
     * @throws Exception
     */
    public Response rejectOrder(String orderId, String assessorFlowsId, String reason) throws Exception {
        // The reject variant adds the reason; otherwise it mirrors approveOrder step for step.
        Request request = ReviewOrderRequest.smeReject(orderId, assessorFlowsId, reason);
        String str = http.sendRequestToGetResponse(request);
        Response response = Parser.parse(str);
        return response;
    }

    public Response approveTrainOrder(String orderId, String operatorId) throws Exception {
        // Train orders use ReviewTrainOrderRequest and an operatorId in place of the flight flow
        // id; the reply is parsed the same way.
        Request request = ReviewTrainOrderRequest.smeApprove(orderId, operatorId);
        String str = http.sendRequestToGetResponse(request);
        Response response = Parser.parse(str);
        return response;
    }

    public Response rejectTrainOrder(String orderId, String operatorId, String reason) throws Exception {
        // Mirrors approveTrainOrder with the reason added.
        Request request = ReviewTrainOrderRequest.smeReject(orderId, operatorId, reason);
        String str = http.sendRequestToGetResponse(request);
        Response response = Parser.parse(str);
        return response;
    }

    public Response approveHotelOrder(String orderId) throws Exception {
        // Hotel approval needs only the order id; no operator or flow id is passed to
        // ReviewHotelOrderRequest.
        Request request = ReviewHotelOrderRequest.smeApprove(orderId);
        String str = http.sendRequestToGetResponse(request);
        Response response = Parser.parse(str);
        return response;
    }

    public Response rejectHotelOrder(String orderId, String reason) throws Exception {
        // Hotel rejection takes the order id and the reason only.
        Request request = ReviewHotelOrderRequest.smeReject(orderId, reason);
        String str = http.sendRequestToGetResponse(request);
        Response response = Parser.parse(str);
        return response;
    }

    /**
     * 换取企业版修改密码协议
     * 
     * @param oldPwd
     * @param newPwd
     * @return
     * @throws Exception
     */
    public Response modifyPassword(String oldPwd, String newPwd) throws Exception {
        // ModifyPasswordRequest.sme receives the old and new password together; this method checks
        // neither value and returns the parsed reply.
        Request request = ModifyPasswordRequest.sme(oldPwd, newPwd);
        String result = http.sendRequestToGetResponse(request);
        Response response = Parser.parse(result);
        return response;
    }

    /**
     * 获取订单标签类型
     * 
     * @return
     * @throws Exception
     */
    public GetOrderTagResponse getFlightOrderTagType() throws Exception {
        // Path-only request for the tag types; the reply maps into GetOrderTagResponse.
        Request request = new Request("/sme/order/tag/type.json");
        String str = http.sendRequestToGetResponse(request);
        GetOrderTagResponse response = mapper.readValue(str, GetOrderTagResponse.class);
        return response;
    }

    /**
     * 获取SME企业信息
     * 
     * @return
     * @throws JsonParseException
     * @throws JsonMappingException
     * @throws IOException
     */
    public GetCustomerResponse getCustomer() throws JsonParseException, JsonMappingException, IOException {
        // The throws clause names Jackson's JsonParseException and JsonMappingException; both are
        // IOException subclasses, so the IOException also listed would cover them.
        Request request = GetCustomerRequest.sme();
        String str = http.sendRequestToGetResponse(request);
        GetCustomerResponse response = mapper.readValue(str, GetCustomerResponse.class);
        return response;
    }

    public GetEmployeeResponse getEmployee() throws IOException {
        // GetEmployeeRequest.sme takes no arguments, so this method does not choose which employee
        // is returned.
        Request request = GetEmployeeRequest.sme();
        String str = http.sendRequestToGetResponse(request);
        GetEmployeeResponse response = mapper.readValue(str, GetEmployeeResponse.class);
        return response;
    }

    /**
     * 换取常旅信息
     * 
     * @param isBusiness
     * @return
     * @throws IOException
     */
    public GetPassengerResponse getPassenger(boolean isBusiness) throws IOException {
        // getPassenger, getPrePassenger, getPassengerByPage and getApplyOrderPassenger all GET the
        // same passenger path and differ only in which parameters they put into the PairSet.
        PairSet params = new PairSet();
        // 英 Y 因 N
        params.put("forBusiness", isBusiness ? "Y" : "N");
        Request request = new Request("GET", "/sme/company/passenger.json", params);
        String str = http.sendRequestToGetResponse(request);
        GetPassengerResponse response = mapper.readValue(str, GetPassengerResponse.class);
        return response;
    }

    /**
     * 预订时获取常旅信息
     * 
     * @param orderType
     * @return
     * @throws IOException
     */
    public GetPassengerResponse getPrePassenger(String orderType) throws IOException {
        PairSet params = new PairSet();
        // 英 Y 因 N
        params.put("forBusiness", "N");
        // orderType is the only value the caller controls in this request; forBusiness above is
        // fixed rather than derived from an argument.
        params.put("orderType", orderType);
        Request request = new Request("GET", "/sme/company/passenger.json", params);
        String str = http.sendRequestToGetResponse(request);
        GetPassengerResponse response = mapper.readValue(str, GetPassengerResponse.class);
        return response;
    }

    /**
     * 换取常旅信息
     * 
     * @param isBusiness
     * @return
     * @throws IOException
     */
    public GetPassengerResponse getPassengerByPage(boolean isBusiness, String keyWords, int pageIndex, int pageSize)
            throws IOException {
        PairSet params = new PairSet();
        // 英 Y 因 N
        params.put("forBusiness", isBusiness ? "Y" : "N");
        params.put("keywords", keyWords);
        // The ints become strings by concatenation, e.g. pageIndex 2 and pageSize 20 are sent as
        // "2" and "20"; keyWords is put as given.
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        Request request = new Request("GET", "/sme/company/passenger.json", params);
        String str = http.sendRequestToGetResponse(request);
        GetPassengerResponse response = mapper.readValue(str, GetPassengerResponse.class);
        return response;
    }

    public GetPassengerResponse getApplyOrderPassenger(boolean isBusiness, String businessTripNumber, String planId,
            String orderType, String beginDate, String endDate) throws IOException {
        PairSet params = new PairSet();
        // 英 Y 因 N
        params.put("forBusiness", isBusiness ? "Y" : "N");
        // Trip number, plan id, order type and both dates are passed as plain strings; no date
        // parsing or range check happens here.
        params.put("businessTripNumber", businessTripNumber);
        params.put("planId", planId);
        params.put("orderType", orderType);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        Request request = new Request("GET", "/sme/company/passenger.json", params);
        String str = http.sendRequestToGetResponse(request);
        GetPassengerResponse response = mapper.readValue(str, GetPassengerResponse.class);
        return response;
    }

    /**
     * 通过员工编号获取常旅信息
     * 
     * @param employeeId
     * @return
     * @throws IOException
     */
    public GetApplyPassengerResponse getApplyPassenger(String employeeId) throws IOException {
        PairSet params = new PairSet();
        params.put("employeeId", employeeId);
        // Unlike the four passenger methods above, this one uses its own path, is keyed by
        // employeeId alone, and maps into GetApplyPassengerResponse.
        Request request = new Request("GET", "/detail/getBusinessTripPassengerList.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetApplyPassengerResponse.class);
    }

    /**
     * 获取公务员银行信息
     * 
     * @return
     * @throws IOException
     */
    public GetBankResponse getBank() throws IOException {
        // Passes null as the parameter set, so the GET carries no parameters.
        Request request = new Request("GET", "/sme/company/civilServants/banks.json", null);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetBankResponse.class);
    }

    /**
     * 获取订单（根据ordererId或者assessorId）
     * 
     * @param ordererOrAssessorId
     * @return
     * @throws IOException
     */
    public GetOrderResponse getOrder(String ordererOrAssessorId) throws IOException {
        // GetOrderRequest.sme takes the single id the caller passes; this method does nothing to
        // tell orderer ids from assessor ids.
        Request request = GetOrderRequest.sme(ordererOrAssessorId);
        String str = http.sendRequestToGetResponse(request);
        GetOrderResponse response = mapper.readValue(str, GetOrderResponse.class);
        return response;
    }
    
    /**
     * 订单接口换为sme
     * 
     * @param param
     * @return
     * @throws IOException
     */
    public GetOrderResponse getSmeOrder(SmeOrderParam param) throws IOException {
        // Built by GetOrderSmeRequest from a SmeOrderParam, yet mapped into the same
        // GetOrderResponse as getOrder, so both results are read alike.
        Request request = GetOrderSmeRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        GetOrderResponse response = mapper.readValue(str, GetOrderResponse.class);
        return response;
    }

    /**
     * 订单支付
     * 
     * @param orderId
     * @param paymentTypeCode
     * @param isBusiness
     * @return
     * @throws IOException
     */
    @Deprecated
    public ConfirmFlightOrderResponse confirmOrder(String orderId, String paymentTypeCode, boolean isBusiness)
            throws IOException {
        // This deprecated call and confirmFlightOrder use two different three-argument
        // ConfirmOrderRequest.sme overloads: this one with a payment code and a boolean, the other
        // with remark and operator strings.
        Request request = ConfirmOrderRequest.sme(orderId, paymentTypeCode, isBusiness);
        String str = http.sendRequestToGetResponse(request);
        // Logs the raw reply before mapping, as login and checkCabinPrice do.
        Logger.e("confirmOrder() -- str is " + str);
        ConfirmFlightOrderResponse response = mapper.readValue(str, ConfirmFlightOrderResponse.class);
        return response;
    }

    public Response confirmFlightOrder(String orderId, String remark, String operator) throws IOException {
        Request request = ConfirmOrderRequest.sme(orderId, remark, operator);
        String str = http.sendRequestToGetResponse(request);
        // Mapped with mapper into the generic Response, not through Parser.parse as the approve
        // and reject methods do.
        return mapper.readValue(str, Response.class);
    }

    /**
     * 取消订单
     * 
     * @param orderId
     * @return
     * @throws IOException
     */
    public Response cancelOrder(String orderId) throws IOException {
        // The order id is concatenated into the path, e.g. "A1" yields
        // /sme/flight/order/A1/cancel.json; a null id would become the text "null" in the path.
        // The POST sends no parameter set.
        Request request = new Request("POST", "/sme/flight/order/" + orderId + "/cancel.json", null);
        String str = http.sendRequestToGetResponse(request);
        Response response = mapper.readValue(str, Response.class);
        return response;
    }

    /**
     * 获取航班保险
     * 
     * @param param
     * @return
     * @throws Exception
     */
    public GetFlightInsuranceResponse getFlightInsurance(GetFlightInsuranceParam param) throws Exception {
        // GetFlightInsuranceRequest.sme builds the request from the param alone.
        Request request = GetFlightInsuranceRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        GetFlightInsuranceResponse response = mapper.readValue(str, GetFlightInsuranceResponse.class);
        return response;
    }

    /**
     * 获取保险产品列表信息
     * 
     * @param classType
     * @param param
     * @return
     * @throws Exception
     */
    public FlightInsuranceResponse getFlightInsuranceProducts(String classType, GetFlightInsuranceProductsParam param)
            throws Exception {
        // classType and the param both go to GetFlightInsuranceProductsRequest.sme; the reply maps
        // into FlightInsuranceResponse, not into the GetFlightInsuranceResponse of
        // getFlightInsurance.
        Request request = GetFlightInsuranceProductsRequest.sme(classType, param);
        String str = http.sendRequestToGetResponse(request);
        FlightInsuranceResponse response = mapper.readValue(str, FlightInsuranceResponse.class);
        return response;
    }

    /**
     * 获取最新版本
     * 
     * @return
     * @throws Exception
     */
    public GetVersionResponse getVersion() throws Exception {
        // Path-only request mapped into GetVersionResponse; it is separate from the city and
        // station version checks above.
        Request request = new Request("/sme/client/version.json");
        String str = http.sendRequestToGetResponse(request);
        GetVersionResponse response = mapper.readValue(str, GetVersionResponse.class);
        return response;
    }

    /**
     * 机票价格校验
     * 
     * @param param
     * @return
     * @throws Exception
     */
    public CheckCabinPriceResponse checkCabinPrice(CheckCabinParam param) throws Exception {
        // CheckCabinPriceRequest.sme builds the check from the param; the raw reply is logged
        // next, before mapping.
        Request request = CheckCabinPriceRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        Logger.e("checkCabinPrice()--str is " + str);
        CheckCabinPriceResponse response = mapper.readValue(str, CheckCabinPriceResponse.class);
        return response;
    }

    public GetOrderPayResponse getOrderPay(String orderId, String paymentTypeCode, boolean isBusiness) throws Exception {
        // Builds a flight payment request from order id, payment type code and the business flag;
        // payZhuanche, payZuche and payHotel map into the same GetOrderPayResponse.
        Request request = OrderPayRequest.sme(orderId, paymentTypeCode, isBusiness);
        String str = http.sendRequestToGetResponse(request);
        GetOrderPayResponse response = mapper.readValue(str, GetOrderPayResponse.class);
        return response;
    }

    public FlightRefundFeeResponse getFlightRefundFee(List<String> ticketIds, boolean isBusiness) throws Exception {
        // The ticket id list passes to FlightRefundFeeRequest.sme as given; this method neither
        // checks nor copies it.
        Request request = FlightRefundFeeRequest.sme(ticketIds, isBusiness);
        String str = http.sendRequestToGetResponse(request);
        FlightRefundFeeResponse response = mapper.readValue(str, FlightRefundFeeResponse.class);
        return response;
    }

    public Response refundFlightTicket(List<String> flightOrderIds, List<String> ticketCodes, boolean isBusiness,
            String refundReason) throws Exception {
        // Two lists, order ids and ticket codes, go to the factory as given together with the flag
        // and reason; how their entries pair up is left to RefundFlightRequest.
        Request request = RefundFlightRequest.sme(flightOrderIds, ticketCodes, isBusiness, refundReason);
        String str = http.sendRequestToGetResponse(request);
        Response response = mapper.readValue(str, Response.class);
        return response;
    }

    public Response endorseFlightTicket(ResignFlightParam param) throws Exception {
        // EndorseFlightRequest.sme builds the request from the ResignFlightParam; the reply maps
        // into the generic Response.
        Request request = EndorseFlightRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        Response response = mapper.readValue(str, Response.class);
        return response;
    }

    public Response confirmPayment(String orderId) throws IOException {
        // Only the order id is sent; no payment type is part of this request.
        Request request = ConfirmPaymentRequest.sme(orderId);
        String result = http.sendRequestToGetResponse(request);
        Response response = mapper.readValue(result, Response.class);
        return response;
    }

    public GetSettlementComanyNamesResponse getSettlementCompanyNames() throws IOException {
        // No arguments; the list request comes whole from the factory.
        Request request = GetSettlementCompanyNamesRequest.sme();
        String result = http.sendRequestToGetResponse(request);
        GetSettlementComanyNamesResponse response = mapper.readValue(result, GetSettlementComanyNamesResponse.class);
        return response;
    }

    public AddSettlementComanyNameResponse addSettlementCompanyName(String companyName) throws IOException {
        // Adding takes a company name and deleting takes a company id; each call maps into its own
        // response class.
        Request request = AddSettlementCompanyNameRequest.sme(companyName);
        String result = http.sendRequestToGetResponse(request);
        AddSettlementComanyNameResponse response = mapper.readValue(result, AddSettlementComanyNameResponse.class);
        return response;
    }

    public DeleteSettlementComanyNameResponse deleteSettlementCompanyName(String companyId) throws IOException {
        // Deletion goes by companyId, not by name.
        Request request = DeleteSettlementCompanyNameRequest.sme(companyId);
        String result = http.sendRequestToGetResponse(request);
        DeleteSettlementComanyNameResponse response = mapper.readValue(result, DeleteSettlementComanyNameResponse.class);
        return response;
    }

    /**
     * 查询企业信息，TMC开通信息等
     * 
     * @param belongCompanyId
     * @return
     * @throws IOException
     */
    @Deprecated
    public TmcInfoResponse checkTmc(String belongCompanyId) throws IOException {
        // Deprecated; sends the request and maps the reply in one expression, with no local for
        // the reply text.
        Request request = TmcInfoRequest.sme(belongCompanyId);
        return mapper.readValue(http.sendRequestToGetResponse(request), TmcInfoResponse.class);
    }

    public GetNoticeResponse getSmeNotice() throws IOException {
        // Path-only request, so no parameters select which notice comes back.
        Request request = new Request("/detail/getLatestVisibleNotice.json");
        String str = http.sendRequestToGetResponse(request);
        GetNoticeResponse response = mapper.readValue(str, GetNoticeResponse.class);
        return response;
    }

    /**
     * 查询机票服务费
     * 
     * @param companyId
     * @param airlineCompanyId
     * @param cabinCode
     * @param isBusiness
     * @return
     * @throws IOException
     */
    public GetFlightServiceFeeResponse getFlightServiceFee(String companyId, String airlineCompanyId, String cabinCode,
            boolean isBusiness) throws IOException {
        // The boolean becomes "Y" for true and "N" for false before reaching the factory, the same
        // encoding the passenger methods use for forBusiness.
        Request request = GetFlightServiceFeeRequest.sme(companyId, airlineCompanyId, cabinCode, isBusiness ? "Y"
                : "N");
        String str = http.sendRequestToGetResponse(request);
        GetFlightServiceFeeResponse response = mapper.readValue(str, GetFlightServiceFeeResponse.class);
        return response;
    }

    /**
     * 查询国际机票服务费
     * 
     * @param companyId
     * @param orderType
     * @param tripType
     * @param isBusiness
     * @return
     * @throws IOException
     */
    public GetI18nFlightServiceFeeResponse getI18nFlightServiceFee(String companyId, String orderType, String tripType,
            boolean isBusiness) throws IOException {
        // Same Y/N conversion as getFlightServiceFee; orderType and tripType pass through
        // unchanged.
        Request request = GetI18nFlightServiceFeeRequest.sme(companyId, orderType, tripType, isBusiness ? "Y" : "N");
        String str = http.sendRequestToGetResponse(request);
        GetI18nFlightServiceFeeResponse response = mapper.readValue(str, GetI18nFlightServiceFeeResponse.class);
        return response;
    }

    public CompanyResponse company(String companyId) throws Exception {
        // CompanyRequest.sme builds the lookup from companyId alone; getCompanyById also sends
        // tmcId and maps into the same CompanyResponse.
        Request request = CompanyRequest.sme(companyId);
        String str = http.sendRequestToGetResponse(request);
        Logger.e("login()--str is " + str);
        CompanyResponse result = mapper.readValue(str, CompanyResponse.class);
        return result;
    }

    public CompanyResponse getCompanyById(String tmcId, String companyId) throws Exception {
        PairSet param = new PairSet();
        param.put("tmcId", tmcId);
        param.put("companyId", companyId);
        // A GET with tmcId and companyId as its two parameters.
        Request request = new Request("GET", "/detail/getCompanyById.json", param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, CompanyResponse.class);
    }

    /**
     * 校验差标
     * 
     * @param param
     * @return
     * @throws Exception
     */
    public TravelRuleCheckingResponse travelRuleChecking(TravelRuleBookingParam param) throws Exception {
        // TravelRuleCheckingRequest.sme builds the check from the booking param; the reply maps
        // into TravelRuleCheckingResponse.
        Request request = TravelRuleCheckingRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        TravelRuleCheckingResponse result = mapper.readValue(str, TravelRuleCheckingResponse.class);
        return result;
    }

    /**
     * 获取差标超标非企业标准理由列表
     * 
     * @param excessReasonType
     * @param belongCompanyId
     * @return
     * @throws Exception
     */
    public GetAllTravelExcessReasonsResponse getAllTravelExcessReasons(String excessReasonType, String belongCompanyId)
            throws Exception {
        // Both the reason type and the company id go to the factory; the reply maps into
        // GetAllTravelExcessReasonsResponse.
        Request request = GetAllTravelExcessReasonsRequest.sme(excessReasonType, belongCompanyId);
        String str = http.sendRequestToGetResponse(request);
        GetAllTravelExcessReasonsResponse result = mapper.readValue(str, GetAllTravelExcessReasonsResponse.class);
        return result;
    }

    /**
     * 获取汇通省钱地址
     * 
     * @return
     * @throws Exception
     */
    public GetHuaweiLoginUrlResponse getHuaweiLoginUrl(String employeeId) throws Exception {
        // The request is built from employeeId alone and the reply is mapped into its own response
        // class.
        Request request = GetHuaweiLoginUrlRequest.sme(employeeId);
        String str = http.sendRequestToGetResponse(request);
        GetHuaweiLoginUrlResponse result = mapper.readValue(str, GetHuaweiLoginUrlResponse.class);
        return result;
    }

    /**
     * 查询退改签手续费金额，包含佣金退款金额
     * 
     * @param ticketsId
     * @return
     * @throws Exception
     */
    public GetChangeCommissionFeeResponse getChangeCommissionFee(List<String> ticketsId) throws Exception {
        // The ticket id list goes unchanged to GetChangeCommissionFeeRequest.sme.
        Request request = GetChangeCommissionFeeRequest.sme(ticketsId);
        String str = http.sendRequestToGetResponse(request);
        GetChangeCommissionFeeResponse result = mapper.readValue(str, GetChangeCommissionFeeResponse.class);
        return result;
    }

    public CreateWxPayOrderResponse createWxPayOrderForApp(List<String> orderIds, String type) throws Exception {
        PairSet paramMap = new PairSet();
        // orderIds must hold at least one element, since get(0) throws on an empty list; only that
        // first id is sent, under orderId[0], and later elements are not put into the request.
        paramMap.put("orderId[0]", orderIds.get(0));
        paramMap.put("type", type);
        Request request = new Request("GET", "/detail/createWxPayOrderForApp.json", paramMap);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, CreateWxPayOrderResponse.class);
    }

    public EmptyResult getWxPayOrderStatus(List<String> orderIds, String type) throws Exception {
        PairSet paramMap = new PairSet();
        // Takes the same two inputs as the creation call above and sends them under the same keys,
        // again using only index 0 of orderIds; the reply maps into EmptyResult.
        paramMap.put("orderId[0]", orderIds.get(0));
        paramMap.put("type", type);
        Request request = new Request("GET", "/detail/getWxPayOrderStatus.json", paramMap);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, EmptyResult.class);
    }

    /**
     * 专车询价
     */
    public ZhuanchePriceResult queryZhuanchePrice(ZhuanchePriceParam param) throws Exception {
        // TaxiRequest.param2request takes its endpoint path from the caller, so one converter
        // serves the price, order, list and cancel calls for both car types below.
        Request request = TaxiRequest.param2request(param, "/detail/queryZhuanchePrice.json");
        String str = http.sendRequestToGetResponse(request);
        ZhuanchePriceResult result = mapper.readValue(str, ZhuanchePriceResult.class);
        return result;
    }

    /**
     * 创建专车订单
     */
    public ZhuancheOrderResult createZhuancheOrder(ZhuancheOrderParam param) throws Exception {
        // Same converter as the price query, pointed at the order creation path.
        Request request = TaxiRequest.param2request(param, "/detail/createZhuancheOrder.json");
        String str = http.sendRequestToGetResponse(request);
        ZhuancheOrderResult result = mapper.readValue(str, ZhuancheOrderResult.class);
        return result;
    }

    /**
     * 查询专车订单列表
     */
    public ZhuancheOrderListResult queryZhuancheOrderList(QueryTaxiOrdersParam param) throws Exception {
        // QueryTaxiOrdersParam is shared with queryCharterBusOrder; only the path differs between
        // the two list calls.
        Request request = TaxiRequest.param2request(param, "/detail/queryZhuancheOrderList.json");
        String str = http.sendRequestToGetResponse(request);
        ZhuancheOrderListResult result = mapper.readValue(str, ZhuancheOrderListResult.class);
        return result;
    }

    /**
     * 获取专车订单详情
     */
    public ZhuancheOrderResult.ZhuancheOrder getZhuancheOrderDetail(String emplyeeId, String orderId) throws Exception {
        PairSet paramMap = new PairSet();
        // The argument emplyeeId is sent under the key employeeId.
        paramMap.put("employeeId", emplyeeId);
        paramMap.put("orderId", orderId);
        Request request = new Request("POST", "/detail/getZhuancheOrderDetail.json", paramMap);
        String str = http.sendRequestToGetResponse(request);
        // The reply is mapped straight into the nested ZhuancheOrder class, not into the
        // ZhuancheOrderResult wrapper that createZhuancheOrder returns.
        return mapper.readValue(str, ZhuancheOrderResult.ZhuancheOrder.class);
    }

    /**
     * 取消专车订单
     */
    public EmptyResult cancelZhuancheOrder(String emplyeeId, String orderId) throws Exception {
        PairSet paramMap = new PairSet();
        paramMap.put("employeeId", emplyeeId);
        paramMap.put("orderId", orderId);
        // Cancellation goes by employee and order id in a POST, mapped into EmptyResult;
        // cancelCharterBusOrder instead goes through a param object.
        Request request = new Request("POST", "/detail/cancelZhuancheOrder.json", paramMap);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, EmptyResult.class);
    }

    /**
     * 专车订单支付
     */
    public GetOrderPayResponse payZhuanche(String orderId, String paymentTypeCode) throws Exception {
        PairSet paramMap = new PairSet();
        paramMap.put("orderId", orderId);
        paramMap.put("paymentTypeCode", paymentTypeCode);
        // payZhuanche, payZuche and payHotel send the same two keys, orderId and paymentTypeCode,
        // in a POST and differ in path.
        Request request = new Request("POST", "/sme/bus/order/pay.json", paramMap);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetOrderPayResponse.class);
    }

    /**
     * 包车询价
     */
    public CharterBusPriceResult queryCharterBusPrice(CharterBusPriceParam param) throws Exception {
        // Charter bus calls reuse the taxi converter, each with its own path.
        Request request = TaxiRequest.param2request(param, "/detail/queryCharterBusPrice.json");
        String str = http.sendRequestToGetResponse(request);
        CharterBusPriceResult result = mapper.readValue(str, CharterBusPriceResult.class);
        return result;
    }

    /**
     * 创建包车订单
     */
    public CharterBusOrderResult createCharterBusOrder(CharterBusOrderParam param) throws Exception {
        // Order creation through the same converter, on the charter order creation path.
        Request request = TaxiRequest.param2request(param, "/detail/createCharterBusOrder.json");
        String str = http.sendRequestToGetResponse(request);
        CharterBusOrderResult result = mapper.readValue(str, CharterBusOrderResult.class);
        return result;
    }

    /**
     * 查询包车订单列表
     */
    public CharterBusOrderListResult queryCharterBusOrder(QueryTaxiOrdersParam param) throws Exception {
        // Same param type and converter as queryZhuancheOrderList, on the charter list path.
        Request request = TaxiRequest.param2request(param, "/detail/queryCharterBusOrder.json");
        String str = http.sendRequestToGetResponse(request);
        CharterBusOrderListResult result = mapper.readValue(str, CharterBusOrderListResult.class);
        return result;
    }

    /**
     * 获取包车订单详情
     */
    public CharterBusOrderResult.CharterBusOrder getCharterBusOrderDetail(String emplyeeId, String orderId)
            throws Exception {
        PairSet paramMap = new PairSet();
        paramMap.put("employeeId", emplyeeId);
        paramMap.put("orderId", orderId);
        Request request = new Request("POST", "/detail/getCharterBusOrderDetail.json", paramMap);
        String str = http.sendRequestToGetResponse(request);
        // Mapped straight into the nested CharterBusOrder class, as getZhuancheOrderDetail does
        // for its own order type.
        return mapper.readValue(str, CharterBusOrderResult.CharterBusOrder.class);
    }

    /**
     * 取消包车订单
     */
    public CancelCharterBusOrderResult cancelCharterBusOrder(CancelCharterBusOrderParam param) throws Exception {
        // Unlike cancelZhuancheOrder, cancellation here goes through a param object and the
        // converter, and the reply has its own result class.
        Request request = TaxiRequest.param2request(param, "/detail/cancelCharterBusOrder.json");
        String str = http.sendRequestToGetResponse(request);
        CancelCharterBusOrderResult result = mapper.readValue(str, CancelCharterBusOrderResult.class);
        return result;
    }

    /**
     * 包车订单支付
     */
    public GetOrderPayResponse payZuche(String orderId, String paymentTypeCode) throws Exception {
        PairSet paramMap = new PairSet();
        paramMap.put("orderId", orderId);
        paramMap.put("paymentTypeCode", paymentTypeCode);
        // Same shape as payZhuanche, on the charter order pay path.
        Request request = new Request("POST", "/sme/charter/order/pay.json", paramMap);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetOrderPayResponse.class);
    }

    /**
     * 酒店订单支付
     */
    public GetOrderPayResponse payHotel(String orderId, String paymentTypeCode) throws Exception {
        PairSet param = new PairSet();
        param.put("paymentTypeCode", paymentTypeCode);
        param.put("orderId", orderId);
        // Same two keys as the car payments, sent to the hotel pay path.
        Request request = new Request("POST", "/sme/hotel/order/pay.json", param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetOrderPayResponse.class);
    }

    /**
     * Pairs each constant with a string. Checked one by one, every string is the name of a public
     * method of this class, and none of those names is overloaded here, so each string picks out
     * one declaration in this class. Constant names do not always match: COMPANY maps to company,
     * GET_COMPANY to getCompanyById, RESIGN_HOTEL_ORDER to partialCancelHotelOrder. Some public
     * methods, such as getCityVersion, getStationVersion, getCustomer, getEmployee and checkTmc,
     * have no constant.
     */
    public enum SmeService {
        MODIFYPWD("modifyPassword"), LOGIN("login"), LOGOUT("logout"),

        GET_LATEST_STATION("getLatestStation"), GET_LATEST_CITY("getLatestCity"), GET_FLIGHTS("getFlights"),SEARCH_NATION_FLIGHTS("searchNationFlights"),

        GET_FLIGHT_SME_ORDERS("getFlightSmeOrders"), GET_FLIGHT_ORDER_LIST("getFlightOrderList"), GET_FLIGHT_ORDER_DETAIL_NEW(
                "getFlightOrderDetailNew"), GET_PASSENGER("getPassenger"),

        GET_PRE_PASSENGER("getPrePassenger"), GET_PASSENGER_BY_PAGE("getPassengerByPage"), GET_APPLY_ORDER_PASSENGER(
                "getApplyOrderPassenger"), GET_APPLY_PASSENGER("getApplyPassenger"), GET_BANK("getBank"),

        BOOK_FLIGHT("bookFlight"), BOOK_NATION_FLIGHT("bookNationFlight"),BOOK_SME_FLIGHT("bookSmeFlight"),CONFIRM_ORDER("confirmOrder"), CONFIRM_FLIGHT_ORDER("confirmFlightOrder"),

        CANCEL_OREDER("cancelOrder"), GET_ORDER("getOrder"), GET_SME_ORDER("getSmeOrder"),GET_PENDING_ORDER("getPendingOrder"),

        APPROVE_ORDER("approveOrder"), REJECT_ORDER("rejectOrder"), APPROVE_TRAIN_ORDER("approveTrainOrder"), REJECT_TRAIN_ORDER(
                "rejectTrainOrder"), APPROVE_HOTEL_ORDER("approveHotelOrder"), REJECT_HOTEL_ORDER("rejectHotelOrder"),

        ADD_CUSTOMER("addCustomer"), UPDATE_EMPLOYEE("updateEmployee"), GET_ORDER_TAG_TYPE("getFlightOrderTagType"), GET_FLIGHT_ORDER_DETAIL(
                "getFlightOrderDetail"), GET_FLIGHT_ORDER_SME_DETAIL("getFlightOrderSmeDetail"), GET_FLIGHT_INSURANCE(
                "getFlightInsurance"), GET_FLIGHT_INSURANCE_PRODUCTS("getFlightInsuranceProducts"), GET_VERSION(
                "getVersion"), GET_ORDER_PAY("getOrderPay"),

        GET_FLIGHT_REFUND_FEE("getFlightRefundFee"), REFUND_FLIGHT_TICKET("refundFlightTicket"), ENDORSE_FLIGHT_TICKET(
                "endorseFlightTicket"), UPDATE_CUSTOMER("updateCustomer"), CHECK_CABIN_PRICE("checkCabinPrice"), CHECK_NATION_FLIGHT_CABIN_PRICE("checkNationFlightCabinPrice"),

        CONFIRM_PAYMENT("confirmPayment"), GET_SETTLEMENT_COMPANY_NAMES("getSettlementCompanyNames"), ADD_SETTLEMENT_COMPANY_NAME(
                "addSettlementCompanyName"), DLETE_SETTLEMENT_COMPANY_NAME("deleteSettlementCompanyName"),

        GET_SME_NOTICE("getSmeNotice"),

        GET_FLIGHT_SERVICE_FEE("getFlightServiceFee"), GET_I18N_FLIGHT_SERVICE_FEE("getI18nFlightServiceFee"), COMPANY(
                "company"), GET_COMPANY("getCompanyById"), TRAVEL_RULE_CHECKING("travelRuleChecking"), GET_ALL_TRAVEL_EXCESS_REASONS(
                "getAllTravelExcessReasons"),

        GET_HUITONG_LOGIN_INFO("getHuaweiLoginUrl"), GET_CHANGE_FEE("getChangeCommissionFee"),

        CREATE_WXPAY_ORDER("createWxPayOrderForApp"), GET_WX_PAY_ORDER_STATUS("getWxPayOrderStatus"),

        QUERY_ZHUANCHE_PRICE("queryZhuanchePrice"), CREATE_ZHUANCHE_ORDER("createZhuancheOrder"), QUERY_ZHUANCHE_ORDER_LIST(
                "queryZhuancheOrderList"), GET_ZHUANCHE_ORDER_DETAIL("getZhuancheOrderDetail"), CANCEL_ZHUANCHE_ORDER(
                "cancelZhuancheOrder"), PAY_ZHUANCHE("payZhuanche"),

        QUERY_CHARTERBUS_PRICE("queryCharterBusPrice"), CREATE_CHARTERBUS_ORDER("createCharterBusOrder"), QUERY_CHARTERBUS_ORDERS(
                "queryCharterBusOrder"), GET_CHARTERBUS_ORDER_DETAIL("getCharterBusOrderDetail"), CANCEL_CHARTERBUS_ORDER(
                "cancelCharterBusOrder"), PAY_ZUCHE("payZuche"),

        PAY_HOTEL("payHotel"),

        GET_TRIP("getTrip"), GET_TRAVEL_RULE_DETAIL("getTravelRuleDetail"),

        QUERY_EMPLOYEE("queryEmployee"), QUERY_EMPLOYEE2("queryEmployee2"), GET_EMPLOYEE_DETAIL("getEmployeeDetail"), GET_EMPLOYEE_ASSESSORS(
                "getEmployeeAssessors"), UPDATE_EMPLOYEE_2("updateEmployee2"), GET_UNAUDIT_ORDER_COUNT(
                "getUnauditOrderCount"),

        GET_APPLY_LIST("getApplyList"), CHOOSE_APPLY_LIST("chooseApplyList"),

        ADD_APPLY("addApply"), CACHE_APPLY("cacheApply"), APPLY_ESTIMATE_PRICE("applyEstimatePrice"), APPLY_DEPARTMENTS(
                "applyDepartments"), GET_ASSESSOR("getAssessor"), GET_APPROVALS("getApprovals"),

        GET_APPLY_DETAIL("getApplyDetail"), GET_CACHE_APPLY_DETAIL("getCacheApplyDetail"), CANCEL_APPLY("cancelApply"), GET_APPLY_CITY_GROUP(
                "getApplyCityGroup"), GET_APPROVAL_APPLY_LIST("getApprovalApplyList"), ASSESSOR_APPLY("assessorApply"), ADD_APPLY_LOG(
                "addApplyLog"),

        GET_EXPENSES_REIMBURSE_LIST("getExpenseReimburseList"), GET_WAIT_EXPENSES_REIMBURSE_LIST(
                "getWaitReimburseAssessorList"), GET_EXPENSES_REIMBURSE_DETAIL("getExpenseReimburseDetail"), LOCK_REIMBURSE(
                "lockReimburse"), GET_SHARE_EMPLOYEE_LIST("getShareEmployeeList"), CHOOSE_REIMBURSE_ORDER("chooseReimburseOrder"), CHECK_INVOICE(
                "checkInvoice"), SUBMIT_BUSINESS_TRIP_REPORT("submitBusinessTripReport"), FETCH_BUSINESS_TRIP_REPORT(
                "fetchBusinessTripReport"),

        ASSES_OPT_REIMBURSE("assessOptReimburse"), REIMBURSE_EMPLOYEE("getReimburseEmployee"), GET_REIMBURSE_FEE_TYPE(
                "getReimburseFeeType"), DEL_REIMBURSE_ORDER("delReimburseApplyOrder"), REQUEST_PAYMENT_INFO(
                "requestReimbursePayment"),

        /**
         * Two constants here use lower camel names instead of upper case; they carry their method
         * name string like the rest.
         */
        REMARK_APPLY("remarkApply"), queryBudgetOrderTagType("queryBudgetOrderTagType"), queryOrderTagType4Select(
                "queryOrderTagType4Select"),

        RESIGN_HOTEL_ORDER("partialCancelHotelOrder"),

        GET_TRIP_APPLY_RP_REIMBURSE("getTripApplyRpReimburse"), CREATE_EXPENSE_CLAIM("createExpenseClaim"),

        LOGIN_HEY_CARS("loginHeyCars"),QUERY_USE_CAR_ORDER("queryUseCarOrder"), GET_USE_CAR_DETAIL("getUseCarDetail"),

        CANCEL_USER_CAR_ORDER("cancelUserCarOrder");

        /**
         * Set once in the constructor and final, so a constant's method name cannot change after
         * the enum is initialised.
         */
        private final String methodName;

        private SmeService(String methodName) {
            this.methodName = methodName;
        }

        /**
         * Returns the string given at declaration, e.g. GET_CHANGE_FEE.methodName() gives
         * "getChangeCommissionFee".
         */
        public String methodName() {
            return this.methodName;
        }
    }

    /**
     * 获取申请单列表
     * 
     * @param employeeId
     * @param pageIndex
     * @return
     */
    public ApplyListResponse getApplyList(String employeeId, int pageIndex) throws Exception {
        // Page size is fixed at 20 and pageIndex is converted by concatenation, so page 3 sends
        // pageIndex "3" and pageSize "20".
        PairSet param = new PairSet();
        param.put("employeeId", employeeId);
        param.put("pageIndex", pageIndex + "");
        param.put("pageSize", 20 + "");
        Request request = new Request("POST", "/detail/getBusinessTripOrderList.json", param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ApplyListResponse.class);
    }
    
    public ChooseApplyResponse chooseApplyList(ChooseApplyParam param) throws Exception {
        PairSet params = new PairSet();
        // These setters change the caller's own param object, overwriting its page values with
        // page 1 and size 999 before conversion; the object keeps those values after this call
        // returns.
        param.setPageIndex(String.valueOf(1));
        param.setPageSize(String.valueOf(999));
        // NationFlightParamConverter.convertToNationParams fills params from param, with "param"
        // given as the prefix argument; the same helper serves lockReimburse, assessOptReimburse
        // and the other param-object calls below.
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        Request request = new Request("POST", "/detail/getOrderTripChoose.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ChooseApplyResponse.class);
    }

    /**
     * 获取待审批申请单列表
     * 
     * @param employeeId
     * @param pageIndex
     * @return
     */
    public ApprovalApplyListResponse getApprovalApplyList(String employeeId, int pageIndex, boolean isBusiness,
                                                          boolean isAudited) throws Exception {
        // Employee id, page and both flags go to ApprovalApplyListRequest.sme; the reply maps into
        // ApprovalApplyListResponse.
        Request request = ApprovalApplyListRequest.sme(employeeId, pageIndex, isBusiness, isAudited);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ApprovalApplyListResponse.class);
    }

    /**
     * 获取申请单详情
     * 
     * @param oaWipeCode
     * @param employeeId
     * @return
     */
    public ApplyDetailResponse getApplyDetail(String oaWipeCode, String employeeId) throws Exception {
        PairSet param = new PairSet();
        param.put("oaWipeCode", oaWipeCode);
        // The employee id is sent under the key empId here, while most other calls in this class
        // use employeeId.
        param.put("empId", employeeId);
        Request request = new Request("GET", "/detail/getBusinessAssessorDetailTripOrderByOaWipeId.json", param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ApplyDetailResponse.class);
    }

    /**
     * 获取缓存申请单详情
     * 
     * @param employeeId
     * @return
     */
    public ApplyDetailResponse getCacheApplyDetail(String employeeId) throws Exception {
        PairSet param = new PairSet();
        param.put("employeeId", employeeId);
        // Maps into the same ApplyDetailResponse as getApplyDetail, so a cached application and a
        // submitted one are read the same way.
        Request request = new Request("GET", "/detail/getCacheBusinessDetailTripOrder.json", param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ApplyDetailResponse.class);
    }

    /**
     * 审批申请单
     * 
     * @param oaWipeCode
     * @param result
     * @param employeeId
     * @return
     */
    public Response assessorApply(String oaWipeCode, int result, String employeeId, String remark, boolean isBusiness)
            throws Exception {
        PairSet param = new PairSet();
        param.put("oaWipeCode", oaWipeCode);
        // The int result is sent as its decimal string, e.g. 2 becomes "2"; the remark and the Y/N
        // business flag go alongside it.
        param.put("assessorStatus", String.valueOf(result));
        param.put("employeeId", employeeId);
        param.put("remark", remark);
        param.put("forBusiness", isBusiness ? "Y" : "N");
        Request request = new Request("POST", "/detail/assessorOptBusinessTripOrder.json", param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, Response.class);
    }

    /**
     * 添加审批记录
     * 
     * @param oaWipeCode
     * @param employeeId
     * @param remark
     * @return
     */
    public Response addApplyLog(String oaWipeCode, String employeeId, String remark) throws Exception {
        PairSet param = new PairSet();
        param.put("oaWipeCode", oaWipeCode);
        param.put("employeeId", employeeId);
        param.put("remark", remark);
        // A POST of code, employee id and remark; the reply maps into the generic Response.
        Request request = new Request("POST", "/detail/addTripApplyLog.json", param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, Response.class);
    }

    /**
     * 删除申请单
     * 
     * @param employeeId
     * @param oaWipeCode
     * @return
     */
    public Response cancelApply(String employeeId, String oaWipeCode) throws Exception {
        PairSet param = new PairSet();
        param.put("employeeId", employeeId);
        param.put("oaWipeCode", oaWipeCode);
        // Sent as a GET with both ids as parameters; the reply maps into the generic Response.
        Request request = new Request("GET", "/detail/cancelBusinessTripOrder.json", param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, Response.class);
    }

    /**
     * 获取部门列表
     * 
     * @param employeeId
     * @return
     * @throws Exception
     */
    public ApplyDepartmentsResponse applyDepartments(String employeeId) throws Exception {
        // The employee id is concatenated into the path, e.g. "42" gives
        // /sme/department/42/all.json; this two-argument constructor sends no parameter set.
        Request request = new Request("GET", "/sme/department/" + employeeId + "/all.json");
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ApplyDepartmentsResponse.class);
    }

    /**
     * 新增申请单
     * 
     * @param param
     * @return
     * @throws Exception
     */
    public AddApplyResponse addApply(AddApplyParam param) throws Exception {
        // addApply and cacheApply take the same AddApplyParam; addApply maps into
        // AddApplyResponse, cacheApply into the generic Response.
        Request request = AddApplyRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, AddApplyResponse.class);
    }

    /**
     * 保存填写过的申请单
     * 
     * @param param
     * @return
     * @throws Exception
     */
    public Response cacheApply(AddApplyParam param) throws Exception {
        // Same param type as addApply, but the request comes from CacheApplyRequest.sme.
        Request request = CacheApplyRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, Response.class);
    }

    /**
     * 申请单预估价
     * 
     * @param param
     * @return
     * @throws Exception
     */
    public ApplyEstimateResponse applyEstimatePrice(ApplyEstimateParam param) throws Exception {
        // ApplyEstimateRequest.sme builds the request from the param alone.
        Request request = ApplyEstimateRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ApplyEstimateResponse.class);
    }

    /**
     * 获取审批人
     */
    public GetAssessorResponse getAssessor(String employeeId) throws Exception {
        PairSet param = new PairSet();
        param.put("employeeId", employeeId);
        // A POST keyed by employeeId alone, mapped into GetAssessorResponse; getEmployeeAssessors
        // uses a different path with a GET.
        Request request = new Request("POST", "/detail/getEmployeeAssessorsList.json", param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetAssessorResponse.class);
    }

    /**
     * 根据员工ID获取审批流
     */
    public GetApprovalsResponse getApprovals(String employeeId, List<String> empIds) throws Exception {
        PairSet param = new PairSet();
        param.put("employeeId", employeeId);
        // dataType is fixed to "1" for every call.
        param.put("dataType", "1");
        // Each id gets its own indexed key, e.g. ["7", "9"] gives empIds[0]=7 and empIds[1]=9; an
        // empty list adds no keys, and a null list throws at size().
        for (int i = 0; i < empIds.size(); i++) {
            param.put("empIds[" + i + "]", empIds.get(i));
        }
        Request request = new Request("POST", "/detail/getApprovalFlowsByEmpIds.json", param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetApprovalsResponse.class);
    }

    /**
     * 获取指定城市分组
     */
    public GetApplyCityGroupResponse getApplyCityGroup(String employeeId, String dataType, String siteName)
            throws Exception {
        PairSet param = new PairSet();
        // Keys are written with a param[...] wrapper by hand rather than through the converter
        // used by the param-object calls.
        param.put("param[employeeId]", employeeId);
        param.put("param[dataType]", dataType);
        param.put("param[siteName]", siteName);
        Request request = new Request("POST", "/detail/tripSiteGroupDetail.json", param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetApplyCityGroupResponse.class);
    }

    /**
     * 获取行程
     * 
     * @param ordererId
     * @return
     * @throws IOException
     */
    public GetTripResponse getTrip(String ordererId) throws IOException {
        // GetTripRequest.sme builds the request from the orderer id.
        Request request = GetTripRequest.sme(ordererId);
        String str = http.sendRequestToGetResponse(request);
        GetTripResponse response = mapper.readValue(str, GetTripResponse.class);
        return response;
    }

    /**
     * 获取差标详情
     * 
     * @param categoryId
     * @return
     * @throws IOException
     */
    public GetTravelRuleDetailResponse getTravelRuleDetail(String categoryId) throws IOException {
        // Looks up the rule detail by categoryId through its factory.
        Request request = GetTravelRuleDetailRequest.sme(categoryId);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetTravelRuleDetailResponse.class);
    }

    /**
     * 查询员工信息
     */
    public QueryEmployeeResponse queryEmployee(String tmcId, String companyId, String departmentId) throws IOException {
        PairSet params = new PairSet();
        params.put("companyId", companyId);
        // A non-empty departmentId is sent as it is; null and "" both send an empty string. The
        // tmcId argument is accepted but never placed in the request.
        params.put("departmentId", departmentId != null ? departmentId : "");
        params.put("keywords", "");
        params.put("pageIndex", String.valueOf(1));
        // Asks for page 1 with a page size of 99999 in one request; unlike queryEmployee2, the
        // caller has no paging control here.
        params.put("pageSize", String.valueOf(99999));
        Request request = new Request("GET", "/detail/queryEmployeeFromObt.json", params);
        String str = http.sendRequestToGetResponse(request);
        // Logs the raw reply before mapping.
        Logger.e("getPassenger()--str is " + str);
        return mapper.readValue(str, QueryEmployeeResponse.class);
    }

    /**
     * 查询员工信息
     */
    public QueryEmployeeResponse queryEmployee2(EmployeeQueryParam param) throws Exception {
        PairSet params = new PairSet();
        // Every value comes from the caller's EmployeeQueryParam, so paging and keywords are under
        // the caller's control, unlike queryEmployee.
        params.put("companyId", param.getCompanyId());
        params.put("departmentId", param.getDepartmentId());
        params.put("keywords", param.getKeywords());
        // Concatenation turns the page numbers into text, e.g. pageIndex 1 becomes "1".
        params.put("pageIndex", param.getPageIndex() + "");
        params.put("pageSize", param.getPageSize() + "");
        Request request = new Request("GET", "/detail/queryEmployeeFromObt.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, QueryEmployeeResponse.class);
    }

    /**
     * 获取员工信息
     */
    public GetEmployeeDetailResponse getEmployeeDetail(String employeeId) throws IOException {
        PairSet params = new PairSet();
        params.put("employeeId", employeeId);
        // A GET keyed by employeeId; the raw reply is logged next, before mapping.
        Request request = new Request("GET", "/detail/getEmployee.json", params);
        String str = http.sendRequestToGetResponse(request);
        Logger.e("getPassenger()--str is " + str);
        return mapper.readValue(str, GetEmployeeDetailResponse.class);
    }

    /**
     * 获取员工审核人
     */
    public GetEmployeeAssessorsResponse getEmployeeAssessors(String employeeId) throws IOException {
        PairSet params = new PairSet();
        params.put("employeeId", employeeId);
        // Same pattern as getEmployeeDetail on the assessors path, with its own response class.
        Request request = new Request("GET", "/detail/getEmployeeAssessors.json", params);
        String str = http.sendRequestToGetResponse(request);
        Logger.e("getPassenger()--str is " + str);
        return mapper.readValue(str, GetEmployeeAssessorsResponse.class);
    }
    
    /**
     * 修改员工信息(非常旅乘机人信息)
     */
    public Response updateEmployee2(EmployeeDTO employeeDTO) throws IOException{
        // Built by UpdateEmployee2Request.sme from an EmployeeDTO and mapped with mapper, where
        // updateEmployee takes an Employee and uses Parser.parse.
        Request request = UpdateEmployee2Request.sme(employeeDTO);
        String str = http.sendRequestToGetResponse(request);
        Response result = mapper.readValue(str, Response.class);
        return result;
    }
    
    /**
     * 根据assessorId获取未审批订单数量
     */
    public GetApprovalCountResponse getUnauditOrderCount(String assessorId) throws IOException{
        PairSet params = new PairSet();
        // The count is looked up by assessorId alone.
        params.put("assessorId", assessorId);
        Request request = new Request("GET", "/detail/waitAuditOrderAllCount.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetApprovalCountResponse.class);
    }

    /**
     * sme 获取报销单
     */
    public ReimburseOrderResponse getExpenseReimburseList(ReimburseListParam param) throws Exception {
        // ReimburseListRequest.sme builds the request; getWaitReimburseAssessorList starts from
        // the same factory and then changes the path.
        Request request = ReimburseListRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ReimburseOrderResponse.class);
    }
    
    /**
     * sme 获取待审批或已审批的报销单
     */
    public ReimburseOrderResponse getWaitReimburseAssessorList(ReimburseListParam param,boolean isBusiness, boolean isAudited) throws Exception {
        Request request = ReimburseListRequest.sme(param);
        // Runs after the factory so the chosen path replaces whatever path the factory set:
        // isAudited true gives getReimburseAssessorList.json, false gives
        // getWaitReimburseAssessorList.json.
        request.setPath(isAudited ? "/detail/getReimburseAssessorList.json" : "/detail/getWaitReimburseAssessorList.json");
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ReimburseOrderResponse.class);
    }

    /**
     * sme 获取报销单详情
     */
    public ReimburseDetailResponse getExpenseReimburseDetail(String code, String employeeId) throws Exception {
        // Built from the reimbursement code and employee id; createExpenseClaim maps its reply
        // into the same ReimburseDetailResponse.
        Request request = ReimburseDetailRequest.sme(code, employeeId);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ReimburseDetailResponse.class);
    }

    /**
     * sme 锁定行程单
     */
    public StringResponse lockReimburse(ReimburseLockParam param) throws Exception {
        PairSet params = new PairSet();
        // The param object is filled into params by the shared converter and POSTed; the reply
        // maps into StringResponse.
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        Request request = new Request("POST", "/detail/updateStatusReimburseApply.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, StringResponse.class);
    }

    /**
     * sme 生成报销单
     */
    public ReimburseDetailResponse createExpenseClaim(ReimburseInfoParam param) throws Exception {
        // ReimburseBookRequest.sme builds the claim, and the reply is read in the same detail
        // shape as getExpenseReimburseDetail.
        Request request = ReimburseBookRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ReimburseDetailResponse.class);
    }

    /**
     * sme 审批通过或者拒绝
     */
    public Response assessOptReimburse(AssessorOptReimburseParam param) throws Exception {
        PairSet params = new PairSet();
        // Same converter and POST pattern as lockReimburse, but mapped into the generic Response.
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        Request request = new Request("POST", "/detail/assessorOptReimburse.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, Response.class);
    }

    /**
     * sme 选择可选的订单
     */
    public ReimburseChooseOrderResponse chooseReimburseOrder(Integer applyId, Integer employeeId, String businessNumber,
                                                             String orderType, int pageIndex) throws Exception {
        // applyId and employeeId are boxed Integers while pageIndex is a plain int; all pass
        // straight to the factory.
        Request request = ChooseReimburseOrderRequest.sme(applyId, employeeId, businessNumber, orderType, pageIndex);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ReimburseChooseOrderResponse.class);
    }

    /**
     * sme 查找共同出差人
     */
    public ShareEmployeeListResponse getShareEmployeeList(String applyCode, String orderType) throws Exception {
        // Built from the application code and the order type.
        Request request = ShareEmployeeListRequest.sme(applyCode, orderType);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ShareEmployeeListResponse.class);
    }

    /**
     * sme 扫描发票验证真伪
     */
    public Response checkInvoice(String invoiceUrl) throws Exception {
        PairSet params = new PairSet();
        params.put("", invoiceUrl);
        // The invoice URL is the only value in this GET's parameter set; the reply maps into the
        // generic Response.
        Request request = new Request("GET", "/detail/validateInvoice.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, Response.class);
    }

    /**
     * 获取申请单报销
     */
    public ReimburseTripApplyRpResponse getTripApplyRpReimburse(ChooseApplyParam param) throws Exception {
        // Takes the same ChooseApplyParam type as chooseApplyList but sends its page values as the
        // caller set them; an object already passed to chooseApplyList still carries page 1 and
        // size 999.
        Request request = QueryTripApplyRpReimburseRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ReimburseTripApplyRpResponse.class);
    }
    
    /**    
     * sme 提交出差报告
     */
    public StringResponse submitBusinessTripReport(BusinessTripReport param) throws Exception {
        PairSet params = new PairSet();
        // The report is filled into params by the shared converter and POSTed.
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        Request request = new Request("POST", "/detail/saveBusinessTripReport.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, StringResponse.class);
    }

    /**
     * sme 获取出差报告
     */
    public BusinessTripReportResponse fetchBusinessTripReport(String businessNumber) throws Exception {
        PairSet params = new PairSet();
        // The business number is sent under the key code.
        params.put("code", businessNumber);
        Request request = new Request("GET", "/detail/getBusinessTripReport.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, BusinessTripReportResponse.class);
    }

    /**
     * sme 获取适合报销的乘机人
     */
    public ReimburseEmployeeResponse getReimburseEmployee(ReimburseEmployeeParam param) throws Exception {
        PairSet params = new PairSet();
        // Uses the shared converter like the POST calls, but sends the result as a GET.
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        Request request = new Request("GET", "/detail/passengersForReimburse.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ReimburseEmployeeResponse.class);
    }

    /**
     * sme 获取费用类型列表
     */
    public ReimburseFeeTypeResponse getReimburseFeeType(String feeType, int companyId) throws Exception {
        PairSet params = new PairSet();
        // feeType goes under the key code, and the int companyId becomes its decimal string.
        params.put("code", feeType);
        params.put("companyId", companyId + "");
        Request request = new Request("GET", "/detail/getDictByTypeCode.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ReimburseFeeTypeResponse.class);
    }

    /**
     * sme 删除报销单
     */
    public StringResponse delReimburseApplyOrder(int orderId, String employeeId) throws Exception {
        PairSet params = new PairSet();
        // The int id is sent under the key id, e.g. 15 becomes "15".
        params.put("id", String.valueOf(orderId));
        params.put("employeeId", employeeId);
        Request request = new Request("GET", "/detail/delReimburseApplyOrder.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, StringResponse.class);
    }

    /**
     * sme 返回支付链接
     */
    public ReimbursePaymentResponse requestReimbursePayment(String orderId, String orderType) throws Exception {
        PairSet params = new PairSet();
        params.put("orderType", orderType);
        params.put("orderId", orderId);
        // paymentMethod is a fixed value, so the caller cannot choose it through this call.
        params.put("paymentMethod", "ALIPAY_MOBILE");
        Request request = new Request("GET", "/detail/getOrderPayUrl.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, ReimbursePaymentResponse.class);
    }

    /**
     * sme 部分取消酒店订单
     */
    public StringResponse partialCancelHotelOrder(PartialCancelHotelParam param) throws Exception {
        PairSet params = new PairSet();
        // Shared converter and POST, with the reply mapped into StringResponse.
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        Request request = new Request("POST", "/detail/partialCancelHotelOrder.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, StringResponse.class);
    }

    /**
     * sme 报销单备注
     */
    public StringResponse remarkApply(String code, String employeeId, String remark) throws Exception {
        PairSet params = new PairSet();
        // Application code, employee id and remark are sent together in one POST to the
        // reimbursement log path.
        params.put("code", code);
        params.put("employeeId", employeeId);
        params.put("remark", remark);
        Request request = new Request("POST", "/detail/addReimburseApplyLog.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, StringResponse.class);
    }

    /**
     * queryBudgetOrderTagType
     */
    public OrderTagTypeListResponse queryBudgetOrderTagType(int companyId) throws Exception {
        PairSet params = new PairSet();
        // The int companyId becomes text by concatenation; this and queryOrderTagType4Select
        // differ only in path.
        params.put("companyId", "" + companyId);
        Request request = new Request("GET", "/detail/queryBudgetOrderTagType4Select.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, OrderTagTypeListResponse.class);
    }

    /**
     * queryOrderTagType4Select
     */
    public OrderTagTypeListResponse queryOrderTagType4Select(int companyId) throws Exception {
        PairSet params = new PairSet();
        params.put("companyId", "" + companyId);
        Request request = new Request("GET", "/detail/queryOrderTagType4Select.json", params);
        String str = http.sendRequestToGetResponse(request);
        OrderTagTypeListResponse result = mapper.readValue(str, OrderTagTypeListResponse.class);
        return result;
    }

    /**
     * 登录用车平台
     */
    public LoginHeyCarsResponse loginHeyCars(int employeeId, String businessTripId) throws Exception {
        PairSet params = new PairSet();
        // Both values become text by concatenation; a null businessTripId would be sent as the
        // text "null".
        params.put("employeeId", "" + employeeId);
        params.put("businessTripId", "" + businessTripId);
        Request request = new Request("GET", "/detail/loginHeyCars.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, LoginHeyCarsResponse.class);
    }

    /**
     * 查询用车订单
     */
    public UseCarsOrderListResponse queryUseCarOrder(UseCarQueryParam param) throws Exception {
        PairSet params = new PairSet();
        // The shared converter fills params from the query param, which are sent as a GET.
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        Request request = new Request("GET", "/detail/queryUseCarOrder.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, UseCarsOrderListResponse.class);
    }

    /**
     * 查询用车详情
     */
    public GetUseCarDetailResponse getUseCarDetail(String orderId) throws Exception {
        PairSet params = new PairSet();
        // Looks up the car order by orderId alone.
        params.put("orderId", orderId);
        Request request = new Request("GET", "/detail/getUseCarDetail.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetUseCarDetailResponse.class);
    }

    /**
     * 取消用车订单
     */
    public CancelUserCarOrderResponse cancelUserCarOrder(String orderId, String employeeId) throws Exception {
        PairSet params = new PairSet();
        params.put("orderId", orderId);
        params.put("employeeId", employeeId);
        // Cancels with a GET carrying the order and employee ids; the reply maps into its own
        // response class.
        Request request = new Request("GET", "/detail/cancelUserCarOrder.json", params);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, CancelUserCarOrderResponse.class);
    }
}

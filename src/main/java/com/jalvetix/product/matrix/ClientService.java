/*
 * Wraps a remote flight-order service. Each public method builds a Request, either through a
 * request class's static factory or directly from a path. It sends the Request with
 * Network.sendRequestAndGetResponse and turns the returned text into a typed response with the
 * mapper inherited from Service. The Host given to the constructor is passed to Service, and the
 * methods keep no other state, so they can be called in any order. No method catches exceptions,
 * so failures in sending or mapping reach the caller. setAlipass builds its Response from string
 * checks instead of the mapper.
 */
package com.jalvetix.product.matrix;

import com.jalvetix.core.Network;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.flight.domain.FlightOrder;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.request.CancelFlightOrder;
import com.jalvetix.flight.request.CommonAlipassRequest;
import com.jalvetix.flight.request.GetFlightInsuranceRequest;
import com.jalvetix.flight.request.GetFlightOrderDetailRequest;
import com.jalvetix.flight.request.GetFlightOrdersRequest;
import com.jalvetix.flight.request.GetFlightRequest;
import com.jalvetix.flight.response.BookFlightResponse;
import com.jalvetix.flight.response.GetContactUserResponse;
import com.jalvetix.flight.response.GetDeliveryResponse;
import com.jalvetix.flight.response.GetFlightInsuranceResponse;
import com.jalvetix.flight.response.GetFlightOrderDetailResponse;
import com.jalvetix.flight.response.GetFlightOrdersResponse;
import com.jalvetix.flight.response.GetFlightResponse;
import com.jalvetix.flight.response.GetMatrixFlightOrderResponse;
import com.jalvetix.hotel.domain.Host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClientService extends Service {

    public ClientService(Host host) {
        super(host);
    }

    /**
     * Pairs each operation with the method-name string given in its constructor, which
     * methodName() returns. Z_DUMB carries an empty string.
     */
    public static enum MatrixService {
        GET_FLIGHTS("getFlights"),
        GET_INSURANCE("getFlightInsurance"),
        BOOK_FLIGHT("bookFlight"),
        CANCEL_OREDER("cancelOrder"),
        GET_ORDER("getOrder"),
        GET_FLIGHT_ORDER_DETAIL("getFlightOrderDetail"),
        GET_CONTACT_USER("getContactUser"),
        GET_DELIVERY("getDelivery"),
        SET_ALIPASS("setAlipass"),
        SET_ORDER_STSTE("setOrderState"),
        Z_DUMB("");

        private final String methodName;

        private MatrixService(String methodName) {
            this.methodName = methodName;
        }

        public String methodName() {
            return methodName;
        }
    }

    /**
     * 添加 alipass
     *
     * @param orderId 订单号
     */
    public Response setAlipass(String type, String appId, String orderId) throws Exception {
        Request request = CommonAlipassRequest.alipass(type, appId, orderId);
        String str = Network.sendRequestAndGetResponse(request);
        Response response = new Response();
        // The outcome comes from plain substring checks on the raw body, not from parsing. Code 0
        // needs both the success marker and a 0 character anywhere in the text. For example, a
        // body with <success>Y</success> and a digit 0 gives code 0 and the added message, while a
        // body with <success>N</success> gives code 1.
        if (str.contains("<success>Y</success>")
                && str.contains("0")) {
            response.setCode(0);
            response.setMessage("添加成功");
        } else {
            response.setCode(1);
            response.setMessage("添加失败");
        }
        return response;
    }

    /**
     * 获取最近联系人
     */
    public GetContactUserResponse getContactUser(String userId) throws Exception {
        // The user id is placed straight into the path, so id 42 gives /user/42/contact.json. The
        // null third argument means no parameter set is attached.
        Request request = new Request("GET", "/user/" + userId + "/contact.json", null);
        String str = Network.sendRequestAndGetResponse(request);
        GetContactUserResponse response = mapper.readValue(str, GetContactUserResponse.class);
        return response;
    }

    /**
     * 修改订单状态
     */
    public Response setOrderState(String orderId, String ordererId) throws Exception {
        // Both ids go as named parameters of a POST to the confirming path. The reply is mapped to
        // the plain Response type.
        PairSet map = new PairSet();
        map.put("ordererId", ordererId);
        map.put("orderId", orderId);

        Request request = new Request("POST", "/chumener/flight/order/pay/confirming.json", map);
        String str = Network.sendRequestAndGetResponse(request);
        Response response = mapper.readValue(str, Response.class);
        return response;
    }

    /**
     * 取消订单
     */
    public Response cancelOrder(CancelFlightOrder.SmeRequestParameter smeRequestParameter) throws IOException {
        // The cancel request comes from the sme factory of CancelFlightOrder, which receives the
        // whole parameter object. Only IOException is declared.
        Request request = CancelFlightOrder.sme(smeRequestParameter);
        String str = Network.sendRequestAndGetResponse(request);
        Response response = mapper.readValue(str, Response.class);
        return response;
    }

    /**
     * 查询机票
     *
     * @param depCityCode 出发地
     * @param arrCityCode 目的地
     * @param depDate 起飞时间
     */
    public GetFlightResponse getFlights(String depCityCode, String arrCityCode, Calendar depDate, String userId) throws Exception {
        // depDate and userId are handed to the matrix request factory together with both city
        // codes. Building the query from them happens there, not here.
        Request request = GetFlightRequest.matrix(depCityCode, arrCityCode, depDate, userId);
        String str = Network.sendRequestAndGetResponse(request);
        GetFlightResponse response = mapper.readValue(str, GetFlightResponse.class);
        return response;
    }

    /**
     * 获取配送信息
     */
    public GetDeliveryResponse getDelivery() throws Exception {
        Request request = new Request("/chumener/flight/order/bill/delivery.json");
        String str = Network.sendRequestAndGetResponse(request);
        GetDeliveryResponse response = mapper.readValue(str, GetDeliveryResponse.class);
        return response;
    }

    /**
     * 预定机票
     */
    public BookFlightResponse bookFlight(BookFlightRequest.MatrixRequestParameter matrixRequestParameter)
            throws Exception {
        Request request = BookFlightRequest.matrix(matrixRequestParameter);
        String str = Network.sendRequestAndGetResponse(request);
        BookFlightResponse response = mapper.readValue(str, BookFlightResponse.class);
        return response;
    }

    /**
     * 获取矩阵机票的所有保险公司列表信息
     */
    public GetFlightInsuranceResponse getFlightInsurance() throws Exception {
        Request request = GetFlightInsuranceRequest.matrix();
        String str = Network.sendRequestAndGetResponse(request);
        GetFlightInsuranceResponse response = mapper.readValue(str, GetFlightInsuranceResponse.class);
        return response;
    }

    /**
     * 获取机票订单列表
     */
    public List<FlightOrder> getFlightOrders()
            throws Exception {
        // Starts with an empty list, so a non-zero response code returns an empty list instead of
        // null. On code 0 the list is replaced by the page content nested under the response's
        // data and result.
        List<FlightOrder> list = new ArrayList<FlightOrder>();
        Request request = GetFlightOrdersRequest.sme();
        String str = Network.sendRequestAndGetResponse(request);
        GetFlightOrdersResponse response = mapper.readValue(str, GetFlightOrdersResponse.class);
        if (response.getCode() == 0) {
            list = response.getData().getResult().getPageContent();
        }
        return list;
    }

    public GetFlightOrderDetailResponse getFlightOrderDetail(String orderId) throws IOException {
        Request request = GetFlightOrderDetailRequest.getMatrixRequest(orderId);
        String result = Network.sendRequestAndGetResponse(request);
        GetFlightOrderDetailResponse response = mapper.readValue(result, GetFlightOrderDetailResponse.class);
        return response;
    }

    /**
     * 查询矩阵机票订单
     *
     * @param ordererId 下单id
     */
    public GetMatrixFlightOrderResponse getOrder(String ordererId) throws IOException {
        // Looks up orders by orderer id through the matrix factory of GetFlightOrdersRequest.
        // getFlightOrders uses the sme factory of the same class and takes no id.
        Request request = GetFlightOrdersRequest.matrix(ordererId);
        String str = Network.sendRequestAndGetResponse(request);
        GetMatrixFlightOrderResponse response = mapper.readValue(str, GetMatrixFlightOrderResponse.class);
        return response;
    }

}

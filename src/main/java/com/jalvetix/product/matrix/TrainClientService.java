/*
 * Wraps a remote train-ticket service. Every public method builds a Request with a static matrix
 * factory of a request class, sends it with Network.sendRequestAndGetResponse, and maps the
 * returned text to a typed response with the mapper inherited from Service. Most methods log the
 * raw body with Logger.e before mapping; getPayToken logs only that a response arrived.
 * getInsurance alone edits the body, removing one comma before mapping. The methods share no state
 * beyond the Host given to Service, and exceptions from sending or mapping propagate to the
 * caller.
 */
package com.jalvetix.product.matrix;

import com.jalvetix.common.response.GetInsuranceResponse;
import com.jalvetix.core.Network;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.matrix.train.response.GetOrderQueueCountResponse;
import com.jalvetix.matrix.train.response.GetPayTokenResponse;
import com.jalvetix.matrix.train.response.GetRefundVerifycodeResponse;
import com.jalvetix.matrix.train.response.GetTicketPriceResponse;
import com.jalvetix.matrix.train.response.GetTrainScheduleResponse;
import com.jalvetix.matrix.train.response.GetTrainSheetResponse;
import com.jalvetix.matrix.train.response.MatrixSubmitOrderResponse;
import com.jalvetix.matrix.train.response.OrderBulkSearchResponse;
import com.jalvetix.matrix.train.response.RequestRefundResponse;
import com.jalvetix.train.param.GetInsuranceParam;
import com.jalvetix.train.request.CancelOrderRequest;
import com.jalvetix.train.request.ConfirmRefundRequest;
import com.jalvetix.train.request.GetOrderQueueRequest;
import com.jalvetix.train.request.GetPayTokenRequest;
import com.jalvetix.train.request.GetRefundVerifycodeRequest;
import com.jalvetix.train.request.GetServiceFeeRequest;
import com.jalvetix.train.request.GetTicketPriceRequest;
import com.jalvetix.train.request.GetTrainScheduleRequest;
import com.jalvetix.train.request.GetTrainSheetsRequest;
import com.jalvetix.train.request.OrderBulkSearchRequest;
import com.jalvetix.train.request.RefundTicketsRequest;
import com.jalvetix.train.request.SubmitOrderRequest;
import com.jalvetix.train.request.SwitchRequest;
import com.jalvetix.utils.Logger;

import org.apache.commons.lang3.StringUtils;

public class TrainClientService extends Service {

    public TrainClientService(Host host) {
        super(host);
    }

    /**
     * Pairs each operation with the method-name string set in its constructor, which methodName()
     * returns. Every string except REFUND_TICKET's names a public method of this class.
     */
    public static enum MatrixService {
        REFUND_TICKET("refundTicket"),
        SEARCH_ORDERS("searchOrders"),
        GET_TRAIN_SHEETS("getTrainSheets"),
        Get_INSURANCE("getInsurance"),
        GET_ORDER_QUEUE_COUNT("getOrderQueueCount"),
        SUBMIT_ORDER("submitOrder"),
        GET_PAY_TOKEN("getPayToken"),
        CANCEL_ORDER("cancelOrder"),
        GET_REFUND_VERIFY_CODE("getRefundVerifyCode"),
        REQUEST_REFUND("requestRefund"),
        CONFIRM_REFUND("confirmRefund"),
        GET_TRAIN_SCHEDULE("getTrainSchedule"), // 获取列车时刻表
        GET_SWITCH("getSwitch"),
        GET_TICKET_PRICE("getTicketPrice");     // 获取票价

        private final String methodName;

        private MatrixService(String methodName) {
            this.methodName = methodName;
        }

        public String methodName() {
            return methodName;
        }
    }

    /**
     * 获取列车时刻表
     */
    public GetTrainScheduleResponse getTrainSchedule(String trainNo) throws Exception {
        // The train number is the only input, and the matrix factory builds the whole request from
        // it.
        Request request = GetTrainScheduleRequest.matrix(trainNo);
        String responseStr = Network.sendRequestAndGetResponse(request);
        // The raw body is logged before mapping, so it is on record even when mapping then fails.
        Logger.e("getTrainSchedule() -- responseStr is " + responseStr);

        GetTrainScheduleResponse response = mapper.readValue(responseStr, GetTrainScheduleResponse.class);
        return response;
    }

    /**
     * 获取车票信息
     */
    public GetTrainSheetResponse getTrainSheets(GetTrainSheetsRequest.MatrixTrainSheetsParam param) throws Exception {
        Logger.e("getTrainSheets() -- start");
        Request request = GetTrainSheetsRequest.matrix(param);
        // Logs the built URL as well as the response, so the exact query sent for a sheet search
        // can be compared with what came back.
        Logger.e("getTrainSheets() -- request.getUrl() is " + request.getUrl());

        String responseStr = Network.sendRequestAndGetResponse(request);
        Logger.e("getTrainSheets() -- responseStr is " + responseStr);

        GetTrainSheetResponse response = mapper.readValue(responseStr, GetTrainSheetResponse.class);
        return response;
    }

    /**
     * 提交矩阵火车票订单
     */
    public MatrixSubmitOrderResponse submitOrder(SubmitOrderRequest.MatrixSubmitOrderParams param) throws Exception {
        // The whole parameter object goes to the matrix factory. The reply maps to the
        // matrix-specific submit response, not the plain Response.
        Request request = SubmitOrderRequest.matrix(param);
        String responseStr = Network.sendRequestAndGetResponse(request);
        Logger.e("submitOrder() -- responseStr is " + responseStr);

        MatrixSubmitOrderResponse response = mapper.readValue(responseStr, MatrixSubmitOrderResponse.class);
        return response;
    }

    /**
     * 获取矩阵火车票退票验证码
     */
    public GetRefundVerifycodeResponse getRefundVerifyCode(String businessNo) throws Exception {
        // Keyed only by the business number; the reply maps to the verify-code response type.
        Request request = GetRefundVerifycodeRequest.matrix(businessNo);
        String responseStr = Network.sendRequestAndGetResponse(request);
        Logger.e("getRefundVerifyCode() -- responseStr is " + responseStr);

        GetRefundVerifycodeResponse response = mapper.readValue(responseStr, GetRefundVerifycodeResponse.class);
        return response;
    }

    /**
     * 获取矩阵火车退票申请
     */
    public RequestRefundResponse requestRefund(String businessNo, String ticketNo, String verifyCode) throws Exception {
        // The business number, ticket number and verify code all go to RefundTicketsRequest's
        // matrix factory. The body is mapped without being logged.
        Request request = RefundTicketsRequest.matrix(businessNo, ticketNo, verifyCode);
        String responseStr = Network.sendRequestAndGetResponse(request);
        RequestRefundResponse response = mapper.readValue(responseStr, RequestRefundResponse.class);
        return response;
    }

    /**
     * 获取矩阵火车退票确认
     */
    public Response confirmRefund(String businessNo, String ticketKey) throws Exception {
        // Keyed by the business number and a ticket key; the reply maps to the plain Response
        // type.
        Request request = ConfirmRefundRequest.matrix(businessNo, ticketKey);
        String responseStr = Network.sendRequestAndGetResponse(request);
        Logger.e("confirmRefund() -- responseStr is " + responseStr);

        Response response = mapper.readValue(responseStr, Response.class);
        return response;
    }

    /**
     * 获取矩阵保险价格
     */
    public GetInsuranceResponse getInsurance(GetInsuranceParam param) throws Exception {
        // The request comes from GetServiceFeeRequest's matrix factory, built from the insurance
        // parameters.
        Request request = GetServiceFeeRequest.matrix(param);
        String responseStr = Network.sendRequestAndGetResponse(request);
        Logger.e("getInsurance() -- responseStr is " + responseStr);

        // A null or empty body skips the edit and reaches the mapper unchanged.
        if (StringUtils.isNotEmpty(responseStr)) {
            // 去掉第一个 "]," 中的逗号
            StringBuilder stringBuilder = new StringBuilder(responseStr);
            // Only the first "]," is touched: delete(i + 1, i + 2) drops the single character
            // right after that bracket. For example, x],y],z becomes x]y],z, and a body with no
            // "]," keeps its text.
            int i = stringBuilder.indexOf("],");
            if (i != -1) {
                stringBuilder.delete(i + 1, i + 2);
            }
            responseStr = stringBuilder.toString();
            Logger.e("getInsurance() -- after update, responseStr is " + responseStr);
        }

        GetInsuranceResponse response = mapper.readValue(responseStr, GetInsuranceResponse.class);
        return response;
    }

    /**
     * 获取矩阵火车票订单列表
     */
    public OrderBulkSearchResponse searchOrders(String userId) throws Exception {
        // The user id is the only input; the reply maps to the bulk order search response.
        Request request = OrderBulkSearchRequest.matrix(userId);
        String responseStr = Network.sendRequestAndGetResponse(request);
        Logger.e("searchOrders() -- responseStr is " + responseStr);

        OrderBulkSearchResponse response = mapper.readValue(responseStr, OrderBulkSearchResponse.class);
        return response;
    }

    /**
     * 获取矩阵火车票取消订单
     */
    public Response cancelOrder(String businessNo) throws Exception {
        // Maps to the plain Response and does not log the body, so a failed mapping leaves no copy
        // of the body here.
        Request request = CancelOrderRequest.matrix(businessNo);
        String responseStr = Network.sendRequestAndGetResponse(request);
        Response response = mapper.readValue(responseStr, Response.class);
        return response;
    }

    /**
     * 获取矩阵火车票订单排队人数
     */
    public GetOrderQueueCountResponse getOrderQueueCount() throws Exception {
        // Takes no input; the matrix factory supplies the whole request.
        Request request = GetOrderQueueRequest.matrix();
        String responseStr = Network.sendRequestAndGetResponse(request);
        Logger.e("getOrderQueueCount() -- responseStr is " + responseStr);

        GetOrderQueueCountResponse response = mapper.readValue(responseStr, GetOrderQueueCountResponse.class);
        return response;
    }

    /**
     * 获取矩阵火车票token
     */
    public GetPayTokenResponse getPayToken(String businessNo) throws Exception {
        Request request = GetPayTokenRequest.matrix(businessNo);
        String responseStr = Network.sendRequestAndGetResponse(request);
        // Unlike the other logging methods, this one writes a fixed message, and the body itself
        // never reaches the log.
        Logger.e("getPayToken() -- response received");

        GetPayTokenResponse response = mapper.readValue(responseStr, GetPayTokenResponse.class);
        return response;
    }

    /**
     * 获取开关状态
     * */
    public Response getSwitch() throws Exception {
    	// The reply is mapped to the plain Response type rather than a dedicated response class.
    	Request request = SwitchRequest.matrix();
    	String responseStr = Network.sendRequestAndGetResponse(request);
    	Logger.e("getSwitch() -- responseStr is " + responseStr);
    	
    	Response response = mapper.readValue(responseStr, Response.class);
    	return response;
    }

    /**
     * 获取票价
     */
    public GetTicketPriceResponse getTicketPrice(GetTicketPriceRequest.MatrixGetTicketPriceParam param) throws Exception {
        // The price parameters go to the matrix factory, and the reply is mapped without being
        // logged.
        Request request = GetTicketPriceRequest.matrix(param);
        String responseStr = Network.sendRequestAndGetResponse(request);
        GetTicketPriceResponse response = mapper.readValue(responseStr, GetTicketPriceResponse.class);
        return response;
    }

}

/*
 * Client for the train-ticket endpoints. Each public method builds a Request, through a request
 * factory or (in qiangpiao) directly, sends it over the http object inherited from Service, and
 * turns the reply into a typed response. Most methods read the reply as text and map it into their
 * response class with mapper; login and checkLogin instead take the raw stream and hand it to
 * Parser.parse. The test drives the login sequence: getVerifyCode yields a utoken and an encoded
 * image, the token and the user's typed code go to login, and checkLogin then reports the session.
 */
package com.jalvetix.product.sme;

import com.jalvetix.common.response.GetServiceResponse;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Parser;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.matrix.train.response.SubmitOrderResponse;
import com.jalvetix.train.param.PurchaseOrderParam;
import com.jalvetix.train.param.ResignTicketParam;
import com.jalvetix.train.request.CheckLoginRequest;
import com.jalvetix.train.request.CheckOrderDetailRequest;
import com.jalvetix.train.request.ConfirmPaymentRequest;
import com.jalvetix.train.request.Get12306AccountRequest;
import com.jalvetix.train.request.GetRefundInfoRequest;
import com.jalvetix.train.request.GetResignFeeRequest;
import com.jalvetix.train.request.GetServiceFeeRequest;
import com.jalvetix.train.request.GetStationListRequest;
import com.jalvetix.train.request.GetTrainSheetsRequest;
import com.jalvetix.train.request.GetVerifycodeRequest;
import com.jalvetix.train.request.LoginRequest;
import com.jalvetix.train.request.PayActionRequest;
import com.jalvetix.train.request.PrepareOrderRequest;
import com.jalvetix.train.request.PurchaseOrderRequest;
import com.jalvetix.train.request.QueryOrderRequest;
import com.jalvetix.train.request.RefundTicketsRequest;
import com.jalvetix.train.request.RefundVerifycodeRequest;
import com.jalvetix.train.request.ResignTicketRequest;
import com.jalvetix.train.response.Get12306AccountResponse;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.train.response.GetOrderDetailResponse;
import com.jalvetix.train.response.GetRefundInfoResponse;
import com.jalvetix.train.response.GetResignFeeResponse;
import com.jalvetix.train.response.GetStationListResponse;
import com.jalvetix.train.response.GetTrainOrderListResponse;
import com.jalvetix.train.response.GetVerifycodeResponse;
import com.jalvetix.train.response.PayInfoResponse;
import com.jalvetix.train.response.PrepareOrderResponse;
import com.jalvetix.train.response.QiangpiaoFeeRes;
import com.jalvetix.train.response.RefundVerifycodeResponse;
import com.jalvetix.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The Host is handed to Service, which supplies the http and mapper objects every method uses.
 * Failures from sending or reading propagate to the caller unchanged. Nothing here checks the
 * reply's code, so a server-side error arrives only inside the returned object.
 */
public class TrainClientService extends Service {

	public TrainClientService(Host host) {
		super(host);
	}

	/**
	 * The reply's data carries a utoken and the code image as Base64 text, which VerifyCodeDialog
	 * decodes; both the token and the user's reading of the image are then passed to login.
	 */
	public GetVerifycodeResponse getVerifyCode() throws IOException {
		Request request = GetVerifycodeRequest.sme();
		String text = http.sendRequestToGetResponse(request);
		GetVerifycodeResponse response = mapper.readValue(text, GetVerifycodeResponse.class);
		return response;
	}

	/**
	 * Reads the reply as a stream and lets Parser.parse build a plain Response, so the caller
	 * checks getCode(); the test treats 0 as success.
	 */
	public Response login(String token, String verifyCode) throws IOException {
		Request request = LoginRequest.sme(token, verifyCode);
		InputStream stream = http.sendRequest(request);
		Response response = Parser.parse(stream);
		return response;
	}

	/**
	 * 获取服务器所有的站点信息
	 * **/
	public GetStationListResponse getStationList() throws IOException{
		Request request = GetStationListRequest.getRequest();
		String text = http.sendRequestToGetResponse(request);
		GetStationListResponse response = mapper.readValue(text, GetStationListResponse.class);
		return response;
	}

	/**
	 * 检查登录态
	 * */
	public Response checkLogin() throws IOException {
		// Takes no token, so the test calls login on this same service first and then expects code
		// 0.
		Request request = CheckLoginRequest.getRequest();
		InputStream stream = http.sendRequest(request);
		Response response = Parser.parse(stream);
		return response;
	}
	
	public GetLeftTicketResponse getTrainSheets(String token, String depStationCode, String arrivalStationCode, String departDate) throws IOException {
		Request request = GetTrainSheetsRequest.sme(token, depStationCode, arrivalStationCode, departDate);
		String text = http.sendRequestToGetResponse(request);
		GetLeftTicketResponse response = mapper.readValue(text, GetLeftTicketResponse.class);
		return response;
	}

	/**
	 * Passes its fourteen strings unchanged and in the same order to
	 * PrepareOrderRequest.getRequest, so the two parameter lists must stay aligned; since every
	 * parameter is a String, a swapped pair still compiles.
	 */
	public PrepareOrderResponse prepareOrder(
			String token, 
			String trainNumber,
			String trainId, 
			String date,
			String fromStationName, 
			String toStationName,
			String trainFromStationCode, 
			String trainFromStationName,
			String trainToStationCode, 
			String trainToStationName,
			String trainDepatureTime, 
			String trainArrivalTime,
			String trainDuration, 
			String addition) throws IOException {

		Request request = PrepareOrderRequest.getRequest(token, 
				trainNumber, 
				trainId, 
				date, 
				fromStationName, 
				toStationName, 
				trainFromStationCode, 
				trainFromStationName, 
				trainToStationCode, 
				trainToStationName, 
				trainDepatureTime, 
				trainArrivalTime, 
				trainDuration, 
				addition);
		
		String text = http.sendRequestToGetResponse(request);
		PrepareOrderResponse response = mapper.readValue(text, PrepareOrderResponse.class);
		return response;
	}
	
	public SubmitOrderResponse submitOrder(PurchaseOrderParam param) throws IOException {
		Request request = PurchaseOrderRequest.sme(param);
		request.getUrl();
		String text = http.sendRequestToGetResponse(request);
		return mapper.readValue(text, SubmitOrderResponse.class);
	}
	
	public PayInfoResponse getPayInfo(String payTypeCode, String orderId) throws IOException {
		Request request = PayActionRequest.sme(payTypeCode, orderId);
		String result = http.sendRequestToGetResponse(request);
		return mapper.readValue(result, PayInfoResponse.class);
	}
	
	/**
	 * Maps into the generic Response rather than a specialised type, so the caller gets little
	 * more than getCode.
	 */
	public Response confirmPayment(String orderId) throws IOException {
		Request request = ConfirmPaymentRequest.sme(orderId);
		String result = http.sendRequestToGetResponse(request);
		return mapper.readValue(result, Response.class);
	}
	
	/**
	 * pageIndex travels as a String, not a number; getPendingOrderList maps into the same
	 * GetTrainOrderListResponse type.
	 */
	public GetTrainOrderListResponse getOrderList(String pageIndex, String ordererId) throws IOException {
		Request request = QueryOrderRequest.getRequest(pageIndex, ordererId);
		String result = http.sendRequestToGetResponse(request);
		return mapper.readValue(result, GetTrainOrderListResponse.class);
	}

	/**
	 * Uses a separate factory, QueryOrderRequest.smePending, which takes the assessor id, a
	 * business flag, a status and a data type.
	 */
	public GetTrainOrderListResponse getPendingOrderList(String pageIndex, String assessorId, boolean isForBusiness, String status, String dataType) throws IOException {
		Request request = QueryOrderRequest.smePending(pageIndex, assessorId, isForBusiness, status, dataType);
		String text = http.sendRequestToGetResponse(request);
		return mapper.readValue(text, GetTrainOrderListResponse.class);
	}

	/**
	 * The raw reply is logged before mapping, so the text still appears in the log when mapping
	 * then throws.
	 */
	public GetOrderDetailResponse getOrderDetail(String orderId) throws IOException{
		Request request = CheckOrderDetailRequest.getRequestNew(orderId);
		String result = http.sendRequestToGetResponse(request);
		Logger.e("getOrderDetail() -- result is " + result);

		return mapper.readValue(result, GetOrderDetailResponse.class);
	}
	
	/**
	 * Takes isBusiness as a String, whereas getRefundInfo and getResignFee take a boolean
	 * isBusiness.
	 */
	public GetServiceResponse getServiceFee(String isBusiness, String ordererId) throws IOException {
		Request request = GetServiceFeeRequest.sme(isBusiness, ordererId);
		String result = http.sendRequestToGetResponse(request);
		GetServiceResponse response = mapper.readValue(result, GetServiceResponse.class);
		return response;
	}
	
	/**
	 * Passes both code lists, the captcha code and the reason to RefundTicketsRequest.sme
	 * unchanged, and maps the reply to the generic Response.
	 */
	public Response refundTicket(List<String> orderCodes, List<String> tiketCodes, String captchaCode, String refundReason) throws IOException{
		Request request = RefundTicketsRequest.sme(orderCodes, tiketCodes, captchaCode, refundReason);
		String result = http.sendRequestToGetResponse(request);
		Response response = mapper.readValue(result, Response.class);
		return response;
	}
	
	/**
	 * This is the only method declaring Exception rather than IOException, so callers must catch
	 * or rethrow Exception. Its reply shares SubmitOrderResponse with submitOrder.
	 */
	public SubmitOrderResponse resignTicket(ResignTicketParam param) throws Exception {
		Request request = ResignTicketRequest.sme(param);
		String result = http.sendRequestToGetResponse(request);
		SubmitOrderResponse response = mapper.readValue(result, SubmitOrderResponse.class);
		return response;
	}
	
	/**
	 * Logs a start marker and then the raw reply around the send, so a request that stalls or
	 * fails shows up in the log.
	 */
	public RefundVerifycodeResponse getRefundVerifycode(String orderCode) throws IOException {
		Logger.e("getRefundVerifycode() -- start");
		Request request = RefundVerifycodeRequest.sme(orderCode);
		String result = http.sendRequestToGetResponse(request);
		Logger.e("getRefundVerifycode() -- result is " + result);
		RefundVerifycodeResponse response = mapper.readValue(result, RefundVerifycodeResponse.class);
		return response;
	}
	
	public GetRefundInfoResponse getRefundInfo(List<String> orderCodes, List<String> ticketCodes, boolean isBusiness) throws IOException {
		Request request = GetRefundInfoRequest.sme(orderCodes, ticketCodes, isBusiness);
		
		String result = http.sendRequestToGetResponse(request);
		GetRefundInfoResponse response = mapper.readValue(result, GetRefundInfoResponse.class);
		return response;
	}
	
	/**
	 * Takes a single orderCode but a list of ticket codes; newPrice goes to GetResignFeeRequest as
	 * is.
	 */
	public GetResignFeeResponse getResignFee(String orderCode, List<String> ticketCodes, double newPrice, boolean isBusiness) throws IOException {
		Request request = GetResignFeeRequest.sme(orderCode, ticketCodes, newPrice, isBusiness);
		String result = http.sendRequestToGetResponse(request);
		return mapper.readValue(result, GetResignFeeResponse.class);
	}

	public Get12306AccountResponse get12306Account() throws IOException {
		Request request = Get12306AccountRequest.sme();
		String result = http.sendRequestToGetResponse(request);
		return mapper.readValue(result, Get12306AccountResponse.class);
	}

	/**
	 * Builds its Request directly: a GET to /sme/extra/qiangpiao/fee.json with one parameter,
	 * price, taken verbatim from the caller's string.
	 */
	public QiangpiaoFeeRes qiangpiao(String price) throws IOException {
		PairSet params = new PairSet();
		params.put("price", price);
		Request request = new Request("GET", "/sme/extra/qiangpiao/fee.json", params);
		String result = http.sendRequestToGetResponse(request);
		return mapper.readValue(result, QiangpiaoFeeRes.class);
	}
	
	/**
	 * Each string equals the name of a public method of this class, and getStationList is the one
	 * method without a constant. Renaming a method leaves its string stale unless the constant is
	 * changed too.
	 */
	public enum TrainServiceType {
		
		SUBMIT_ORDER("submitOrder"),
		RESIGN_TICKET("resignTicket"),
		GET_PAY_INFO("getPayInfo"),
		
		PREPARE_ORDER("prepareOrder"),
		GET_TRAIN_SHEETS("getTrainSheets"),
		CHECK_LOG_IN("checkLogin"),
		LOG_IN("login"),
		GET_ORDER_DETAIL("getOrderDetail"),
		GET_SERVICE_FEE("getServiceFee"),
		REFUND_TICKET("refundTicket"),
		GET_VERIFY_CODE("getVerifyCode"),
		GET_ORDER_LIST("getOrderList"),
		GET_PENDING_ORDER_LIST("getPendingOrderList"),
		GET_REFUND_VERIFY_CODE("getRefundVerifycode"),
		GET_REFUND_INFO("getRefundInfo"), 
		CONFIRM_PAYMENT("confirmPayment"),
		GET_RESIGN_FEE("getResignFee"),
		GET_12306_ACCOUNT("get12306Account"),
		QIANGPIAO("qiangpiao");
		
		private String methodName;
		
		TrainServiceType(String name) {
			this.methodName = name;
		}
		
		public String getMethodName() {
			return methodName;
		}
	}
}

/*
 * Retrofit interface for the car-service endpoints: each method issues a GET, turns its arguments
 * into query parameters and returns an RxJava2 Observable of the Gson-parsed response, with the
 * implementation built by HttpManage.
 */
package com.jalvetix.smeclient.httpApi;

import com.jalvetix.taxi.response.CancelUserCarOrderResponse;
import com.jalvetix.taxi.response.GetUseCarDetailResponse;
import com.jalvetix.taxi.response.LoginHeyCarsResponse;
import com.jalvetix.taxi.response.UseCarsOrderListResponse;

import io.reactivex.Observable;

import retrofit2.http.HTTP;
import retrofit2.http.Query;

public interface HttpApi {

    @HTTP(method = "GET", path = "/detail/getUseCarDetail.json")
    Observable<GetUseCarDetailResponse> getUseCarDetail(@Query("orderId") String id);

    /**
     * Query keys keep the param[...] form, so a call with pageIndex 2 and pageSize 10 sends
     * param[pageIndex]=2 and param[pageSize]=10 alongside the employee and business flags.
     */
    @HTTP(method = "GET", path = "/detail/queryUseCarOrder.json")
    Observable<UseCarsOrderListResponse> queryUseCarOrder(@Query("param[employeeId]") String employeeId, @Query("param[forBusiness]") String forBusiness, @Query("param[pageIndex]") int pageIndex, @Query("param[pageSize]") int pageSize);

    /**
     * Cancellation also goes out as a GET, identified by order id plus employee id.
     */
    @HTTP(method = "GET", path = "/detail/cancelUserCarOrder.json")
    Observable<CancelUserCarOrderResponse> cancelUserCarOrder(@Query("orderId") String orderid, @Query("employeeId") String employeeId);

    @HTTP(method = "GET", path = "/detail/loginHeyCars.json")
    Observable<LoginHeyCarsResponse> loginHeyCars(@Query("employeeId") String employeeId, @Query("businessTripId")String businessTripId);

    /**
     * Same path as loginHeyCars but without businessTripId, so that key is simply absent from the
     * query.
     */
    @HTTP(method = "GET", path = "/detail/loginHeyCars.json")
    Observable<LoginHeyCarsResponse> loginHeyCarsForPersonal(@Query("employeeId") String employeeId);

}

/*
 * Builds order-submit POSTs for two back ends. sme reads a SubmitOrderParam, serialises its
 * passenger lists to JSON strings, and adds train, station, timing and orderer fields plus one
 * repeated key per tag and per extra fee. matrix starts from the PairSet returned by
 * ParamUtils.getCommonParams(null), adds snake_case trip and contact fields and the passenger list
 * that MatrixSubmitOrderParams serialises with Jackson, then logs the URL and train number.
 * MatrixSubmitOrderParams and MatrixPassenger are plain holders that the caller fills before
 * calling matrix.
 */
package com.jalvetix.train.request;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.ServiceFee;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.matrix.train.param.ParamUtils;
import com.jalvetix.train.param.SubmitOrderParam;
import com.jalvetix.utils.Logger;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SubmitOrderRequest {

    /**
     * Form keys read by sme(); the string values are the parameter names the server expects.
     */
    private static final String KEY_TOKEN            =    "utoken";
    private static final String KEY_TRAIN_NUMBER     =    "trainNumber";
    private static final String KEY_TRAIN_ID         =    "trainId";
    private static final String KEY_DATE             =    "date";
    private static final String KEY_FROM_STATION_NAME = "fromStationName";
    private static final String KEY_TO_STATION_NAME = "toStationName";
    private static final String KEY_TRAIN_FROM_STATION_CODE = "trainFromStationCode";
    private static final String KEY_TRAIN_FROM_STATION_NAME = "trainFromStationName";
    private static final String KEY_TRAIN_TO_STATION_CODE = "trainToStationCode";
    private static final String KEY_TRAIN_TO_STATION_NAME = "trainToStationName";
    private static final String KEY_TRAIN_DEPARTURE_TIME = "trainDepatureTime";
    private static final String KEY_TRAIN_ARRIVAL_TIME = "trainArrivalTime";
    private static final String KEY_TRAIN_DURATION = "trainDuration";
    private static final String KEY_ORDERER_EMPLOYEE_ID = "ordererEmployeeId";
    private static final String KEY_PASSENGER_EMPLOYEES = "passengerEmployees";
    private static final String KEY_PASSENGER_CUSTOMERS = "passengerCustomers";
    private static final String KEY_PWD = "pwd";

    public static final Request sme(SubmitOrderParam param) {
        PairSet paramMap = new PairSet();

        // A serialisation failure is printed and that key is left out, so the request is still
        // built without the failed passenger list.
        try {
            paramMap.put(KEY_PASSENGER_EMPLOYEES, param.getPassengerEmployeesAsJson());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            paramMap.put(KEY_PASSENGER_CUSTOMERS, param.getPassengerCustomersAsJson());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        paramMap.put(KEY_PWD, param.getPassword());
        paramMap.put(KEY_TRAIN_NUMBER, param.getTrainNumber());
        paramMap.put(KEY_TRAIN_ID, param.getTrainId());
        paramMap.put(KEY_DATE, param.getDate());
        // Station names are trimmed, and a null name becomes "", while codes, times and ids are
        // sent as the getters return them.
        paramMap.put(KEY_FROM_STATION_NAME, StringUtils.trimToEmpty(param.getFromStationName()));
        paramMap.put(KEY_TO_STATION_NAME, StringUtils.trimToEmpty(param.getToStationName()));
        paramMap.put(KEY_TRAIN_FROM_STATION_CODE, param.getTrainFromStationCode());
        paramMap.put(KEY_TRAIN_FROM_STATION_NAME, StringUtils.trimToEmpty(param.getTrainFromStationName()));
        paramMap.put(KEY_TRAIN_TO_STATION_CODE, param.getTrainToStationCode());
        paramMap.put(KEY_TRAIN_TO_STATION_NAME, StringUtils.trimToEmpty(param.getTrainToStationName()));
        paramMap.put(KEY_TRAIN_DEPARTURE_TIME, param.getTrainDepatureTime());
        paramMap.put(KEY_TRAIN_ARRIVAL_TIME, param.getTrainArrivalTime());
        paramMap.put(KEY_TRAIN_DURATION, param.getTrainDuration());
        paramMap.put(KEY_ORDERER_EMPLOYEE_ID, param.getOrdererEmployeeId());
        List<OrderTag> tags = param.getSelectTags();
        // Each selected tag adds one more tagIds[] pair, so two tags produce two entries under
        // that key. A null or empty list adds none.
        if (tags != null && !tags.isEmpty()) {
            for (OrderTag orderTag : tags) {
                paramMap.put("tagIds[]", orderTag.getId());
            }
        }

        // Service fees follow the same pattern, with one extraFeeCodes[] pair for each fee code.
        List<ServiceFee> fees = param.getServiceFees();
        if (fees != null && !fees.isEmpty()) {
            for (ServiceFee serviceFee : fees) {
                paramMap.put("extraFeeCodes[]", serviceFee.getCode());
            }
        }
        Request request = new Request("POST", "/sme/train/order/submit.json", paramMap);
        return request;
    }

    public static final Request matrix(MatrixSubmitOrderParams param) {
        // The common parameters are created first, and the trip fields below are added to that
        // same map.
        PairSet paramMap = ParamUtils.getCommonParams(null);
        paramMap.put("from_station_code", param.getFromStationCode());
        paramMap.put("from_station_name", param.getFromStationName());
        paramMap.put("to_station_code", param.getToStationCode());
        paramMap.put("to_station_name", param.getToStationName());
        paramMap.put("date", param.getStartDate());
        paramMap.put("train_number", param.getTrainNumber());
        paramMap.put("departure_time", param.getDepartureTime());
        // Reads the isFree field directly: true sends "Y" and false sends "N".
        if (param.isFree) {
            paramMap.put("is_free", "Y");
        } else {
            paramMap.put("is_free", "N");
        }
        paramMap.put("uid", param.getUserId());
        paramMap.put("pay_channel", param.getPayChannel());
        paramMap.put("user_mobile", param.getContactPhone());
        // getPassengersAsJson declares Exception, so the general catch is needed too. On any
        // failure the passengers key is omitted and the request is still returned.
        try {
            paramMap.put("passengers", param.getPassengersAsJson());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = new Request("POST", "/pur/order/submit.json", paramMap);

        // Logs the URL and the train number at error level.
        Logger.e("matrix() -- reqeust.getUrl is " + request.getUrl());
        Logger.e("matrix() -- train_number is " + param.getTrainNumber());
        return request;
    }

    public final static class MatrixSubmitOrderParams {
        private String fromStationCode;
        private String fromStationName;
        private String toStationCode;
        private String toStationName;
        private String startDate;
        private String trainNumber;
        private String departureTime;
        private String credentialNo;
        private String userId;
        /**
         * isFree defaults to false, so a holder left unset sends is_free=N.
         */
        private boolean isFree;
        private String payChannel;
        private String contactPhone;
        private List<MatrixPassenger> passengers;

        public String getFromStationCode() {
            return fromStationCode;
        }

        public void setFromStationCode(String fromStationCode) {
            this.fromStationCode = fromStationCode;
        }

        public String getFromStationName() {
            return fromStationName;
        }

        public void setFromStationName(String fromStationName) {
            this.fromStationName = fromStationName;
        }

        public String getToStationCode() {
            return toStationCode;
        }

        public void setToStationCode(String toStationCode) {
            this.toStationCode = toStationCode;
        }

        public String getToStationName() {
            return toStationName;
        }

        public void setToStationName(String toStationName) {
            this.toStationName = toStationName;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getTrainNumber() {
            return trainNumber;
        }

        public void setTrainNumber(String trainNumber) {
            this.trainNumber = trainNumber;
        }

        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean free) {
            isFree = free;
        }

        public String getCredentialNo() {
            return credentialNo;
        }

        public void setCredentialNo(String credentialNo) {
            this.credentialNo = credentialNo;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setPassengers(List<MatrixPassenger> passengers) {
            this.passengers = passengers;
        }

        public List<MatrixPassenger> getPassengers() {
            return passengers;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getDepartureTime() {
            return departureTime;
        }

        public void setDepartureTime(String departureTime) {
            this.departureTime = departureTime;
        }

        /**
         * Creates a new ObjectMapper on each call and writes the passenger list as a JSON array; a
         * null list gives the text "null".
         */
        public String getPassengersAsJson() throws Exception {
            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(passengers);
            return json;
        }
    }

    /**
     * One element of the passengers JSON array. Jackson names each property from its getter, so
     * getCert_type is written as cert_type and so on, which keeps the snake_case names.
     */
    public static class MatrixPassenger {
        private String name;
        private String cert_type;
        private String cert_number;
        private String passenger_type;
        private String seat_code;
        private String seq;
        private String price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCert_type() {
            return cert_type;
        }

        public void setCert_type(String cert_type) {
            this.cert_type = cert_type;
        }

        public void setCert_number(String cert_number) {
            this.cert_number = cert_number;
        }

        public String getCert_number() {
            return cert_number;
        }

        public void setPassenger_type(String passenger_type) {
            this.passenger_type = passenger_type;
        }

        public String getPassenger_type() {
            return passenger_type;
        }

        public void setSeat_code(String seat_code) {
            this.seat_code = seat_code;
        }

        public String getSeat_code() {
            return seat_code;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }
    }
}

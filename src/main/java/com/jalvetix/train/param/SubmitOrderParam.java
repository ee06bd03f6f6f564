/*
 * Carries the fields of a submitted online train-ticket order: the train with its stations and
 * times, chosen tags and service fees, and two passenger groups held as CustomerList wrappers.
 * Every field is private and reached through plain getter and setter pairs that store and return
 * the same references without validation. Each passenger group can also be rendered to a JSON
 * string through Jackson, one group per call, so callers can pass it on as text.
 */
package com.jalvetix.train.param;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.ServiceFee;

import java.util.List;

/**
 * 提交火车票网络订单参数
 *
 */
public class SubmitOrderParam {

	private String utoken;
	/** 代订员工敏感信息 */
	private CustomerList passengerEmployees;
	/** 内部客户敏感信息 */
	private CustomerList passengerCustomers;
	/** 备注  */
	private String addition;
	/** 车次 */
	private String trainNumber;
	/** 车次ID */
	private String trainId;
	/** 行程日期 */
	private String date;
	/** 出发站 */
	private String fromStationName;
	/** 到达站 */
	private String toStationName;
	/** 列车出发站编码 */
	private String trainFromStationCode;
	/**
	 * Name counterpart of trainFromStationCode; nothing here ties the two together, so callers
	 * must keep them consistent.
	 */
	private String trainFromStationName;
	/** 列车到达站编码 */
	private String trainToStationCode;
	private String trainToStationName;
	/** 发车时间 */
	private String trainDepatureTime;
	/** 到达时间 */
	private String trainArrivalTime;
	/** 行程时间 */
	private String trainDuration;
	/** 验证码 */
	private String verifyCode;
    /** 选择的订单标签 */
    private List<OrderTag> selectTags;
    /** 服务费列表*/
    private List<ServiceFee> serviceFees;
    /** 代订员工ID */
    private String ordererEmployeeId;
    /** 密码*/
    private String password;

	/**
	 * Accessors are written by hand rather than generated, so a new field needs its own getter and
	 * setter here to be reachable.
	 */
	public String getOrdererEmployeeId() {
		return ordererEmployeeId;
	}

	public void setOrdererEmployeeId(String ordererEmployeeId) {
		this.ordererEmployeeId = ordererEmployeeId;
	}

	public List<OrderTag> getSelectTags() {
        return selectTags;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getSelectTags; null is accepted.
     */
    public void setSelectTags(List<OrderTag> selectTags) {
        this.selectTags = selectTags;
    }

	public List<ServiceFee> getServiceFees() {
		return serviceFees;
	}

	public void setServiceFees(List<ServiceFee> serviceFees) {
		this.serviceFees = serviceFees;
	}

	public CustomerList getPassengerEmployees() {
		return passengerEmployees;
	}
	public void setPassengerEmployees(CustomerList passengerEmployees) {
		this.passengerEmployees = passengerEmployees;
	}
	public CustomerList getPassengerCustomers() {
		return passengerCustomers;
	}
	public void setPassengerCustomers(CustomerList passengerCustomers) {
		this.passengerCustomers = passengerCustomers;
	}
	public String getUtoken() {
		return utoken;
	}
	public void setUtoken(String utoken) {
		this.utoken = utoken;
	}
	public String getAddition() {
		return addition;
	}
	public void setAddition(String addition) {
		this.addition = addition;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getTrainNumber() {
		return trainNumber;
	}
	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}
	public String getTrainId() {
		return trainId;
	}
	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getFromStationName() {
		return fromStationName;
	}
	public void setFromStationName(String fromStationName) {
		this.fromStationName = fromStationName;
	}
	public String getToStationName() {
		return toStationName;
	}
	public void setToStationName(String toStationName) {
		this.toStationName = toStationName;
	}
	public String getTrainFromStationCode() {
		return trainFromStationCode;
	}
	public void setTrainFromStationCode(String trainFromStationCode) {
		this.trainFromStationCode = trainFromStationCode;
	}
	public String getTrainFromStationName() {
		return trainFromStationName;
	}

	public void setTrainFromStationName(String trainFromStationName) {
		this.trainFromStationName = trainFromStationName;
	}

	public String getTrainToStationCode() {
		return trainToStationCode;
	}
	public void setTrainToStationCode(String trainToStationCode) {
		this.trainToStationCode = trainToStationCode;
	}

	public String getTrainToStationName() {
		return trainToStationName;
	}

	public void setTrainToStationName(String trainToStationName) {
		this.trainToStationName = trainToStationName;
	}

	public String getTrainDepatureTime() {
		return trainDepatureTime;
	}
	public void setTrainDepatureTime(String trainDepatureTime) {
		this.trainDepatureTime = trainDepatureTime;
	}
	public String getTrainArrivalTime() {
		return trainArrivalTime;
	}
	public void setTrainArrivalTime(String trainArrivalTime) {
		this.trainArrivalTime = trainArrivalTime;
	}
	public String getTrainDuration() {
		return trainDuration;
	}
	public void setTrainDuration(String trainDuration) {
		this.trainDuration = trainDuration;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	/**
	 * Builds a fresh ObjectMapper per call and serializes the wrapper with Jackson defaults,
	 * giving text such as {"passengers":[{"id":...,"name":...}]}; a null passengerEmployees yields
	 * the text null instead of an exception.
	 */
	public String getPassengerEmployeesAsJson() throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(this.passengerEmployees);
	}

	/**
	 * Same as getPassengerEmployeesAsJson but for passengerCustomers; the two groups are always
	 * serialized separately, never merged.
	 */
	public String getPassengerCustomersAsJson() throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(this.passengerCustomers);
	}

	/**
	 * Wraps the list so the JSON form is an object with one passengers array rather than a bare
	 * array; Jackson picks up the public field without accessors.
	 */
	public static class CustomerList {
		public List<Customer> passengers;
	}

	/**
	 * One passenger's identity, certificate, contact and seat choice; every field, seatPrice and
	 * insurance included, is a String, so numbers travel as text and are not checked here.
	 */
	public static class Customer {
		public String id;
		public String name;
		public String certificateCode;
		public String certificateType;
		public String type;
		public String mobile;
		public String seatType;
		public String seatName;
		public String seatPrice;
		public String insurance;

	}
}

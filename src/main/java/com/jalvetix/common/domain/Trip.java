/*
 * Describes one leg of a trip as flat fields shared by flight and train orders. Flight airports
 * and terminals sit beside the train number and stations. Field declarations are placed between
 * the accessors rather than at the top. Only some fields have setters; the airport, terminal,
 * city, vehicle, flight time and both date fields have getters alone.
 */
package com.jalvetix.common.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class Trip {

    private String belongOrderId;
    private String orderType;
    /**
     * Held as text, so no arithmetic is done on the duration here.
     */
    private String durationTime;

    public String getBelongOrderId() {
        return belongOrderId;
    }

    public void setBelongOrderId(String belongOrderId) {
        this.belongOrderId = belongOrderId;
    }

    public String getForBusiness() {
        return forBusiness;
    }

    public void setForBusiness(String forBusiness) {
        this.forBusiness = forBusiness;
    }

    /**
     * Declared after its accessors, which Java permits.
     */
    private String forBusiness;

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    private String passengerName;
    
    public void setOrderType(String orderType){
    	this.orderType = orderType;
    }
    public String getOrderType(){
    	return orderType;
    }
    /**
     * Jackson applies this field annotation to the getter's property, so the value is written as
     * minute-precision text in the Asia/Shanghai zone, whatever the server's default zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    private Date arrDateTime;
    public Date getArrDateTime(){
    	return arrDateTime;
    }
    
    private String depTerminal;
    public String getDepTerminal(){
    	return depTerminal;
    }

    private String vehicleCode;
    public String getVehicleCode(){
    	return vehicleCode;
    }   
    
    /**
     * Same format and zone as arrDateTime, so both ends of a leg are written the same way.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    private Date depDateTime;
    public Date getDepDateTime(){
    	return depDateTime;
    }
    
    private String depAirportShortName;
    public String getDepAirportShortName(){
    	return depAirportShortName;
    }   
    
    private String arrAirportShortName;
    public String getArrAirportShortName(){
    	return arrAirportShortName;
    }      
    
    private String arrTerminal;
    public String getArrTerminal(){
    	return arrTerminal;
    }      
    
    private String arrCityName;
    public String getArrCityName(){
    	return arrCityName;
    }     
    
    /**
     * Also text. It is kept apart from durationTime, which has a setter while this field has none.
     */
    private String flightTime;
    public String getFlightTime(){
    	return flightTime;
    }
    
    private String trainNum;
    public String getTrainNum(){
    	return trainNum;
    }

    private String depStation;
    public String getDepStation(){
    	return depStation;
    }
    public void setTrainNum(String trainNum){
        this.trainNum = trainNum;
    }
    public void setDepStation(String depStation){
    	this.depStation = depStation;
    }
    
    public void setArrStation(String arrStation){
    	this.arrStation = arrStation;
    }
    private String arrStation;
    public String getArrStation(){
    	return arrStation;
    }
    
    public void setDurationTime(String durationTime){
    	this.durationTime = durationTime;
    }
    public String getDurationTime(){
    	return durationTime;
    }
}

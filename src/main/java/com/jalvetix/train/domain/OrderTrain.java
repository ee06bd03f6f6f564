/*
 * One train leg in an Order's segments list, with stations, times, duration and status. Both dates
 * are bound through a fixed text pattern and time zone. Its toString uses Date's own formatting
 * instead of that pattern.
 */
package com.jalvetix.train.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class OrderTrain
{
	private String trainNum;

	private String departStation;

	private String arrStation;

	/**
	 * Written and read as yyyy-MM-dd HH:mm in the Asia/Shanghai zone whatever the JVM default is.
	 * Seconds and milliseconds are not written, so a round trip truncates the time to the minute.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
	private Date departDate;

	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
	private Date arrDate;

	/**
	 * Duration is kept as text as received and is not computed from the two dates.
	 */
	private String durationTime;

	private int status;

	private String statusName;

	public String getTrainNum()
	{
		return trainNum;
	}

	public void setTrainNum(String trainNum)
	{
		this.trainNum = trainNum;
	}

	public String getDepartStation()
	{
		return departStation;
	}

	public void setDepartStation(String departStation)
	{
		this.departStation = departStation;
	}

	public String getArrStation()
	{
		return arrStation;
	}

	public void setArrStation(String arrStation)
	{
		this.arrStation = arrStation;
	}

	public Date getDepartDate()
	{
		return departDate;
	}

	public void setDepartDate(Date departDate)
	{
		this.departDate = departDate;
	}

	public Date getArrDate()
	{
		return arrDate;
	}

	public void setArrDate(Date arrDate)
	{
		this.arrDate = arrDate;
	}

	public String getDurationTime()
	{
		return durationTime;
	}

	public void setDurationTime(String durationTime)
	{
		this.durationTime = durationTime;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public String getStatusName()
	{
		return statusName;
	}

	public void setStatusName(String statusName)
	{
		this.statusName = statusName;
	}

	@Override
	public String toString()
	{
		// Date.toString prints in the JVM default time zone and format, so these values can differ
		// from the JSON representation.
		return "OrderTrain [trainNum=" + trainNum + ", departStation=" + departStation + ", arrStation=" + arrStation
				+ ", departDate=" + departDate + ", arrDate=" + arrDate + ", durationTime=" + durationTime
				+ ", status=" + status + ", statusName=" + statusName + "]";
	}

}

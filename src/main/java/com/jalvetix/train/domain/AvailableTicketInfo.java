/*
 * Holds per-class seat counts for one train and turns them into display pairs and a single
 * availability status. Each count field uses -2 to drop that class from the output, -1 for 有票, 0
 * for 无 and a positive value for an exact count. getSeatNumberInfo maps the fields through
 * convertNumberToDesc into Pair entries. getTicketStatus scans those pairs, and
 * isHaveAvailableTickets reduces the status to a boolean. Nothing is cached, so each call
 * recomputes the result from the current field values.
 */
package com.jalvetix.train.domain;

import com.jalvetix.common.domain.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AvailableTicketInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * getTicketStatus returns exactly one of these, with SEAT_AVAILABLE taking priority over
	 * STAND_AVAILABLE and STAND_AVAILABLE over SOLD_OUT.
	 */
	public enum TicketStatusType {
		SEAT_AVAILABLE, STAND_AVAILABLE, SOLD_OUT
	}
	
	/**
	 * Free text stored next to the counts; none of the derived methods read it.
	 */
	private String seatInfoDesc;
	// 商务座
	private int business;
	// 特等座
	private int supreme;
	// 一等座
	private int firstClass;
	// 二等座
	private int secondClass;
	// 高级软卧
	private int hgSoftBerthSeat;
	// 软卧
	private int softBerth;
	// 硬卧
	private int hardBerth;
	// 软座
	private int soft;
	// 硬座
	private int hard;
	// 无座
	private int seatless;
	// 其他
	private int other;

	public String getSeatInfoDesc() {
		return seatInfoDesc;
	}
	public void setSeatInfoDesc(String seatInfoDesc) {
		this.seatInfoDesc = seatInfoDesc;
	}
	public int getBusiness() {
		return business;
	}
	public void setBusiness(int business) {
		this.business = business;
	}
	public int getSupreme() {
		return supreme;
	}
	public void setSupreme(int supreme) {
		this.supreme = supreme;
	}
	public int getFirstClass() {
		return firstClass;
	}
	public void setFirstClass(int firstClass) {
		this.firstClass = firstClass;
	}
	public int getSecondClass() {
		return secondClass;
	}
	public void setSecondClass(int secondClass) {
		this.secondClass = secondClass;
	}
	public int getHgSoftBerthSeat() {
		return hgSoftBerthSeat;
	}
	public void setHgSoftBerthSeat(int hgSoftBerthSeat) {
		this.hgSoftBerthSeat = hgSoftBerthSeat;
	}
	public int getSoftBerth() {
		return softBerth;
	}
	public void setSoftBerth(int softBerth) {
		this.softBerth = softBerth;
	}
	public int getHardBerth() {
		return hardBerth;
	}
	public void setHardBerth(int hardBerth) {
		this.hardBerth = hardBerth;
	}
	public int getSoft() {
		return soft;
	}
	public void setSoft(int soft) {
		this.soft = soft;
	}
	public int getHard() {
		return hard;
	}
	public void setHard(int hard) {
		this.hard = hard;
	}
	public int getSeatless() {
		return seatless;
	}
	public void setSeatless(int seatless) {
		this.seatless = seatless;
	}
	public int getOther() {
		return other;
	}
	public void setOther(int other) {
		this.other = other;
	}

	/**
	 * Adds pairs in fixed field order, 商务座 first and 其他 last, and skips only fields equal to -2. A
	 * field never set keeps the int default 0, so it is still listed, with the value 无.
	 */
	public List<Pair> getSeatNumberInfo() {
		List<Pair> rs = new ArrayList<Pair>();
		if (business != -2) {
			rs.add(new Pair("商务座", convertNumberToDesc(business)));
		}
		if (supreme != -2) {
			rs.add(new Pair("特等座", convertNumberToDesc(supreme)));
		}
		if (firstClass != -2) {
			rs.add(new Pair("一等座", convertNumberToDesc(firstClass)));
		}
		if (secondClass != -2) {
			rs.add(new Pair("二等座", convertNumberToDesc(secondClass)));
		}
		if (hgSoftBerthSeat != -2) {
			rs.add(new Pair("高级软卧", convertNumberToDesc(hgSoftBerthSeat)));
		}
		if (softBerth != -2) {
			rs.add(new Pair("软卧", convertNumberToDesc(softBerth)));
		}
		if (hardBerth != -2) {
			rs.add(new Pair("硬卧", convertNumberToDesc(hardBerth)));
		}
		if (soft != -2) {
			rs.add(new Pair("软座", convertNumberToDesc(soft)));
		}
		if (hard != -2) {
			rs.add(new Pair("硬座", convertNumberToDesc(hard)));
		}
		if (seatless != -2) {
			rs.add(new Pair("无座", convertNumberToDesc(seatless)));
		}
		if (other != -2) {
			rs.add(new Pair("其他", convertNumberToDesc(other)));
		}
		
		return rs;
	}

	/**
	 * Standing-only availability gives false here; only SEAT_AVAILABLE counts as having tickets.
	 */
	public boolean isHaveAvailableTickets() {
		TicketStatusType ticketStatus = getTicketStatus();
		if (ticketStatus == TicketStatusType.SEAT_AVAILABLE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns at the first seated class whose description is not 无, and otherwise remembers
	 * whether 无座 had any. For example, with secondClass 0, seatless 5 and every other field -2,
	 * the pairs are (二等座, 无) and (无座, 5), so the result is STAND_AVAILABLE. With every field 0 the
	 * result is SOLD_OUT.
	 */
	public TicketStatusType getTicketStatus() {
		TicketStatusType ticketStatusType = TicketStatusType.SOLD_OUT;

		boolean isStandAvailable = false;
		List<Pair> tickets = getSeatNumberInfo();
		if (!tickets.isEmpty()) {
			for (Pair ticket : tickets) {
				// An empty description, produced for a value such as -3, is not 无, so it is also
				// treated as available.
				if (!"无".equals(ticket.getValue())) {
					if(!ticket.getName().equals("无座")){
						return TicketStatusType.SEAT_AVAILABLE;
					}else{
						isStandAvailable = true;
					}
				}
			}
		}
		if (isStandAvailable) {
			ticketStatusType = TicketStatusType.STAND_AVAILABLE;
		}
		return ticketStatusType;
	}

	/**
	 * Maps -1 to 有票, 0 to 无 and positive counts to their digits. Any other negative value gives an
	 * empty string; -2 never reaches this method from getSeatNumberInfo.
	 */
	private String convertNumberToDesc(int num) {
		if (num == -1)
			return "有票";
		else if (num == 0)
			return "无";
		else if (num > 0)
			return Integer.toString(num);
		else
			return "";
	}
}

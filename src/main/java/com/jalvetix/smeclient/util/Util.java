/*
 * Static helpers shared across the client: date checks for booking, matching of city and
 * train-station names, dp/px conversion, unique view ids, masking of personal numbers,
 * installed-app checks, relative-day labels, resolving a passenger's current train ticket, and
 * mapping application status codes to labels. The four masking methods read the same two SmeCache
 * flags and change their input only when both are true. findHotelCity uses getRealCityName to
 * normalise names, and getRecentTicket recurses backwards through a passenger's ticket list.
 */
package com.jalvetix.smeclient.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.jalvetix.util.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public class Util {
	
	/**
	 * Next id for generateViewId to hand out; starting at 1 means 0 is never returned.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	public static boolean isDateValid(Calendar selectDate) {
		Calendar current = Calendar.getInstance();
		// The same-day check is needed because current includes the time of day, so a date earlier
		// today is before current but still accepted.
		return DateUtils.isSameDay(current, selectDate) || !selectDate.before(current);
	}

	/**
	 * Returns the first city in list order whose name matches exactly or after normalisation, or
	 * null if none does.
	 */
	public static HotelCity findHotelCity(List<HotelCity> cities, String cityName) {
		Logger.e("findHotelCity()-- cityName is " + cityName);
		// 一般情况下，cityName = HotelCity.getName()
		for (HotelCity city : cities) {
			if (city.getName().equals(cityName)) {
				return city;
			} else {
				// 名字不完全一致时，两个名字都去掉"(...)"部分和末尾的"市"/"县"字，然后对比
				// 如"钦州(区)" 和 "钦州市" 都得到 钦州
			     String cur = getRealCityName(city.getName());
			     String outer = getRealCityName(cityName);
				if (cur.equals(outer))
					return city;
			}
		}
		return null;
	}

	// 一些火车站点和所属城市的映射
	public static String getTrainCityName(String trainStationName) {
		// The map is rebuilt on every call; an exact station name found here returns its mapped
		// city.
		Map<String, String> whiteMap = new HashMap<String, String>(0);
	    whiteMap.put("武昌", "武汉");
	    whiteMap.put("汉口", "武汉");
	    whiteMap.put("上海虹桥", "上海");
	    whiteMap.put("沙坪坝", "重庆");
	    whiteMap.put("犀浦", "成都");
	    whiteMap.put("大明湖", "济南");
		
		Set<String> keySet = whiteMap.keySet();
		for(String key : keySet) {
			if (trainStationName.equals(key)) {
				return (String) whiteMap.get(key);
			}
		}
		
        // Without a mapping, one trailing direction character is dropped only when the name is
        // longer than two characters, e.g. "南京南" becomes "南京", while a two-character name is kept
        // whole.
        char lastChar = trainStationName.charAt(trainStationName.length() - 1);
        String name = trainStationName;
        //自动避免南京南，南京北，南京这样的车站
        if (trainStationName.length() > 2 && "东南西北".indexOf(lastChar) != -1)
            name = trainStationName.substring(0, trainStationName.length() - 1);
        
        return name;
		
	}
	
	/**
	 * Cuts everything from the first "(" and trims, then drops at most one trailing "市" or "县".
	 * Empty input gives null.
	 */
	private static String getRealCityName(String cityName) {
		if (StringUtils.isEmpty(cityName)) {
			return null;
		} else {
			// 钦州(北) 钦州(南)
		    int index = cityName.indexOf("(");
		    if (index != -1) {
		    	cityName = StringUtils.trimToEmpty(cityName.substring(0, index));
		    }
		    
		    // 处理“长沙市”, “上海市”, "三门峡市", 以"县"结尾的同理
		    if (cityName.endsWith("市") || cityName.endsWith("县")) {
                cityName = cityName.substring(0, cityName.length() - 1) ;
            }
		}
		return cityName;
	}
	
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
	 * 4.5 + 0.5 = 5.0, so 5.
	 */
	public static int dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		int pxValue = (int) (dp * scale + 0.5f);
		return pxValue;
	}
	
	/**
	 * Same rounding in reverse, e.g. 5px at density 1.5 gives 3.33 + 0.5 = 3.83, so 3.
	 */
	public static int Px2Dp(Context context, float px) {
		float scale = context.getResources().getDisplayMetrics().density;
		int dpValue = (int) (px / scale + 0.5f);
		return dpValue;
	}
	
	/**
	 * 将 xx:xx 格式的时间字符串转换为易理解(跨天)的时间字符串
	 * @param arrivalTime
	 * @return
	 */
	public static String convertArrivalTimeToUnderstandableString(String arrivalTime) {
		if (arrivalTime == null) {
			return null;
		}
		// Only a two-part "H:M" string is handled. An hour above 24 is shifted to the next day,
		// e.g. "26:05" gives startHour 2 and "次日02:05"; "24:30" gives 0, which is not above 0, so
		// it is returned unchanged. Non-numeric parts make Integer.valueOf throw
		// NumberFormatException.
		String[] dateItems = arrivalTime.split(":");
		if (dateItems.length != 2) {
			return null;
		}
		int startHour = Integer.valueOf(dateItems[0]) - 24;
		if (startHour > 0) {
			return String.format("次日%1$02d:%2$02d", startHour, Integer.valueOf(dateItems[1]));
		}
		return arrivalTime;
	}
	
	/**
	 * Lock-free loop: if another thread changes the counter between get and compareAndSet, it
	 * retries. Ids run from 1 to 0x00FFFFFF and then wrap back to 1.
	 */
	public static int generateViewId() {
		for (;;) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
	
	/**
	 * 检查出发时间是否允许订票
	 * 
	 * @param departDateTime
	 * @return
	 */
	public static boolean canBookFlight(Date departDateTime) {
		// A null now makes the other overload use the device clock.
		return canBookFlight(null, departDateTime);
	}
	
	/**
	 * 检查出发时间是否允许订票
	 * 
	 * @param departDateTime
	 * @return
	 */
	public static boolean canBookFlight(Date now, Date departDateTime) {
		// 检查是否过期(此时到出发时间必须大于1小时)
		Calendar after2HourFromNow = Calendar.getInstance();
		// Adds one hour to the base time, and departure must be strictly after that, e.g. now
		// 10:00 with departure 11:00 gives false, and 11:01 gives true.
		if (now != null)
			after2HourFromNow.setTime(now);
		after2HourFromNow.add(Calendar.HOUR_OF_DAY, 1);
		Calendar departTime = Calendar.getInstance();
		departTime.setTime(departDateTime);
		return departTime.after(after2HourFromNow);
	}
	
	/**
	 * Keeps the first 6 characters and everything from index 14, so an 18-character id becomes 6
	 * characters, 8 stars and the last 4.
	 */
	public static String privacyProctectIdNo(String idNo) {
		if (TextUtils.isEmpty(idNo)) {
			return idNo;
		}
		if (SmeCache.isBusiness() && SmeCache.isPrivacyProtected()) {
			idNo = idNo.substring(0, 6) + "********" + idNo.substring(14);
		}
		return idNo;
	}
	
	/**
	 * An 11-digit number keeps its first 3 and last 4 digits, with 4 stars between.
	 */
	public static String privacyProctectMobile(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			return mobile;
		}
		if (SmeCache.isBusiness() && SmeCache.isPrivacyProtected()) {
			mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
		}
		return mobile;
	}
	
	public static String privacyProctectPassportNo(String passportNo) {
		if (TextUtils.isEmpty(passportNo)) {
			return passportNo;
		}
		if (SmeCache.isBusiness() && SmeCache.isPrivacyProtected()) {
			String protectedPassportNo;
			// Nine or more characters: the first 3, 4 stars, then the rest from index 7, so a
			// 9-character number keeps its length. Shorter: the first 3 plus length minus 4 stars,
			// e.g. 8 characters become 3 plus 4 stars.
			if (passportNo.length() >= 9) {
				protectedPassportNo = passportNo.substring(0, 3) + "****" + passportNo.substring(7);
			} else {
				protectedPassportNo = passportNo.substring(0, 3);
				for (int index = 4; index < passportNo.length(); index++) {
					protectedPassportNo += "*";
				}
			}
			passportNo = protectedPassportNo;
		}
		return passportNo;
	}
	
	public static String privacyProctectOtherCode(String otherCode) {
		if (TextUtils.isEmpty(otherCode)) {
			return otherCode;
		}
		// 中文不做星号处理，暂时用该方法来判断是否有中文字符不准确，需要修改其他方法。
		if (otherCode.getBytes().length != otherCode.length()) {
			// 判断是否存有中文
			return otherCode;
		}
		if (SmeCache.isBusiness() && SmeCache.isPrivacyProtected()) {
			// More than 5 characters: "ABCDEFG" becomes "ABC****FG". Three to five: "ABCD" becomes
			// "A****D". Two or fewer are left unchanged.
			if (otherCode.length() > 5) {
				otherCode = otherCode.substring(0, 3) + "****" + otherCode.substring(otherCode.length() - 2);
			} else if (otherCode.length() <= 5 && otherCode.length() > 2) {
				otherCode = otherCode.substring(0, 1) + "****" + otherCode.substring(otherCode.length() - 1);
			}
		}
		return otherCode;
	}
	
	/**
	 * 判断指定的app是否已经安装
	 */
	public static boolean isAppInstalled(Context context, String uri) {
		// uri is used as a package name; NameNotFoundException is the not-installed case.
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri,
					PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	public static String getTodayOrTomorrow(long mStartTimeLong) {
		// Adding the raw zone offset (no daylight saving) before dividing by a day's milliseconds
		// gives local day numbers. A difference of 0, 1 or 2 gives a label, and anything else,
		// including past days, gives an empty string.
		int gmtMillisecond = Calendar.getInstance().getTimeZone()
				.getRawOffset();
		long now = (System.currentTimeMillis() + gmtMillisecond)
				/ DateUtils.MILLIS_PER_DAY;
		long time = (mStartTimeLong + gmtMillisecond)
				/ DateUtils.MILLIS_PER_DAY;
		long intervalTime = time - now;
		String strDes = "";
		if (intervalTime == 0)
			strDes = "今天";
		else if (intervalTime == 1)
			strDes = "明天";
		else if (intervalTime == 2)
			strDes = "后天";
		return strDes;
	}
	
	/**
	 * Same result as getRecentTicket.
	 */
	public static TrainOrderDetail.Ticket getRecentTickets(TrainOrderDetail.TrainPassenger trainPassenger) {
	    return getRecentTicket(trainPassenger);
	}
	
	/**
	 * 根据最新的退票信息获取准确的车票状态
	 * @param trainPassenger
	 * @return
	 */
	public static TrainOrderDetail.Ticket getRecentTicket(TrainOrderDetail.TrainPassenger trainPassenger) {
	    // Starts the search from the last ticket in the passenger's list.
	    int index = trainPassenger.getTicketViewList().size() - 1;
	    return getRecentTicket(trainPassenger, index);
	}
	
	/**
	 * 根据退票信息获取准确的车票状态
	 * @param trainPassenger
	 * @param index
	 * @return
	 */
	private static TrainOrderDetail.Ticket getRecentTicket(TrainOrderDetail.TrainPassenger trainPassenger, int index) {
	    // A ticket whose status is "9", "92" or "93" is skipped for the previous one, and the
	    // method recurses while the index stays above 0. The ticket at index 0 is returned without
	    // checking its status. E.g. [A, B with "9"] from index 1 moves to 0 and returns A.
	    TrainOrderDetail.Ticket recentTicke = trainPassenger.getTicketViewList().get(index);
	    if (recentTicke.getStatusCode().equals("9")
	            || recentTicke.getStatusCode().equals("92")
	            || recentTicke.getStatusCode().equals("93")) {
	        if (index >= 1) {
	            recentTicke = trainPassenger.getTicketViewList().get(--index);
	        } else {
	            recentTicke = trainPassenger.getTicketViewList().get(0);
	            index = 0;
	        }
	        if (index > 0) {
	            recentTicke = getRecentTicket(trainPassenger, index);
	        }
	    }
	    return recentTicke;
	}
	
	public static String getApplyStatusName(String status) {
		// Any status other than the five listed maps to the final fallback label.
		return status.equals("CREATE") ? "已提交" : status.equals("OK") ? "通过" : status
				.equals("DELETE") ? "已取消" : status.equals("NO") ? "已驳回"
				: status.equals("TEMP") ? "暂存" : "未知";
	}
}

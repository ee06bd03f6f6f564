/*
 * Models a ticket-availability response as a list of train schedules, each with two stations, a
 * duration string and a list of seats. All the schedule's query methods read the same seats list.
 * isSeatAvailable and isSleeperAvailable filter by seat code, isHaveAvailableTickets looks only at
 * quantity text, and getAvailableSeats uses each Seat's own isAvailable, so these quantity tests
 * do not agree on every input. getDurationOfDay combines the from station's time with the duration
 * to count the calendar days crossed.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.utils.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Lombok generates accessors for data, and equality and toString ignore fields inherited from
 * Response because callSuper is false.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(includeFieldNames = true)
public class GetLeftTicketResponse extends Response {
    private List<TrainSchedule> data;

    public static class TrainSchedule implements Serializable {

        private static final long serialVersionUID = 1L;

        private String number;

        private String trainId;

        private Station from;

        private Station to;

        private String trainNo;

        private String trainDate;

        private String duration;

        private String bookable;

        /**
         * When this is null or empty, every availability check returns false and both getAllSeats
         * and getAvailableSeats return null.
         */
        private ArrayList<Seat> seats;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setTrainId(String trainId) {
            this.trainId = trainId;
        }

        public String getTrainId() {
            return trainId;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setBookable(String bookable) {
            this.bookable = bookable;
        }

        public String getBookable() {
            return bookable;
        }

        public void setFrom(Station from) {
            this.from = from;
        }

        public Station getFrom() {
            return from;
        }

        public Station getTo() {
            return to;
        }

        public void setTo(Station to) {
            this.to = to;
        }

        public String getTrainNo() {
            return trainNo;
        }

        public void setTrainNo(String trainNo) {
            this.trainNo = trainNo;
        }

        public String getTrainDate() {
            return trainDate;
        }

        public void setTrainDate(String trainDate) {
            this.trainDate = trainDate;
        }

        public ArrayList<Seat> getSeats() {
            return seats;
        }

        public void setSeats(ArrayList<Seat> seats) {
            this.seats = seats;
        }

        /**
         * @return 获取车次座席的出票状态
         */
        public boolean isSeatAvailable() {
            // Returns false when seats is null, as getAllSeats guards against null.
            if (seats != null && !seats.isEmpty()) {
                for (Seat seat : seats) {
                    // Each seat inspected is logged, up to and including the first match.
                    Logger.e("getTicketStatus() -- seat is " + seat);
                    // A seat counts only if its quantity is non-empty and not "0" (so "-1" or "-3"
                    // both pass, unparsed), its name is not "无座", its code is not "-1", and the
                    // code is a substring of the allowed code string; contains is a substring
                    // test, so an empty code or a run such as "MO" also passes.
                    if (!"0".equals(seat.getQty()) && StringUtils.isNotEmpty(seat.getQty())
                            && !seat.getName().equals("无座") && !"-1".equals(seat.getCode())
                            && "12789MOPQEH".contains(seat.getCode())) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * @return 是否有卧铺
         */
        public boolean isSleeperAvailable() {
            // Returns false when seats is null.
            if (seats != null && !seats.isEmpty()) {
                for (Seat seat : seats) {
                    Logger.e("isSleeperAvailable() -- seat is " + seat);
                    // Same filter as isSeatAvailable but against a different code set, so a seat
                    // with code "3" passes here and fails there.
                    if (!"0".equals(seat.getQty()) && StringUtils.isNotEmpty(seat.getQty())
                            && !seat.getName().equals("无座") && !"-1".equals(seat.getCode())
                            && "3456".contains(seat.getCode())) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Returns a new list holding the same Seat objects, so adding or removing entries leaves
         * seats untouched while changes to a Seat show in both; returns null, not an empty list,
         * when seats is null or empty.
         */
        public ArrayList<Seat> getAllSeats() {
            ArrayList<Seat> allSeats = null;
            if (seats != null && !seats.isEmpty()) {
                allSeats = new ArrayList<>();
                for (Seat seat : seats) {
                    allSeats.add(seat);
                }
            }
            return allSeats;
        }

        /**
         * Keeps seats whose isAvailable is true; returns null when seats is null or empty, but an
         * empty list when seats exist and none qualifies, so callers must handle both.
         */
        public ArrayList<Seat> getAvailableSeats() {
            ArrayList<Seat> availableSeats = null;
            if (seats != null && !seats.isEmpty()) {
                availableSeats = new ArrayList<>();
                for (Seat seat : seats) {
                    if (seat.isAvailable()) {
                        availableSeats.add(seat);
                    }
                }
            }
            return availableSeats;
        }

        /**
         * Checks the quantity string only, so "-1" and non-numeric text both count as having
         * tickets; null seats give false.
         */
        public boolean isHaveAvailableTickets() {
            if (seats != null && !seats.isEmpty()) {
                for (Seat seat : seats) {
                    if (!"0".equals(seat.getQty()) && StringUtils.isNotEmpty(seat.getQty())) {
                        return true;
                    }
                }
            }
            return false;
        }

        private String convertNumberToDesc(int number) {
            return number == -1 ? "有票" : number == 0 ? "无" : number > 0 ? Integer.toString(number)
                    : "";
        }

        /**
         * 
         * @return 行车跨越的天数。
         * <p>
         * 比如: time=20:00 duration=11:00 结果=1日。
         */
        public int getDurationOfDay() {
            int days = 0;
            // Without a from station or a non-empty duration, no calculation is attempted and 0 is
            // returned.
            if (from != null && !StringUtils.isEmpty(duration)) {
                try {
                    Calendar today = Calendar.getInstance();
                    String fromStrTime = from.getTime();
                    // A pattern with only a time yields that time on the epoch date, so the next
                    // lines move it onto today's date before days are counted.
                    Date fromTime = DateUtils.parseDate(fromStrTime, "HH:mm");
                    Calendar fromCalendar = Calendar.getInstance();
                    fromCalendar.setTime(fromTime);
                    fromCalendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
                    fromCalendar.set(Calendar.MONTH, today.get(Calendar.MONTH));
                    fromCalendar.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));

                    // Duration is read as hours:minutes, with hours allowed past 24; for example,
                    // 08:00 with duration 26:00 gives 26*60+0 = 1560 minutes, landing at 10:00 two
                    // days later, so the result is 2.
                    String[] strArrayTime = duration.split(":");
                    int hour = Integer.parseInt(strArrayTime[0]);
                    hour = hour * 60;
                    int minutes = Integer.parseInt(strArrayTime[1]);
                    int durationTime = hour + minutes;
                    // A clone is advanced so that fromCalendar keeps the start instant for the day
                    // count.
                    Calendar toCalendar = (Calendar) fromCalendar.clone();
                    toCalendar.add(Calendar.MINUTE, durationTime);

                    days = calculateDurationDay(fromCalendar, toCalendar);

                } catch (ParseException e) {
                    // A start time that does not match HH:mm ends here, and days stays 0.
                    e.printStackTrace();
                }
            }
            return days;
        }

        /**
         * Counts date boundaries crossed by stepping from forward one day at a time until its date
         * equals to's, ignoring time of day: 23:30 to 00:15 the next day gives 1, while 00:10 to
         * 23:50 on the same date gives 0. It mutates from, and to must not fall on an earlier
         * date, since from only moves forward.
         */
        private int calculateDurationDay(Calendar from, Calendar to) {
            int day = 0;
            if (from == null || to == null) {
                return day;
            }
            while (!isSameDay(from, to)) {
                from.add(Calendar.DAY_OF_YEAR, 1);
                day++;
            }
            return day;
        }

        /**
         * Compares only year, month and day of month, so two instants on the same date match
         * whatever their hours.
         */
        private boolean isSameDay(Calendar from, Calendar to) {
            return (from.get(Calendar.YEAR) == to.get(Calendar.YEAR))
                    && (from.get(Calendar.MONTH) == to.get(Calendar.MONTH))
                    && (from.get(Calendar.DAY_OF_MONTH) == to.get(Calendar.DAY_OF_MONTH));
        }
    }

    public static class Station implements Serializable {
        private String code;

        private String name;

        /**
         * Expected as HH:mm; getDurationOfDay parses the from station's time with that pattern and
         * returns 0 when it does not match.
         */
        private String time;

        private String first;

        private String last;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public String getFirst() {
            return first;
        }

        public String getLast() {
            return last;
        }

        public void setLast(String last) {
            this.last = last;
        }
    }

    public static class Seat implements Serializable {
        private String code;

        private String name;

        /**
         * Quantity as text: "-1" is shown as "有票", "0" means none and a positive number is a
         * count; isAvailable and convertNumberToDesc treat empty or non-numeric text as none.
         */
        private String qty;

        private String price;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Maps qty to display text: empty or non-numeric gives "无", "-1" gives "有票", "0" gives
         * "无", "12" gives "12", and any other negative such as "-3" gives an empty string.
         */
        public String convertNumberToDesc() {
            String desc = "无";
            if (StringUtils.isEmpty(qty)) {
                desc = "无";
            } else {
                int number = 0;
                try {
                    number = Integer.parseInt(qty);
                } catch (Exception e) {
                    // 非数字按 0 处理
                }
                desc = (number == -1) ? "有票" : (number == 0 ? "无" : (number > 0 ? Integer.toString(number)
                        : ""));
            }
            return desc;
        }

        /**
         * True for "-1" or any positive count; false for "0", other negatives, and empty or
         * non-numeric text, unlike isHaveAvailableTickets, which accepts any non-empty text other
         * than "0".
         */
        public boolean isAvailable() {
            if (!StringUtils.isEmpty(qty)) {
                int number = 0;
                try {
                    number = Integer.parseInt(qty);
                } catch (Exception e) {
                    // 非数字按 0 处理
                }
                return (number == -1) ? true : (number == 0 ? false : (number > 0 ? true : false));
            }
            return false;
        }

        /**
         * Matches the two conditions that isSeatAvailable and isSleeperAvailable use to exclude a
         * seat.
         */
        public boolean isNoSeatType() {
            return "无座".equals(name) || "-1".equals(code);
        }

        @Override
        public String toString() {
            return "Seat [code=" + code + ", name=" + name + ", qty=" + qty + ", price=" + price + "]";
        }
    }
}

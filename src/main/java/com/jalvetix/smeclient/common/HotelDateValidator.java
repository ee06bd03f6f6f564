/*
 * Validates a hotel stay. Check-in must fall from midnight today to the end of the day 90 days
 * ahead. Check-out, when given, must be at least the day after check-in. It may run no more than
 * 20 days past the check-in day, and no further than that same 90-day limit. A check-out on
 * exactly the next day always passes, so a one-night stay starting on the last allowed day is
 * accepted.
 */
package com.jalvetix.smeclient.common;

import java.util.Calendar;

public class HotelDateValidator {

    private final Calendar checkInDate;
    private final Calendar checkOutDate;

    public HotelDateValidator(Calendar checkInDate) {
        this(checkInDate, null);
    }

    public HotelDateValidator(Calendar checkInDate, Calendar checkOutDate) {
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
    }

    public boolean validate() {
        // Short-circuit matters: validateCheckOutDate reads checkInDate and is skipped when the
        // check-in is null or invalid.
        return checkOutDate == null ? validateCheckInDate() : validateCheckInDate() && validateCheckOutDate();
    }

    private boolean validateCheckInDate() {
        boolean isValid = false;
        if (checkInDate != null) {
            Calendar startDate = Calendar.getInstance();
            startDate.set(Calendar.MILLISECOND, 0);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.HOUR_OF_DAY, 0);

            Calendar endDate = Calendar.getInstance();
            endDate.set(Calendar.MILLISECOND, 999);
            endDate.set(Calendar.SECOND, 59);
            endDate.set(Calendar.MINUTE, 59);
            endDate.set(Calendar.HOUR_OF_DAY, 23);
            // Inclusive bound: a check-in 90 days from today passes, one 91 days out does not.
            endDate.add(Calendar.DAY_OF_MONTH, 90);

            isValid = !(checkInDate.before(startDate) || checkInDate.after(endDate));
        }
        return isValid;
    }

    private boolean validateCheckOutDate() {
        boolean isValid = false;
        if (checkOutDate != null) {
            Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(checkInDate.getTimeInMillis());
            startDate.set(Calendar.MILLISECOND, 0);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.HOUR_OF_DAY, 0);
            // Earliest permitted check-out: midnight of the day after check-in.
            startDate.add(Calendar.DAY_OF_MONTH, 1);

            Calendar checkOutDateCopy = Calendar.getInstance();
            checkOutDateCopy.setTimeInMillis(checkOutDate.getTimeInMillis());
            checkOutDateCopy.set(Calendar.MILLISECOND, 0);
            checkOutDateCopy.set(Calendar.SECOND, 0);
            checkOutDateCopy.set(Calendar.MINUTE, 0);
            checkOutDateCopy.set(Calendar.HOUR_OF_DAY, 0);

            // Only the day part of check-out is compared here. A check-out on the next day matches
            // even when it falls beyond the 90-day cap.
            if (checkOutDateCopy.compareTo(startDate) == 0) {
                isValid = true;
            } else {
                Calendar maxCheckOut = Calendar.getInstance();
                maxCheckOut.setTimeInMillis(checkInDate.getTimeInMillis());
                maxCheckOut.set(Calendar.MILLISECOND, 999);
                maxCheckOut.set(Calendar.SECOND, 59);
                maxCheckOut.set(Calendar.MINUTE, 59);
                maxCheckOut.set(Calendar.HOUR_OF_DAY, 23);
                maxCheckOut.add(Calendar.DAY_OF_MONTH, 20);

                Calendar maxStay = Calendar.getInstance();
                maxStay.set(Calendar.MILLISECOND, 999);
                maxStay.set(Calendar.SECOND, 59);
                maxStay.set(Calendar.MINUTE, 59);
                maxStay.set(Calendar.HOUR_OF_DAY, 23);
                maxStay.add(Calendar.DAY_OF_MONTH, 90);

                // The tighter of the two limits applies. A check-in 80 days out is capped at day
                // 90 from today (10 nights), while one 5 days out is capped at 20 nights.
                Calendar endDate = maxCheckOut.before(maxStay) ? maxCheckOut : maxStay;

                // This range test uses the original check-out time, not the midnight copy.
                isValid = !(checkOutDate.before(startDate) || checkOutDate.after(endDate));
            }
        }
        return isValid;
    }
}

/*
 * Checks flight dates against a booking window. An outbound date must fall between midnight today
 * and the last millisecond of the day before today's date one year on. An optional return date
 * must fall between midnight of the outbound day and that same upper bound. validate() checks the
 * outbound date first, checks the return date only after that, and returns false when the outbound
 * date is null.
 */
package com.jalvetix.smeclient.common;

import java.util.Calendar;

public class FlightDateValidator {

    private final Calendar toDate;
    private final Calendar returnDate;

    public FlightDateValidator(Calendar toDate) {
        this(toDate, null);
    }

    public FlightDateValidator(Calendar toDate, Calendar returnDate) {
        this.toDate = toDate;
        this.returnDate = returnDate;
    }

    public boolean validate() {
        // The && short-circuits, so validateReturnDate, which reads toDate, only runs once toDate
        // is known to be non-null.
        return returnDate == null ? validateToDate() : validateToDate() && validateReturnDate();
    }

    private boolean validateToDate() {
        boolean isValid = false;
        if (toDate != null) {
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
            // Adding a year and then subtracting a day makes the window end at 23:59:59.999 on the
            // day before today's date next year, in the default time zone.
            endDate.add(Calendar.YEAR, 1);
            endDate.add(Calendar.DAY_OF_MONTH, -1);

            isValid = !(toDate.before(startDate) || toDate.after(endDate));
        }
        return isValid;
    }

    private boolean validateReturnDate() {
        boolean isValid = false;
        if (returnDate != null) {
            Calendar startDate = Calendar.getInstance();
            // The lower bound starts from the outbound day rather than today, so a return on the
            // same day as departure passes.
            startDate.setTimeInMillis(toDate.getTimeInMillis());
            startDate.set(Calendar.MILLISECOND, 0);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.HOUR_OF_DAY, 0);

            Calendar endDate = Calendar.getInstance();
            endDate.set(Calendar.MILLISECOND, 999);
            endDate.set(Calendar.SECOND, 59);
            endDate.set(Calendar.MINUTE, 59);
            endDate.set(Calendar.HOUR_OF_DAY, 23);
            endDate.add(Calendar.YEAR, 1);
            endDate.add(Calendar.DAY_OF_MONTH, -1);

            isValid = !(returnDate.before(startDate) || returnDate.after(endDate));
        }
        return isValid;
    }
}

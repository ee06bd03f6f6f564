/*
 * Checks a chosen train date against the bookable window and shows a toast explaining any
 * rejection; validate returns true only for dates inside it.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.widget.Toast;

import java.util.Calendar;

public class TrainDateValidator {

    private final Context context;
    private final Calendar bookingDate;

    public TrainDateValidator(Context context, Calendar bookingDate) {
        this.context = context;
        this.bookingDate = bookingDate;
    }

    public boolean validate() {
        boolean result = false;

        Calendar minimum = Calendar.getInstance();
        minimum.set(Calendar.MILLISECOND, 0);
        minimum.set(Calendar.SECOND, 0);
        minimum.set(Calendar.MINUTE, 0);
        minimum.set(Calendar.HOUR_OF_DAY, 0);

        Calendar maximum = Calendar.getInstance();
        maximum.set(Calendar.MILLISECOND, 999);
        maximum.set(Calendar.SECOND, 59);
        maximum.set(Calendar.MINUTE, 59);
        maximum.set(Calendar.HOUR_OF_DAY, 23);
        // The window runs from today's midnight through the last millisecond of the day 29 days
        // ahead, which is 30 calendar days counting today: a date 29 days out passes, one 30 days
        // out fails.
        maximum.add(Calendar.DAY_OF_MONTH, 29);

        if (bookingDate.before(minimum)) {
            Toast.makeText(context, "日期不能早于今天", Toast.LENGTH_SHORT)
                .show();
        } else if (bookingDate.after(maximum)) {
            Toast.makeText(context, String.format("最多提前%1$d天预订", 30),
                    Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

}

/*
 * Shows a bottom-anchored picker for a hotel stay that edits local copies of the check-in and
 * check-out dates held in SmeCache. Confirm writes both back and returns RESULT_OK; cancel
 * discards the edits. The calendar dialogs and the previous/next-day and minus/plus-night controls
 * all change checkInDate, checkOutDate and the night count liveDays. Each handler ends in
 * updateView, which redraws the labels. updateView then calls checkStatus, which uses
 * HotelDateValidator to decide which controls stay enabled. The handlers therefore rely on
 * checkStatus to keep the dates inside the valid window.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg.DateSelectDone;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HotelDateChooser extends Activity {

    private TextView checkInDateView;
    private TextView checkInWeekView;
    private TextView checkOutDateView;
    private TextView totalDaysView;
    private TextView prevDayView;
    private TextView nextDayView;
    private ImageView minusOneDayView;
    private ImageView plusOneDayView;

    /**
     * Working copies; SmeCache's Calendars are only replaced when the user confirms.
     */
    private Calendar checkInDate;
    private Calendar checkOutDate;
    /**
     * Number of nights shown. The night buttons adjust it in step with checkOutDate instead of
     * recomputing it.
     */
    private int liveDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_date_chooser);
        // Full width, content height, anchored to the bottom of the screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        initData();
        initView();
    }

    private void initData() {
        checkInDate = Calendar.getInstance();
        // Copied by millis so later add() calls on checkInDate do not alter the Calendar held by
        // SmeCache.
        checkInDate.setTimeInMillis(SmeCache.getSelectCheckInDate().getTimeInMillis());

        checkOutDate = Calendar.getInstance();
        checkOutDate.setTimeInMillis(SmeCache.getSelectCheckOutDate().getTimeInMillis());

        liveDays = computeLiveDays();
    }

    private int computeLiveDays() {
        // 60*60*24*1000;
        long day = 86400000;
        // Integer division counts UTC-day boundaries crossed, not elapsed 24-hour spans. Check-in
        // at 10:00 on day N and check-out at 09:00 on day N+2 gives 2.
        long days = checkOutDate.getTimeInMillis() / day - checkInDate.getTimeInMillis() / day;
        return (int) days;
    }

    private void initView() {
        findViewById(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.confirm_text).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Hands the local Calendar objects themselves to the cache.
                SmeCache.setSelectCheckInDate(checkInDate);
                SmeCache.setSelectCheckOutDate(checkOutDate);
                setResult(RESULT_OK);
                finish();
            }
        });

        View.OnClickListener chooseCheckInDateListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Dialog dialog = DateWidgetDlg.createCheckInForHotel(HotelDateChooser.this, new DateSelectDone() {

                    @Override
                    public void dateSelected(Calendar selectDate) {
                        // Keeps the current stay length by moving check-out along with the new
                        // check-in.
                        checkInDate.setTimeInMillis(selectDate.getTimeInMillis());
                        checkOutDate.setTimeInMillis(checkInDate.getTimeInMillis());
                        checkOutDate.add(Calendar.DAY_OF_MONTH, liveDays);

                        // If the shifted stay breaks the window, check-out is reset to 90 days
                        // from now and the night count is recomputed. When check-in is itself 90
                        // days out this yields 0 nights, so one more day is added to give a
                        // 1-night stay.
                        if (!new HotelDateValidator(checkInDate, checkOutDate).validate()) {
                            checkOutDate.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
                            checkOutDate.add(Calendar.DAY_OF_MONTH, 90);

                            liveDays = computeLiveDays();
                            if (liveDays == 0) {
                                checkOutDate.add(Calendar.DAY_OF_MONTH, 1);
                                liveDays = 1;
                            }
                        }
                        updateView();
                    }
                }, checkInDate);
                dialog.show();
            }
        };

        checkInDateView = (TextView) findViewById(R.id.check_in_date);
        checkInDateView.setOnClickListener(chooseCheckInDateListener);

        checkInWeekView = (TextView) findViewById(R.id.check_in_week);
        checkInWeekView.setOnClickListener(chooseCheckInDateListener);

        findViewById(R.id.check_in_label).setOnClickListener(chooseCheckInDateListener);

        View.OnClickListener chooseCheckOutDateListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Dialog dialog = DateWidgetDlg.createCheckOutForHotel(HotelDateChooser.this, new DateSelectDone() {

                    @Override
                    public void dateSelected(Calendar selectDate) {
                        // Picking a check-out date recomputes the night count from the two dates.
                        checkOutDate.setTimeInMillis(selectDate.getTimeInMillis());
                        liveDays = computeLiveDays();
                        updateView();
                    }
                }, checkInDate, checkOutDate);
                dialog.show();
            }
        };

        checkOutDateView = (TextView) findViewById(R.id.check_out_date);
        checkOutDateView.setOnClickListener(chooseCheckOutDateListener);

        findViewById(R.id.check_out_label).setOnClickListener(chooseCheckOutDateListener);

        totalDaysView = (TextView) findViewById(R.id.total_days);

        prevDayView = (TextView) findViewById(R.id.prev_day);
        prevDayView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shifts the whole stay back a day without validating; checkStatus disables this
                // control when the day before check-in is not a valid check-in.
                checkInDate.add(Calendar.DAY_OF_MONTH, -1);
                checkOutDate.add(Calendar.DAY_OF_MONTH, -1);
                updateView();
            }
        });

        nextDayView = (TextView) findViewById(R.id.next_day);
        nextDayView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkInDate.add(Calendar.DAY_OF_MONTH, 1);
                checkOutDate.add(Calendar.DAY_OF_MONTH, 1);

                // Moving forward can push check-out past the window; the fallback is the same as
                // after picking a check-in date.
                if (!new HotelDateValidator(checkInDate, checkOutDate).validate()) {
                    checkOutDate.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
                    checkOutDate.add(Calendar.DAY_OF_MONTH, 90);

                    liveDays = computeLiveDays();
                    if (liveDays == 0) {
                        checkOutDate.add(Calendar.DAY_OF_MONTH, 1);
                        liveDays = 1;
                    }
                }
                updateView();
            }
        });

        minusOneDayView = (ImageView) findViewById(R.id.minus_one_day);
        minusOneDayView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No lower check here; checkStatus disables this button once liveDays reaches 1.
                checkOutDate.add(Calendar.DAY_OF_MONTH, -1);
                liveDays -= 1;
                updateView();
            }
        });

        plusOneDayView = (ImageView) findViewById(R.id.plus_one_day);
        plusOneDayView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // checkStatus only enables this when one more night still validates.
                checkOutDate.add(Calendar.DAY_OF_MONTH, 1);
                liveDays += 1;
                updateView();
            }
        });

        updateView();
    }

    private void updateView() {
        Calendar today = Calendar.getInstance();
        // A check-in on today's calendar date gets a fixed label, with the full month, day and
        // weekday moved to the week view. Other dates split into month/day and weekday.
        if (checkInDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && checkInDate.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && checkInDate.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
            checkInDateView.setText("今天");
            checkInWeekView.setText((new SimpleDateFormat("M月d日(E)", Locale.CHINESE)).format(checkInDate.getTime()));
        } else {
            checkInDateView.setText((new SimpleDateFormat("M月d日", Locale.CHINESE)).format(checkInDate.getTime()));
            checkInWeekView.setText((new SimpleDateFormat("(E)", Locale.CHINESE)).format(checkInDate.getTime()));
        }

        checkOutDateView.setText((new SimpleDateFormat("M月d日(E)", Locale.CHINESE)).format(checkOutDate.getTime()));

        totalDaysView.setText(String.format("住%1$d晚", liveDays));

        checkStatus();
    }

    private void checkStatus() {
        Calendar beforeDate = Calendar.getInstance();
        beforeDate.setTimeInMillis(checkInDate.getTimeInMillis());
        beforeDate.add(Calendar.DAY_OF_MONTH, -1);
        // The previous-day control stays on only if the day before check-in is still a valid
        // check-in, i.e. not before today.
        boolean canGoToPrev = (new HotelDateValidator(beforeDate)).validate();
        prevDayView.setEnabled(canGoToPrev);
        prevDayView.setTextColor(canGoToPrev ? getResources().getColor(R.color.header_blue_color) : getResources()
                .getColor(R.color.gray_color4));

        Calendar afterDate = Calendar.getInstance();
        afterDate.setTimeInMillis(checkInDate.getTimeInMillis());
        afterDate.add(Calendar.DAY_OF_MONTH, 1);
        // The next-day control stays on only if the day after check-in is within 90 days of today.
        boolean canGoToNext = (new HotelDateValidator(afterDate)).validate();
        nextDayView.setEnabled(canGoToNext);
        nextDayView.setTextColor(canGoToNext ? getResources().getColor(R.color.header_blue_color) : getResources()
                .getColor(R.color.gray_color4));

        boolean canMinusOneDay = liveDays > 1;
        minusOneDayView.setEnabled(canMinusOneDay);
        minusOneDayView.setImageResource(canMinusOneDay ? R.drawable.minus_one_day : R.drawable.minus_one_day_disabled);

        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(checkInDate.getTimeInMillis());
        // Tests a stay one night longer than now. It fails once that exceeds 20 nights or passes
        // the 90-day limit.
        endDate.add(Calendar.DAY_OF_MONTH, liveDays + 1);
        boolean canBookMore = (new HotelDateValidator(checkInDate, endDate)).validate();
        plusOneDayView.setEnabled(canBookMore);
        plusOneDayView.setImageResource(canBookMore ? R.drawable.plus_one_day : R.drawable.plus_one_day_disabled);
    }
}

/*
 * Compound view that shows one day with previous-day and next-day buttons, limited to a start and
 * end date. setStartDate, setEndDate and initDate all store copies of the caller's Calendars.
 * updateView compares the current day against both limits, so the limits are set before initDate.
 * Each button moves currentDate by one day, refreshes the view, then calls the change listener.
 * Tapping the date text only calls the select listener.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class DatePagination extends FrameLayout {

    private Context context;

    private TextView mCurrentDateText;
    private ImageButton mPreviousDayButton;
    private ImageButton mNextDayButton;

    private OnDateChangeListener pageTurnListener;
    private OnDateSelectListener dateSelectListener;

    /**
     * Stored as clones, so later changes to the caller's Calendars do not move the limits or the
     * shown day.
     */
    private Calendar startDate;
    private Calendar endDate;
    private Calendar currentDate;

    public DatePagination(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.common_date_pagination, null);
        addView(view);

        mCurrentDateText = (TextView) findViewById(R.id.current_day);
        mCurrentDateText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dateSelectListener != null)
                    dateSelectListener.dateSelect();
            }
        });

        mPreviousDayButton = (ImageButton) findViewById(R.id.previous_day);
        mPreviousDayButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Changes currentDate in place; the listener receives this same instance, not a
                // copy.
                currentDate.add(Calendar.DAY_OF_YEAR, -1);
                updateView();

                if (pageTurnListener != null)
                    pageTurnListener.dateChanged(currentDate);
            }
        });

        mNextDayButton = (ImageButton) findViewById(R.id.next_day);
        mNextDayButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentDate.add(Calendar.DAY_OF_YEAR, 1);
                updateView();

                if (pageTurnListener != null)
                    pageTurnListener.dateChanged(currentDate);
            }
        });
    }

    public void setOnDateChangeListener(OnDateChangeListener pageTurnListener) {
        this.pageTurnListener = pageTurnListener;
    }

    public void setOnDateSelectListener(OnDateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    public void setStartDate(Calendar date) {
        startDate = (Calendar) date.clone();
    }

    public void setEndDate(Calendar date) {
        endDate = (Calendar) date.clone();
    }

    public interface OnDateChangeListener {
        boolean dateChanged(Calendar date);
    }

    public interface OnDateSelectListener {
        void dateSelect();
    }

    /**
     * Needs startDate and endDate already set, because updateView compares against both.
     */
    public void initDate(Calendar date) {
        currentDate = (Calendar) date.clone();
        updateView();
    }

    private void updateView() {
        // Prints the date with the weekday name in the Chinese locale.
        String dateText = DateFormatUtils.format(currentDate, "yyyy-MM-dd E", Locale.CHINA);
        mCurrentDateText.setText(dateText);

        // Compared at day precision: with startDate and currentDate on the same day the result is
        // 0 and the previous button is disabled.
        boolean canGotoPrev = ((DateUtils.truncatedCompareTo(startDate, currentDate, Calendar.DATE) < 0)? true : false);
        mPreviousDayButton.setEnabled(canGotoPrev);
        if(canGotoPrev) {
            mPreviousDayButton.setImageResource(R.drawable.left);
        }else {
            mPreviousDayButton.setImageResource(R.drawable.left);
        }

        boolean canGotoNext = ((DateUtils.truncatedCompareTo(endDate, currentDate, Calendar.DATE) > 0)? true : false);
        mNextDayButton.setEnabled(canGotoNext);
        if(canGotoNext) {
            mNextDayButton.setImageResource(R.drawable.right);
        }else {
            mNextDayButton.setImageResource(R.drawable.right);
        }
    }

    /**
     * Returns the live Calendar, so changes made by the caller alter the view's date without
     * refreshing the text.
     */
    public Calendar getDate() {
        return currentDate;
    }
}

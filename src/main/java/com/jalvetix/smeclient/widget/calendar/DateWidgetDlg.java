/*
 * A full-screen dialog that shows one month of a calendar and lets the user pick a single day
 * within a bounded range. Each static factory builds a dialog, then sets a start bound, an end
 * bound and an initial selection, in varying orders, and returns it unshown for the caller to
 * show. The constructor inflates the layout and routes month-button clicks and cell touches back
 * to this class. Month buttons move the CalendarView and refresh the header and the button states.
 * A cell touch builds a Calendar for that day, hands it to the DateSelectDone callback, and closes
 * the dialog 200 ms later through the Handler.
 */
package com.jalvetix.smeclient.widget.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

import java.util.Calendar;
import java.util.Date;

public class DateWidgetDlg extends Dialog implements View.OnClickListener, CalendarView.OnCellTouchListener {

	/**
	 * Receives the picked day. Its time of day is the moment of the touch, not midnight.
	 */
	public interface DateSelectDone {
		void dateSelected(Calendar cal);
	}

	/**
	 * 创建机票时间选择器，一般机票，时间为当天 到 一年后
	 */
	public static DateWidgetDlg createForFlight(
			Activity context, DateSelectDone dateSelectDone, Calendar startCal) {

		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(
				context, dateSelectDone, false);

		Calendar startDate = Calendar.getInstance();
		dateWidgetDlg.setStartDate(startDate);

		Calendar endDate = Calendar.getInstance();
		// Adding a year and then subtracting a day gives exactly one year of days inclusive.
		// Opened on the 10th of a month, the last selectable day is the 9th of that month next
		// year.
		endDate.add(Calendar.YEAR, 1);
		endDate.add(Calendar.DATE, -1);
		dateWidgetDlg.setEndDate(endDate);

		dateWidgetDlg.setSelectDate(startCal);

		return dateWidgetDlg;
	}

	/**
	 * 创建返程机票时间选择器，时间为去程日 到 一年后
	 */
	public static DateWidgetDlg createReturnForFlight(
			Activity context, DateSelectDone dateSelectDone, 
			Calendar toDate, Calendar startCal) {

		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(
				context, dateSelectDone, false);

		Calendar startDate = Calendar.getInstance();

		// 返程机票不能选择去程机票当天之前的日期
		startDate.setTimeInMillis(toDate.getTimeInMillis());
		dateWidgetDlg.setStartDate(startDate);

		Calendar endDate = Calendar.getInstance();
		endDate.add(Calendar.YEAR, 1);
		endDate.add(Calendar.DATE, -1);
		dateWidgetDlg.setEndDate(endDate);

		dateWidgetDlg.setSelectDate(startCal);

		return dateWidgetDlg;
	}

	/**
	 * 创建火车票时间选择器，时间为当天 到 29天后
	 */
	public static DateWidgetDlg createForTrain(
			Activity context, DateSelectDone dateSelectDone, Calendar startCal) {

		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(
				context, dateSelectDone, false);

		Calendar startDate = Calendar.getInstance();
		dateWidgetDlg.setStartDate(startDate);

		Calendar endDate = Calendar.getInstance();
		// The end is 29 days past today, so 30 days are selectable inclusive.
		endDate.add(Calendar.DATE, 29);
		dateWidgetDlg.setEndDate(endDate);

		dateWidgetDlg.setSelectDate(startCal);

		return dateWidgetDlg;
	}

	/**
	 * 创建申请流程时间选择器，时间为去程-2天（不早于当天）到去程+2天
	 */
	public static DateWidgetDlg createForApply(
			Activity context, 
			DateSelectDone dateSelectDone, 
			Calendar startCal,
			Calendar endCal, 
			Calendar chooseCal) {

		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(
				context, dateSelectDone, false);

		Calendar sc = (Calendar) startCal.clone();
		Calendar ec = (Calendar) startCal.clone();

		dateWidgetDlg.setSelectDate(chooseCal);
		// The earliest day is two days before startCal. If that falls before now, it is raised to
		// now. For example, if startCal is tomorrow, then sc is yesterday and is replaced by
		// today. The range is then today through tomorrow plus two days.
		sc.add(Calendar.DATE, -2);

		Calendar nowC = Calendar.getInstance();
		if (sc.before(nowC)) {
			// Replacing sc with the current instant is enough, because setStartDate truncates it
			// to midnight anyway.
			sc = nowC;
		}
		dateWidgetDlg.setStartDate(sc);

		ec.add(Calendar.DAY_OF_MONTH, 2);
		dateWidgetDlg.setEndDate(ec);
		return dateWidgetDlg;
	}
	
	/**
	 * 创建来回程流程时间选择器，时间为出发日（不早于当天）到申请开始日+2天
	 */
	public static DateWidgetDlg createForRoundApply(
			Activity context, 
			DateSelectDone dateSelectDone, 
			Calendar startCal,
			Calendar applyStartCal, 
			Calendar chooseCal) {

		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(
				context, dateSelectDone, false);

		// Unlike the single-trip variant, the start is not shifted back two days. Only the end is
		// pushed past applyStartCal.
		Calendar sc = (Calendar) startCal.clone();
		Calendar ec = (Calendar) applyStartCal.clone();

		dateWidgetDlg.setSelectDate(chooseCal);

		Calendar nowC = Calendar.getInstance();
		if (sc.before(nowC)) {
			sc = nowC;
		}
		dateWidgetDlg.setStartDate(sc);

		ec.add(Calendar.DAY_OF_MONTH, 2);
		dateWidgetDlg.setEndDate(ec);
		return dateWidgetDlg;
	}

	/**
	 * 创建申请流程时间选择器，将酒店入住时间之前两天（不早于当天），与退房之后两天
	 * 作为取值范围
	 */
	public static DateWidgetDlg createForHotelApply(
			Activity context, DateSelectDone dateSelectDone, 
			Calendar startCal, Calendar endCal, Calendar chooseCal) {

		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(
				context, dateSelectDone, false);

		Calendar sc = (Calendar) startCal.clone();
		Calendar ec = (Calendar) endCal.clone();

		// The range runs from two days before check-in, clamped to today, to two days after
		// check-out.
		sc.add(Calendar.DATE, -2);

		Calendar nowC = Calendar.getInstance();
		if (sc.before(nowC)) {
			sc = nowC;
		}
		dateWidgetDlg.setStartDate(sc);

		ec.add(Calendar.DATE, 2);
		dateWidgetDlg.setEndDate(ec);

		dateWidgetDlg.setSelectDate(chooseCal);

		return dateWidgetDlg;
	}

	/**
	 * 在申请流程创建时使用该静态方法，时间为当天（或十年前）到一年后
	 * 
	 * @param fromToday
	 *            是否从当天开始，否则从十年前开始
	 */
	public static DateWidgetDlg createForApply(
			Activity context, DateSelectDone dateSelectDone, boolean fromToday) {
		
		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(
				context, dateSelectDone, false);
		
		Calendar startDate = Calendar.getInstance();
		// With fromToday false, the range opens ten years back. This allows past dates while still
		// ending one year ahead.
		if (!fromToday) {
			startDate.add(Calendar.YEAR, -10);
		}
		dateWidgetDlg.setStartDate(startDate);

		Calendar endDate = Calendar.getInstance();
		endDate.add(Calendar.YEAR, 1);
		endDate.add(Calendar.DATE, -1);
		dateWidgetDlg.setEndDate(endDate);

		dateWidgetDlg.setSelectDate(Calendar.getInstance());

		return dateWidgetDlg;
	}

	/**
	 * 创建报销流程时间选择器，两年前到一年后
	 */
	public static DateWidgetDlg createForReimburse(
			Activity context, DateSelectDone dateSelectDone, Calendar selectDate) {

		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(
				context, dateSelectDone, false);

		Calendar startDate = Calendar.getInstance();
		startDate.add(Calendar.YEAR, -2);
		dateWidgetDlg.setStartDate(startDate);

		Calendar endDate = Calendar.getInstance();
		endDate.add(Calendar.YEAR, 1);
		endDate.add(Calendar.DATE, -1);
		dateWidgetDlg.setEndDate(endDate);

		dateWidgetDlg.setSelectDate(selectDate);

		return dateWidgetDlg;
	}

	/**
	 * 创建费用报销时间选择器，时间为当天（或十年前）到当天
	 */
	public static DateWidgetDlg createForExpensesClaim(
			Activity context, DateSelectDone dateSelectDone, boolean fromToday) {

		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(
				context, dateSelectDone, false);

		Calendar startDate = Calendar.getInstance();
		if (!fromToday) {
			startDate.add(Calendar.YEAR, -10);
		}
		dateWidgetDlg.setStartDate(startDate);

		Calendar endDate = Calendar.getInstance();
		// The end bound is today, so no future day can be picked.
		dateWidgetDlg.setEndDate(endDate);

		dateWidgetDlg.setSelectDate(Calendar.getInstance());

		return dateWidgetDlg;
	}

	/**
	 * 创建酒店入住日时间选择器，时间为当天 到 90日后
	 */
	public static DateWidgetDlg createCheckInForHotel(
			Activity context, DateSelectDone dateSelectDone, Calendar checkInDate) {

		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(
				context, dateSelectDone, false);

		Calendar startDate = Calendar.getInstance();
		dateWidgetDlg.setStartDate(startDate);

		Calendar endDate = Calendar.getInstance();
		// Runs from today through today plus 90, which is 91 selectable days.
		endDate.add(Calendar.DATE, 90);
		dateWidgetDlg.setEndDate(endDate);

		dateWidgetDlg.setSelectDate(checkInDate);

		return dateWidgetDlg;
	}
	
	/**
	 * 两个时间之间
	 */
	public static DateWidgetDlg createBetween(
			Activity context, DateSelectDone dateSelectDone, 
			Date beginDate, Date endDate, Date selectedDate) {
		Calendar beginCal = Calendar.getInstance();
		// Calendar.setTime dereferences its argument, so all three Date arguments must be
		// non-null.
		beginCal.setTime(beginDate);
		Calendar endCal = Calendar.getInstance();
		endCal.setTime(endDate);
		Calendar selectedCal = Calendar.getInstance();
		selectedCal.setTime(selectedDate);

		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(context, dateSelectDone, false);
		dateWidgetDlg.setStartDate(beginCal);
		dateWidgetDlg.setEndDate(endCal);
		dateWidgetDlg.setSelectDate(selectedCal);
		return dateWidgetDlg;
	}

	/**
	 * 创建酒店退房日时间选择器,时间为 入住日后一天开始，90日为结束
	 * 
	 * 如果90日内，并且入住时间为20日内，时间为入住日后一天开始，选择时间
	 * 到90日时结束，否则截至时间为入住日20日后
	 */
	@Deprecated
	public static DateWidgetDlg createCheckOutForHotel(
			Activity context, DateSelectDone dateSelectDone, 
			Calendar checkInDate, Calendar checkOutDate) {

		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(
				context, dateSelectDone, false);

		Calendar startDate = Calendar.getInstance();
		// The milliseconds are cleared and the fields are set with zero hours, minutes and
		// seconds. This puts startDate exactly at local midnight, so the compareTo below can test
		// whole days exactly.
		startDate.set(Calendar.MILLISECOND, 0);
		startDate.set(checkInDate.get(Calendar.YEAR),
						checkInDate.get(Calendar.MONTH),
						checkInDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		startDate.add(Calendar.DAY_OF_MONTH, 1);
		dateWidgetDlg.setStartDate(startDate);

		Calendar endCal1 = Calendar.getInstance();
		endCal1.set(Calendar.MILLISECOND, 0);
		endCal1.set(
				endCal1.get(Calendar.YEAR), 
				endCal1.get(Calendar.MONTH),
				endCal1.get(Calendar.DAY_OF_MONTH), 
				0, 0, 0);
		// endCal1 is midnight today plus 90 days. endCal2 is the first checkout day plus 19.
		endCal1.add(Calendar.DAY_OF_MONTH, 90);
		Calendar endCal2 = Calendar.getInstance();
		endCal2.set(Calendar.MILLISECOND, 0);
		endCal2.set(
				startDate.get(Calendar.YEAR), 
				startDate.get(Calendar.MONTH),
				startDate.get(Calendar.DAY_OF_MONTH), 
				0, 0, 0);
		endCal2.add(Calendar.DAY_OF_MONTH, 19);
		// The end is the earlier of the two limits. For check-in tomorrow, the start is today+2
		// and endCal2 is today+21, which wins over today+90. For check-in at today+80, endCal2
		// would be today+100, so endCal1 at today+90 is used.
		if (startDate.compareTo(endCal1) == 0) {
			dateWidgetDlg.setEndDate(endCal1);
		} else {
			if (endCal1.before(endCal2)) {
				dateWidgetDlg.setEndDate(endCal1);
			} else {
				dateWidgetDlg.setEndDate(endCal2);
			}
		}

		dateWidgetDlg.setSelectDate(checkOutDate);

		return dateWidgetDlg;
	}
	
	/**
	 * 创建酒店退房日时间选择器,时间为 入住日后一天开始，其后19日为结束
	 */
	public static DateWidgetDlg createCheckOutForHotelNew(
			Activity context, DateSelectDone dateSelectDone, 
			Calendar checkInDate, Calendar checkOutDate) {
		
		DateWidgetDlg dateWidgetDlg = new DateWidgetDlg(
				context, dateSelectDone, false);
		
		Calendar startDate = Calendar.getInstance();
		startDate.set(Calendar.MILLISECOND, 0);
		startDate.set(checkInDate.get(Calendar.YEAR),
				checkInDate.get(Calendar.MONTH),
				checkInDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		startDate.add(Calendar.DAY_OF_MONTH, 1);
		dateWidgetDlg.setStartDate(startDate);
		
		Calendar endCal2 = Calendar.getInstance();
		endCal2.set(Calendar.MILLISECOND, 0);
		endCal2.set(
				startDate.get(Calendar.YEAR), 
				startDate.get(Calendar.MONTH),
				startDate.get(Calendar.DAY_OF_MONTH), 
				0, 0, 0);
		// With the start one day after check-in and the end 19 days later, 20 checkout days are
		// offered.
		endCal2.add(Calendar.DAY_OF_MONTH, 19);
		dateWidgetDlg.setEndDate(endCal2);
		
		dateWidgetDlg.setSelectDate(checkOutDate);
		
		return dateWidgetDlg;
	}

	private Activity mContext;
	private CalendarView mCalendarView;
	private Button mPreMonthBtn;
	private Button mNextMonthBtn;
	private TextView mDateView;
	/**
	 * This no-argument Handler binds to the looper of the thread that builds the dialog. Every
	 * message dismisses the dialog, whatever its what value.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismiss();
		}
	};
	private DateSelectDone mDateSelectDone;

	public DateWidgetDlg(Activity context,
			DateSelectDone dateSelectDone, boolean isSetNotice) {
		// The layout is inflated with a null parent because the dialog's window becomes its parent
		// through setContentView.
		super(context, R.style.date_dialog_theme_just_for_date);
		mDateSelectDone = dateSelectDone;
		mContext = context;

		LayoutInflater inflater = LayoutInflater.from(context);
		View parentView = inflater.inflate(R.layout.date_widget_view, null);

		mDateView = (TextView) parentView
				.findViewById(R.id.date_widget_date_text_view);

		mPreMonthBtn = (Button) parentView
				.findViewById(R.id.date_widget_btn_pre_month);
		mPreMonthBtn.setOnClickListener(this);

		mNextMonthBtn = (Button) parentView
				.findViewById(R.id.date_widget_btn_next_month);
		mNextMonthBtn.setOnClickListener(this);

		mCalendarView = (CalendarView) parentView
				.findViewById(R.id.calendar);
		mCalendarView.setOnCellTouchListener(this);

		setContentView(parentView);

		// Gives the CalendarView references to this dialog and its Activity. The constructor calls
		// it last, after the content view is set.
		mCalendarView.setDlgContext(this, mContext);
	}

	/**
	 * 设置该对话框宽高为屏幕宽高，并显示该对话框
	 */
	@Override
	public void show() {
		// The window attributes are changed before super.show(), so the dialog is sized to the
		// display's width and height from its first layout.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
		lp.height = mContext.getWindowManager().getDefaultDisplay().getHeight();
		this.getWindow().setAttributes(lp);
		super.show();
	}

	public void setStartDate(Calendar cal) {
		// The bound is copied into a new Calendar and truncated to 00:00:00.000. For example,
		// 15:42 on some day becomes midnight of that day, so the whole first day stays selectable.
		Calendar newCal = Calendar.getInstance();
		newCal.setTimeInMillis(cal.getTimeInMillis());
		newCal.set(Calendar.MILLISECOND, 0);
		newCal.set(Calendar.SECOND, 0);
		newCal.set(Calendar.MINUTE, 0);
		newCal.set(Calendar.HOUR_OF_DAY, 0);
		mCalendarView.setStartCal(newCal);
	}

	public void setEndDate(Calendar cal) {
		Calendar newCal = Calendar.getInstance();
		newCal.setTimeInMillis(cal.getTimeInMillis());
		// The end is pushed to 23:59:59.999 of its day, so every instant of the last day counts as
		// inside the range.
		newCal.set(Calendar.MILLISECOND, 999);
		newCal.set(Calendar.SECOND, 59);
		newCal.set(Calendar.MINUTE, 59);
		newCal.set(Calendar.HOUR_OF_DAY, 23);
		mCalendarView.setEndCal(newCal);
	}

	public void setSelectDate(Calendar cal) {

		Calendar newCal = Calendar.getInstance();
		// The selection keeps its time of day. A null cal fails here on getTimeInMillis.
		newCal.setTimeInMillis(cal.getTimeInMillis());

		mCalendarView.setSelectedDate(newCal);

		// Calendar months are zero-based, so one is added before display. The header shows the
		// year, then the month.
		mDateView.setText(String.format("%1$d年%2$d月", mCalendarView.getYear(),
				(mCalendarView.getMonth() + 1)));

		refreshNextPreMontBtnAble();
	}

	/**
	 * The buttons simply mirror the CalendarView's answers. This runs after every selection change
	 * and after every month move.
	 */
	private void refreshNextPreMontBtnAble() {
		if (mCalendarView.isCanGotoNextMonth()) {
			mNextMonthBtn.setEnabled(true);
		} else {
			mNextMonthBtn.setEnabled(false);
		}

		if (mCalendarView.isCanGotoPreMonth()) {
			mPreMonthBtn.setEnabled(true);
		} else {
			mPreMonthBtn.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// The view is moved first, so the header and button states read the month being shown now.
		// Clicks on any other id are ignored.
		switch (v.getId()) {
		case R.id.date_widget_btn_pre_month:
			mCalendarView.previousMonth();
			mDateView.setText(String.format("%1$d年%2$d月",
					mCalendarView.getYear(), (mCalendarView.getMonth() + 1)));
			refreshNextPreMontBtnAble();
			break;
		case R.id.date_widget_btn_next_month:
			mCalendarView.nextMonth();
			mDateView.setText(String.format("%1$d年%2$d月",
					mCalendarView.getYear(), (mCalendarView.getMonth() + 1)));
			refreshNextPreMontBtnAble();
			break;
		}
	}

	@Override
	public void onTouch(Cell cell) {
		// Year, month and day start from the month currently displayed. The day comes from the
		// touched cell.
		int year = mCalendarView.getYear();
		int month = mCalendarView.getMonth();
		int day = cell.getDayOfMonth();

		// 灰色格子属于相邻月份：日期小于15为下个月，否则为上个月
		if (cell instanceof CalendarView.GrayCell) {
			// The gray cells come from the neighbouring months. A day below 15 belongs to the
			// following month, and a day of 15 or more belongs to the previous month. While
			// viewing December (month 11), a gray 3 becomes January 3 of the next year. While
			// viewing January, a gray 30 becomes December 30 of the previous year.
			if (day < 15) {
				if (month == 11) {
					month = 0;
					year++;
				} else {
					month++;
				}
			} else {
				if (month == 0) {
					month = 11;
					year--;
				} else {
					month--;
				}
			}
		}

		// All three fields are set before any read, so the lenient Calendar resolves them
		// together. The hour and minute remain those of the touch moment.
		Calendar calTemp = Calendar.getInstance();
		calTemp.set(Calendar.YEAR, year);
		calTemp.set(Calendar.MONTH, month);
		calTemp.set(Calendar.DAY_OF_MONTH, day);

		mDateSelectDone.dateSelected(calTemp);

		// The callback runs first. The dialog then stays up for 200 ms before the Handler
		// dismisses it.
		mHandler.sendEmptyMessageDelayed(1, 200);
	}
}

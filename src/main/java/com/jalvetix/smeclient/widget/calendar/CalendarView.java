/*
 * Draws a month calendar over a background image and lets the user pick a day inside a start–end
 * range. MonthDisplayHelper supplies the month's day layout. initCells turns that layout into a
 * 6x7 grid of Cell subclasses, and the subclass sets the cell's colour. onDraw paints the week
 * title, a decoration behind the selected day and each cell that belongs to the shown month.
 * Touches inside the range update mSelectedCal and notify the listener. nextMonth and
 * previousMonth move the helper, stay within the range, and resize both this view and the host
 * dialog, so setDlgContext must be called before either.
 */
package com.jalvetix.smeclient.widget.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.util.Logger;

import java.util.Calendar;

/**
 * 绘图控件容器
 */

public class CalendarView extends ImageView{
	/**
	 * These dimensions are static, so they are shared by every CalendarView; each run of
	 * initCalendarView overwrites them from resources.
	 */
	private static int WEEK_TOP_MARGIN = 74;  //top margin of week title
	private static int WEEK_LEFT_MARGIN = 40; //left margin of week title

	private Calendar mNow =  Calendar.getInstance();

	private static int CELL_WIDTH = 58;
	private static int CELL_HEIGHT = 53;
	private static int CELL_MARGIN_TOP = 92;
	private static int CELL_MARGIN_LEFT = 39;
	private static float CELL_TEXT_SIZE;

	/**
	 * Six rows of seven cells; MonthDisplayHelper rows start on the first day of the week it was
	 * built with.
	 */
	private Cell[][] mCells = new Cell[6][7];
	private Drawable mWeekTitle;
	private Drawable mDecoration;
	private MonthDisplayHelper mHelper;
	/**
	 * The cell for the selected day in the shown month, or null when the selection lies in another
	 * month; onDraw skips the decoration when it is null.
	 */
	private Cell mToday;
	//the date that has been selected
	private Calendar mSelectedCal = Calendar.getInstance();
	private Calendar mStartCal = Calendar.getInstance();
	private Calendar mEndCal = Calendar.getInstance();
	/**
	 * Scratch calendar reused by isDayWithinTicketSale to avoid allocating one per cell.
	 */
	private Calendar mDateNeededJudge = Calendar.getInstance();
	
	private OnCellTouchListener mOnCellTouchListener;
	private DateWidgetDlg mDateWidgetDlg;
	private Activity mActivity;
	private int mWindowWidthPx;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDecoration = context.getResources().getDrawable(R.drawable.calendar_today);
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		mWindowWidthPx = display.getWidth();
		Logger.e(String.format("display.getWidth()=%1$d, display.getPixelFormat()=%2$d",display.getWidth(), display.getPixelFormat()));
		initCalendarView();
	}

	public void setDlgContext(DateWidgetDlg dateWidgetDlg,Activity act){
		mDateWidgetDlg = dateWidgetDlg;
		mActivity = act;
	}
	
	public void setStartCal(Calendar startCal){
		mStartCal = startCal;
	}
	
	public void setEndCal(Calendar endCal){
		mEndCal = endCal;
	}
	
	/**
	 * The given Calendar is kept by reference, so later touches write the chosen day into the
	 * caller's object.
	 */
	public void setSelectedDate(Calendar selectedCal){
		mSelectedCal = selectedCal;
		mNow.setTimeInMillis(selectedCal.getTimeInMillis());
		initCalendarView();
		initCells();
		invalidate();
	}
	/**
	 * init the dimen
	 */
	private void initCalendarView(){
		Resources res = getResources();
		WEEK_TOP_MARGIN = res.getDimensionPixelSize(R.dimen.week_top_margin);
		WEEK_LEFT_MARGIN = res.getDimensionPixelSize(R.dimen.week_left_margin);
		// Cell width is the screen width, minus the dialog inset, split into seven columns; height
		// scales it by 65/89, so a width of 89 gives 65.
		CELL_WIDTH = (mWindowWidthPx - res.getDimensionPixelSize(R.dimen.width_between_screen_dlg)) / 7;
		float height = (float) CELL_WIDTH / (float) 89 * (float) 65;
		CELL_HEIGHT = (int) height;
		CELL_MARGIN_TOP = res.getDimensionPixelSize(R.dimen.cell_margin_top);
		CELL_MARGIN_LEFT = res.getDimensionPixelSize(R.dimen.cell_margin_left);
		CELL_TEXT_SIZE = res.getDimensionPixelSize(R.dimen.cell_text_size);
		int addLittleHeightToTotalDlg = 2*4;
		
		
		setImageResource(R.drawable.calendar_background);
		Drawable background =  res.getDrawable(R.drawable.calendar_background);
		Logger.e("testDraw.getBounds().left="+background.getBounds().left+", testDraw.getBounds().right"+background.getBounds().right);
		Logger.e("testDraw.getIntrinsicWidth()="+background.getIntrinsicWidth());
		mWeekTitle = res.getDrawable(R.drawable.calendar_week);
		mHelper = new MonthDisplayHelper(mNow.get(Calendar.YEAR), mNow.get(Calendar.MONTH));
		ViewGroup.LayoutParams params = this.getLayoutParams();
		if(this.getContext()!=null && params!=null){
			// If the first cell of row 5 (the sixth row) falls inside the month, six rows are in
			// use and the view is made seven cell heights tall; otherwise it is six. With
			// CELL_HEIGHT 65 that is 463 or 398, counting the extra 8.
			if(mHelper.isWithinCurrentMonth(5, 0)){
				params.height = CELL_HEIGHT*7 + addLittleHeightToTotalDlg;
				Logger.e("isWithinCurrentMonth():if");
			}else{
				params.height = CELL_HEIGHT*6 +addLittleHeightToTotalDlg;
				Logger.e("isWithinCurrentMonth():else");
			}
		}
	}
	
	/**
	 * Requires mDateWidgetDlg, set through setDlgContext. Compares the view's current height with
	 * the target for the new month and grows or shrinks the dialog window by one CELL_HEIGHT, then
	 * stores the target on the view.
	 */
	private void refreshLayoutHeightAfterSelectedMonth(){
		WindowManager.LayoutParams lp = mDateWidgetDlg.getWindow().getAttributes();
		// The adjustment starts from the window's current height.
		int dlgOldHeight = mDateWidgetDlg.getWindow().getDecorView().getHeight();
		int addLittleHeightToTotalDlg = 2*4;
		ViewGroup.LayoutParams params = this.getLayoutParams();
		if(this.getContext()!=null && params!=null){
			if(mHelper.isWithinCurrentMonth(5, 0)){
				// Only a one-row difference is handled; equal heights leave lp.height unchanged.
				if(params.height < (CELL_HEIGHT*7 + addLittleHeightToTotalDlg)){
					dlgOldHeight = dlgOldHeight+CELL_HEIGHT;
					lp.height = dlgOldHeight;
				}else if(params.height > (CELL_HEIGHT*7 + addLittleHeightToTotalDlg)){
					dlgOldHeight = dlgOldHeight-CELL_HEIGHT;
					lp.height = dlgOldHeight;
				}
				params.height = CELL_HEIGHT*7 +addLittleHeightToTotalDlg;
				Logger.e("refreshLayoutHeightAfterSelectedMonth:isWithinCurrentMonth():if");
			}else{
				if(params.height < (CELL_HEIGHT*6 + addLittleHeightToTotalDlg)){
					dlgOldHeight = dlgOldHeight+CELL_HEIGHT;
					lp.height = dlgOldHeight;
				}else if(params.height > (CELL_HEIGHT*6 + addLittleHeightToTotalDlg)){
					dlgOldHeight = dlgOldHeight-CELL_HEIGHT;
					lp.height = dlgOldHeight;
				}
				params.height = CELL_HEIGHT*6 +addLittleHeightToTotalDlg;
				Logger.e("refreshLayoutHeightAfterSelectedMonth:isWithinCurrentMonth():else");
			}
		}
		mDateWidgetDlg.getWindow().setAttributes(lp);
	}

	
	/**
	 * Rebuilds every cell from the helper's current month; called after each layout, month change,
	 * selection and touch.
	 */
	private void initCells() {
		class DayInfo {
			public int day;
			public boolean thisMonth;

			public DayInfo(int day, boolean thisMonth) {
				this.day = day;
				this.thisMonth = thisMonth;
			}

			public DayInfo(int day) {
				this(day, false);
			}
		}

		DayInfo[][] days = new DayInfo[6][7];
		int[] digits;
		for (int week = 0; week < days.length; ++week) {
			digits = mHelper.getDigitsForRow(week);
			for (int day = 0; day < digits.length; ++day) {
				if (mHelper.isWithinCurrentMonth(week, day)) {
					days[week][day] = new DayInfo(digits[day], true);
				} else {
					days[week][day] = new DayInfo(digits[day]);
				}
			}
		}
		Calendar today =  mSelectedCal;
		int thisDay = 0;
		mToday = null;
		// thisDay stays 0 when the selection is in a different month, and since no day is 0, no
		// TodayCell is created.
		if (mHelper.getYear() ==  today.get(Calendar.YEAR) && mHelper.getMonth() == today.get(Calendar.MONTH)) {
			thisDay = today.get(Calendar.DAY_OF_MONTH);
		}

		Rect Bound = new Rect(CELL_MARGIN_LEFT, CELL_MARGIN_TOP,
				CELL_MARGIN_LEFT + CELL_WIDTH, CELL_MARGIN_TOP + CELL_HEIGHT);
		for (int week = 0; week < mCells.length; ++week) {
			for (int day = 0; day < mCells[week].length; ++day) {
				if (days[week][day].thisMonth) {
					// Columns 0 and 6 are the week's ends; inside the sale range they get RedCell,
					// elsewhere the same branches as other columns.
					if(day==0 || day==6){
						if (days[week][day].day == thisDay && days[week][day].thisMonth) {
							mCells[week][day] = new TodayCell(days[week][day].day,new Rect(Bound),CELL_TEXT_SIZE);
						} else {
							if(isDayWithinTicketSale(days[week][day].day)){
								mCells[week][day] = new RedCell(days[week][day].day,new Rect(Bound),CELL_TEXT_SIZE);
							}else{
								mCells[week][day] = new BeforeTodayCell(days[week][day].day,new Rect(Bound),CELL_TEXT_SIZE);
							}
						}
					}else{
						if (days[week][day].day == thisDay && days[week][day].thisMonth) {  
							mCells[week][day] = new TodayCell(days[week][day].day,new Rect(Bound),CELL_TEXT_SIZE);
						} else {
							if(isDayWithinTicketSale(days[week][day].day)){
								mCells[week][day] = new Cell(days[week][day].day,new Rect(Bound),CELL_TEXT_SIZE);
							}else{
								mCells[week][day] = new BeforeTodayCell(days[week][day].day,new Rect(Bound),CELL_TEXT_SIZE);
							}
						}

					}
				} else {
					// Days from neighbouring months become GrayCell; onDraw does not paint them
					// and touches on them are ignored.
					mCells[week][day] = new GrayCell(days[week][day].day,new Rect(Bound),CELL_TEXT_SIZE);
				}
				// Each cell receives its own Rect copy before Bound moves one column right; at row
				// end it drops one row and returns to the left margin.
				Bound.offset(CELL_WIDTH, 0);
				if (days[week][day].day == thisDay && days[week][day].thisMonth) {
					mToday = mCells[week][day];
					mDecoration.setBounds(mToday.getBound());
				}
			}
			Bound.offset(0, CELL_HEIGHT);
			Bound.left = CELL_MARGIN_LEFT;
			Bound.right = CELL_MARGIN_LEFT + CELL_WIDTH;
		}
	}

	/**
	 * Tests the shown month's day at 23:58:58 against the range, so a day counts if that moment is
	 * neither before mStartCal nor after mEndCal. For example, a start at 10:00 on the 5th still
	 * lets the 5th through.
	 */
	private boolean isDayWithinTicketSale(int dayOfMonth){
		mDateNeededJudge.set(Calendar.YEAR, getYear());
		mDateNeededJudge.set(Calendar.MONTH, getMonth());
		mDateNeededJudge.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		mDateNeededJudge.set(Calendar.HOUR_OF_DAY, 23);
		mDateNeededJudge.set(Calendar.MINUTE, 58);
		mDateNeededJudge.set(Calendar.SECOND, 58);
		if(mDateNeededJudge.before(mStartCal)||mDateNeededJudge.after(mEndCal)){
			return false;
		}else{
			return true;
		}
	}
	
	public boolean isCanGotoPreMonth(){
		Calendar startCalLimit = Calendar.getInstance();
		// Day 0 is resolved by the lenient Calendar to the last day of the previous month, at the
		// current time of day; going back is refused when that moment is before mStartCal.
		startCalLimit.set(getYear(), getMonth(), 0);
		if(startCalLimit.before(mStartCal)){
			return false;
		}else {
			return true;
		}
	}
	
	public boolean isCanGotoNextMonth(){
		Calendar endCalLimit = Calendar.getInstance();
		// Going forward is refused when the first day of the next month is after mEndCal.
		endCalLimit.set(getYear(), getMonth()+1, 1);  //设定它的下一个月的1号
		if(endCalLimit.after(mEndCal)){
			return false;
		}else{
			return true;
		}
	}
	
	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom){
		Rect re = this.getDrawable().getBounds();
		Logger.e("onLayout():left="+left+", right="+right);
		Logger.e("onLayout():this.getWidth()="+this.getWidth()+", this.getLeft()="+this.getLeft() + ", this.getRight()="+this.getRight());
		Logger.e("onLayout():re.left="+re.left+", re.right="+re.right);
		// The week title spans from the left margin to the view's right edge less the same margin,
		// at its minimum height.
		mWeekTitle.setBounds(WEEK_LEFT_MARGIN, WEEK_TOP_MARGIN, right-WEEK_LEFT_MARGIN, WEEK_TOP_MARGIN
				+ mWeekTitle.getMinimumHeight());
		initCells();
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Only mNow changes; the cells are rebuilt for the month mHelper already holds.
	 */
	public void setTimeInMillis(long milliseconds) {
		mNow.setTimeInMillis(milliseconds);
		initCells();
		invalidate();
	}
	
	public int getYear() {
		return mHelper.getYear();
	}
	
	public int getMonth() {
		return mHelper.getMonth();
	}

	/**
	 * Order matters: the helper must move before the height check and initCells, which both read
	 * its month.
	 */
	public void nextMonth() {
		if(isCanGotoNextMonth()){
			mHelper.nextMonth();
			refreshLayoutHeightAfterSelectedMonth();
			initCells();
			invalidate();
		}
	}
	
	public void previousMonth() {
		if(isCanGotoPreMonth()){
			mHelper.previousMonth();
			refreshLayoutHeightAfterSelectedMonth();
			initCells();
			invalidate();
		}
	}

	public boolean firstDay(int day) {
		return day == 1;
	}

	public boolean lastDay(int day) {
		return mHelper.getNumberOfDaysInMonth() == day;
	}

	/**
	 * Shows the current month without touching the selection or resizing the view or dialog.
	 */
	public void goToday() {
		Calendar cal =  Calendar.getInstance();
		mHelper = new MonthDisplayHelper(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
		initCells();
		invalidate();
	}

	/**
	 * Returns mNow itself, so callers that modify it change this view's state.
	 */
	public Calendar getDate() {
		return mNow;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mOnCellTouchListener != null) {
			for (Cell[] week : mCells) {
				for (Cell day : week) {
					if (day.hitTest((int) event.getX(), (int) event.getY())) {
						if(isDayWithinTicketSale(day.getDayOfMonth())&& !(day instanceof GrayCell)){
							// Day, month and year are written into mSelectedCal one by one, taking
							// the month and year from the helper.
							mSelectedCal.set(Calendar.DAY_OF_MONTH, day.getDayOfMonth());
							mSelectedCal.set(Calendar.MONTH, getMonth());
							mSelectedCal.set(Calendar.YEAR, getYear());
							initCells();
							invalidate();
							mOnCellTouchListener.onTouch(day);
						}
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	public void setOnCellTouchListener(OnCellTouchListener p) {
		mOnCellTouchListener = p;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mWeekTitle.draw(canvas);/* 绘制日历周 */
		// The decoration is drawn before the cells so the selected day's number sits on top of it.
		if (mDecoration != null && mToday != null) {
			mDecoration.draw(canvas);/* 绘制选中日期的背景 */
		}
		/* 循环绘画cell */
		for (Cell[] week : mCells) {
			for (Cell day : week) {
				if (!(day instanceof GrayCell))
					day.draw(canvas);
			}
		}
	}

	public class TodayCell extends Cell {
		public TodayCell(int dayOfMon, Rect rect ,float textSize) {
			super(dayOfMon, rect,textSize);
			// White text marks the selected day, drawn over the decoration.
			mPaint.setColor(Color.WHITE);
		}
	}

	public class BeforeTodayCell extends Cell {  //不可以点击的cell
		public BeforeTodayCell(int dayOfMon, Rect rect,float textSize) {
			super(dayOfMon, rect,textSize);
			// Used for in-month days outside the sale range; touches on them are ignored.
			mPaint.setColor(Color.LTGRAY);
		}
	}

	private class RedCell extends Cell {  //周六、周日的cell
		public RedCell(int dayOfMon, Rect rect,float textSize) {
			super(dayOfMon, rect,textSize);
			mPaint.setColor(0xff246dd5);
		}
	}

	public class GrayCell extends Cell {  //不在这一个月份里面的cell
		public GrayCell(int dayOfMon, Rect rect,float textSize) {
			super(dayOfMon, rect,textSize);
			mPaint.setColor(Color.LTGRAY);
		}
	}

	/**
	 * Called after the new selection is stored and a redraw is queued, with the touched cell.
	 */
	public interface OnCellTouchListener {
		public void onTouch(Cell cell);
	}
}

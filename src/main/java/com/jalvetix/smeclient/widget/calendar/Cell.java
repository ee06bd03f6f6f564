/*
 * Draws one calendar day number centred in its rectangle and answers whether a touch point falls
 * inside it.
 */
package com.jalvetix.smeclient.widget.calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/** One day of CalendarView's month grid: its number drawn centred in its bound. */
public class Cell {
	protected Rect mBound;
	protected int mDayOfMonth;
	protected Paint mPaint = new Paint(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

	public Cell(int dayOfMon, Rect rect, float textSize) {
		mDayOfMonth = dayOfMon;
		mBound = rect;
		mPaint.setTextSize(textSize);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void draw(Canvas canvas) {
		// ascent is negative and descent positive, so this moves the baseline to centre the
		// glyphs. An ascent of -30 and a descent of 8 put the baseline 11 pixels below centerY.
		float y = mBound.centerY() - (mPaint.ascent() + mPaint.descent()) / 2;
		canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX(), y, mPaint);
	}

	public int getDayOfMonth() {
		return mDayOfMonth;
	}

	public boolean hitTest(int x, int y) {
		// Rect.contains includes the left and top edges but not the right and bottom, so two
		// neighbouring cells never both claim a point.
		return mBound.contains(x, y);
	}

	public Rect getBound() {
		return mBound;
	}
}

/*
 * Paints the wheel background, then two 3-pixel lines in the border colour at the top and bottom
 * edges of the middle row.
 */
package com.jalvetix.smeclient.widget.wheelview;

import android.graphics.Canvas;

/**
 * Holo skin: the background with a line above and below the centre row.
 */
public class HoloDrawable extends WheelDrawable {

	private final int mWheelSize;

	public HoloDrawable(int centerItemH, int centerItemW, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
		super(itemH, centerItemW, style);
		mWheelSize = wheelSize;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// With a wheelSize of 5 and an itemH of 120, the lines fall at y 240 and y 360. wheelSize
		// / 2 rounds down for even sizes.
		int top = mItemH * (mWheelSize / 2);
		mPaint.setColor(mStyle.holoBorderColor);
		mPaint.setStrokeWidth(3);
		canvas.drawLine(0, top, getBounds().width(), top, mPaint);
		canvas.drawLine(0, top + mItemH, getBounds().width(), top + mItemH, mPaint);
	}
}

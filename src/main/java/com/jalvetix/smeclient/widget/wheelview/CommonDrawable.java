/*
 * Paints the wheel background, then a filled band in the style's border colour across the middle
 * row.
 */
package com.jalvetix.smeclient.widget.wheelview;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Common skin: the background with a filled band behind the centre row.
 */
public class CommonDrawable extends WheelDrawable {

	private final int mWheelSize;

	public CommonDrawable(int centerItemH, int centerItemW, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
		super(itemH, centerItemW, style);
		mWheelSize = wheelSize;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Integer division picks the middle row. A wheelSize of 5 gives a top of 2 × itemH, so the
		// band covers the third row; an even size of 4 also covers the third row.
		int top = mItemH * (mWheelSize / 2);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mStyle.holoBorderColor);
		canvas.drawRect(0, top, getBounds().width(), top + mItemH, mPaint);
	}
}

/*
 * Base Drawable of the wheel skins: fills its bounds with the style's background colour using a
 * shared Paint. Subclasses call super.draw and then reuse that Paint for the band or lines drawn
 * on top.
 */
package com.jalvetix.smeclient.widget.wheelview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The plain background of a wheel: the style's background colour.
 */
public class WheelDrawable extends Drawable {

	protected final int mItemH;
	protected final int mWidth;
	protected final WheelView.WheelViewStyle mStyle;
	protected final Paint mPaint = new Paint();

	public WheelDrawable(int centerItemH, int centerItemW, WheelView.WheelViewStyle style) {
		mItemH = centerItemH;
		mWidth = centerItemW;
		// A null style falls back to the default WheelViewStyle colours, so subclasses can always
		// read mStyle.
		mStyle = style == null ? new WheelView.WheelViewStyle() : style;
	}

	@Override
	public void draw(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mStyle.backgroundColor);
		canvas.drawRect(getBounds(), mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// TRANSLUCENT tells the framework not to assume this background covers everything beneath
		// it.
		return PixelFormat.TRANSLUCENT;
	}
}

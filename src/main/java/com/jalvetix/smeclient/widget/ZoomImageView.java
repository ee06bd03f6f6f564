/*
 * Pans and scales the image by editing one Matrix, applied in MATRIX scale mode.
 * setIntrinsicWidthHeight must come before setMinScale, which resets the matrix to the minimum
 * scale and centres the image vertically. Touch events then feed a ScaleGestureDetector for
 * pinches and a one-finger drag for moves, and both compose onto the same matrix.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view the user can pinch to zoom and drag; the scale stays between the minimum scale
 * (the image fits the screen width) and four times that.
 */
public class ZoomImageView extends ImageView {
	private final Matrix mMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	private int mIntrinsicWidth;
	private int mIntrinsicHeight;
	private float mMinScale = 1f;
	/**
	 * Current total scale, tracked alongside the matrix so each pinch can be clamped without
	 * reading the matrix back.
	 */
	private float mScale = 1f;
	private float mLastX;
	private float mLastY;

	public ZoomImageView(Context context) {
		super(context);
		setContext(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	/** Sets the context the gesture detection runs in. */
	public void setContext(Context context) {
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the scale the pinch would reach, then applies only its ratio to the
				// current scale. With a minimum of 0.5, a current scale of 1.8 and a pinch of 1.5,
				// the target is min(2.0, 2.7) = 2.0 and the factor about 1.11, applied about the
				// pinch focus so that point stays still.
				float target = Math.max(mMinScale, Math.min(mMinScale * 4, mScale * detector.getScaleFactor()));
				float factor = target / mScale;
				mScale = target;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	/** The size of the image shown, in pixels. */
	public void setIntrinsicWidthHeight(int width, int height) {
		mIntrinsicWidth = width;
		mIntrinsicHeight = height;
	}

	/** The smallest scale allowed; the image starts at this scale, centred vertically. */
	public void setMinScale(float minScale) {
		mMinScale = minScale;
		mScale = minScale;
		mMatrix.reset();
		mMatrix.postScale(minScale, minScale);
		// Uses the view height, so call this after layout. A height of 1000, an image height of
		// 800 and a scale of 0.5 give dy 300. A taller image, or a view height still 0, gives dy
		// 0, so the image is top-aligned.
		float dy = (getHeight() - mIntrinsicHeight * minScale) / 2;
		mMatrix.postTranslate(0, Math.max(0, dy));
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging pauses while a pinch is in progress or a second finger is down, so the
				// two gestures never both move the image.
				if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
					mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
					setImageMatrix(mMatrix);
				}
				// The last point is updated on every move, even during a pinch, so a drag that
				// follows does not jump by the distance moved meanwhile.
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			default:
				break;
		}
		// Returning true claims the whole gesture, so later moves and extra pointers keep
		// arriving.
		return true;
	}
}

/*
 * Registers itself as the ViewPager's page-change listener, records the selected page and redraws,
 * and forwards every pager event to an optional second listener. The dot count always comes from
 * the pager's adapter at draw time, and the size and spacing of the dots derive from one radius in
 * dp.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, the current page's dot filled; the PageIndicator the hotel
 * detail pager binds to its pager.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private static final float RADIUS_DP = 3f;

    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFill.setColor(0xFF1E88E5);
        mStroke.setColor(0xFFBDBDBD);
    }

    /**
     * No pager or no adapter means zero dots, and onDraw then draws nothing.
     */
    private int count() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one dot plus a radius of space above and below it: at density 2 the
        // radius is 6 px, so the view is 24 px tall before padding.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (radius * 4) + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        // Centres are four radii apart, and left places the middle of the row at the view's
        // centre: a width of 300 px with three dots and a step of 24 gives centres at 126, 150 and
        // 174.
        float step = radius * 4;
        float left = (getWidth() - step * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == mCurrentPage ? mFill : mStroke);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again is ignored, so the listener is never added twice.
        if (mViewPager == view) {
            return;
        }
        // Detaches from the old pager so that its page changes no longer move these dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Requires a pager to be set already; the indicator is updated here as well, rather than
        // waiting for onPageSelected.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Resyncs with the pager, e.g. after its adapter changes; with no pager it goes back to
        // the first dot.
        mCurrentPage = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}

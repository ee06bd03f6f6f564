/*
 * ScrollView that takes over vertical drags from a nested ListView. It expects a single
 * LinearLayout child whose first child is the header and whose second is the ListView, and it
 * looks both up lazily the first time they are needed.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 当header view不可见且listView没有滚动时，下拉超过5px就拦截，让scrollview处理
 * 当header view可见时，上滑也由此scrollview处理
 *
 */
public class CustomScrollview extends ScrollView {

    ListView listView;
    ViewGroup header;
    
    /**
     * Set on ACTION_DOWN; every later move is measured from it.
     */
    int y0; //手指接触的初始点

    public CustomScrollview(Context context) {
        this(context, null);
    }

    public CustomScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

        case MotionEvent.ACTION_DOWN: {
            y0 = (int) ev.getY(0);
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            // Positive means the finger moved down since the touch began.
            int yMove = (int) (ev.getY() - y0);
        	
            if (listView == null) {
                LinearLayout mChild = (LinearLayout) (this.getChildAt(0));
                listView = (ListView)mChild.getChildAt(1);
            }	
            	// header不可见且listview没有发生滚动时下拉，或header可见时上滑，由scrollview拦截
            	if ( (yMove > 5 && !isHeaderVisible() &&  (listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop()))) || (yMove < 0 && isHeaderVisible())) {
            		return true;
            	}
            break;
        }
        }
        // Otherwise ScrollView's own interception rules decide.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 判断顶部header是否可见
     * 
     * @return
     */
	    private boolean isHeaderVisible() {
            if (header == null) {
                LinearLayout mChild = (LinearLayout) (this
                        .getChildAt(0));
                header = (ViewGroup)mChild.getChildAt(0);
            }
            // The header counts as visible while the scroll offset is less than its height, e.g. a
            // 200px header at scrollY 150 is visible.
            return Math.abs(this.getScrollY()) < header
                .getHeight();
    }
}

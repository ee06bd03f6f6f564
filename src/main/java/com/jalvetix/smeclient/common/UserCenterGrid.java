/*
 * Hosts the user-center menu grid and paints a pressed highlight behind whichever of its six items
 * a finger goes down on. The first draw records each item's bounds in this view's coordinates.
 * Touch interception then picks the rectangle under an ACTION_DOWN and invalidates, and draw
 * paints the highlight while the press lasts. Interception returns the superclass result, so the
 * items still receive the touches.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.util.Logger;

import java.util.HashSet;
import java.util.Set;

public class UserCenterGrid extends FrameLayout{

    
    private View mMyOrderLayout;
    private View mReviewOrderLayout;
    private View mPasswordLayout;
    private View mAboutLayout;
    private View mEditUserLayout;
    private View mLogoutLayout;
    
    private Context mContext;
    /**
     * Item bounds in this view's coordinates, filled by draw only while the set is empty, so they
     * are computed once.
     */
    private final Set<Rect> rectSet = new HashSet<Rect>();
    /**
     * True from ACTION_DOWN until any other action arrives; the highlight is drawn only while it
     * is set.
     */
    private boolean mIsTouchDown;
    private Rect mSelectRect;
    
    public UserCenterGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // ViewGroups skip drawing by default; without this the overridden draw would not run, so
        // no bounds would be collected and no highlight shown.
        setWillNotDraw(false);
        initView();
    }

    private void initView() {
        // With no parent given, the root's layout attributes are ignored, and addView gives it
        // default parameters as the single child.
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_center_grid, null);
        
        mMyOrderLayout = view.findViewById(R.id.my_order_layout);
        mReviewOrderLayout = view.findViewById(R.id.review_order_layout);
        mPasswordLayout = view.findViewById(R.id.password_layout);
        mAboutLayout = view.findViewById(R.id.about_layout);
        mEditUserLayout = view.findViewById(R.id.edit_user_layout);
        mLogoutLayout = view.findViewById(R.id.logout_layout);
        
        addView(view);
    }
    

    @Override
    public void draw(Canvas canvas) {
        // The children are painted first, so the highlight drawn afterwards lies over the items.
        super.draw(canvas);
        
        Logger.e("draw()--start");
        Logger.e("onDraw() -- start");
        
        // Collect the menu item bounds relative to this view once they are laid out
        if (rectSet.isEmpty()) {
            int[] rootPoint = new int[2];
            getLocationOnScreen(rootPoint);

            int[] point = new int[2];
            mMyOrderLayout.getLocationOnScreen(point);
            // Subtracting this view's screen position turns screen coordinates into the local ones
            // that MotionEvent getX/getY report: with this view at (0, 200) and the item at (120,
            // 260), the rect starts at (120, 60).
            point[0] -= rootPoint[0];
            point[1] -= rootPoint[1];
            Rect rect = new Rect(point[0], point[1], point[0] + mMyOrderLayout.getWidth(), point[1] + mMyOrderLayout.getHeight());
            Logger.e("onDraw() -- mMyOrderLayout.bounds is " + rect);
            rectSet.add(rect);
                        
            mReviewOrderLayout.getLocationOnScreen(point);
            point[0] -= rootPoint[0];
            point[1] -= rootPoint[1];
            Rect rect1 = new Rect(point[0], point[1], point[0] + mReviewOrderLayout.getWidth(), point[1] + mReviewOrderLayout.getHeight());
            Logger.e("onDraw()--mReviewOrderLayout.getClipBounds() is " + rect1.toString());
            
            rectSet.add(rect1);
            
            mPasswordLayout.getLocationOnScreen(point);
            point[0] -= rootPoint[0];
            point[1] -= rootPoint[1];
            Rect rect2 = new Rect(point[0], point[1], point[0] + mPasswordLayout.getWidth(), point[1] + mPasswordLayout.getHeight());
            Logger.e("onDraw()--mPasswordLayout.getClipBounds() is "+  rect2.toString());
            rectSet.add(rect2);
            
            mAboutLayout.getLocationOnScreen(point);
            point[0] -= rootPoint[0];
            point[1] -= rootPoint[1];
            Rect rect3 = new Rect(point[0], point[1], point[0] + mAboutLayout.getWidth(), point[1] + mAboutLayout.getHeight());
            Logger.e("onDraw()--mAboutLayout.getClipBounds() is " + rect3.toString());
            rectSet.add(rect3);
            
            mEditUserLayout.getLocationOnScreen(point);
            point[0] -= rootPoint[0];
            point[1] -= rootPoint[1];
            Rect rect4 = new Rect(point[0], point[1], point[0] + mEditUserLayout.getWidth(), point[1] + mEditUserLayout.getHeight());
            Logger.e("onDraw() -- mEditUserLayout.getClipBounds() is " + rect4.toString());
            rectSet.add(rect4);
            
            mLogoutLayout.getLocationOnScreen(point);
            point[0] -= rootPoint[0];
            point[1] -= rootPoint[1];
            Rect rect5 = new Rect(point[0], point[1], point[0] + mLogoutLayout.getWidth(), point[1] + mLogoutLayout.getHeight());
            Logger.e("onDraw()--mLogoutLayout.getClipBounds() is " + rect5.toString());
            rectSet.add(rect5);
        }
        
        if (mSelectRect != null && mIsTouchDown) {
            int gap = 4;
            // The highlight extends 4 pixels beyond the item on every side.
            Rect backgroundRect = new Rect(mSelectRect.left - gap, mSelectRect.top - gap, mSelectRect.right + gap, mSelectRect.bottom + gap);
            Paint paint = new Paint();
            
            paint.setColor(getResources().getColor(R.color.user_center_menu_item_press_color));
            // setAlpha must follow setColor, which replaces the alpha as well; 180 of 255 leaves
            // the items visible through the highlight.
            paint.setAlpha(180);
            canvas.drawRect(backgroundRect, paint);
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        
        Logger.e("onInterceptTouchEvent");

        final int action = ev.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            Logger.e("onTouchEvent() -- action_down");
            final int x = (int)ev.getX();
            final int y = (int)ev.getY();
            Logger.e("onTouchEvent()--x is " + x);
            Logger.e("onTouchEvent() -- y is " + y);
            Rect rect = null;
            mIsTouchDown = true;
            // If several rectangles contain the point, the last one in the set's unordered
            // iteration wins; if none does, mSelectRect becomes null and nothing is drawn.
            for (Rect r : rectSet) {
                if (r.contains(x, y)) {
                    Logger.e("onTouchEvent() -- rect contains ");
                    rect = r;
                }
            }
            
            mSelectRect = rect;
            
            invalidate();
        } else {
            // Any move, up or cancel ends the press, and the next draw shows no highlight.
            mIsTouchDown = false;
            invalidate();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.e("onTouchEvent()--start");
        return super.onTouchEvent(event);
    }
}

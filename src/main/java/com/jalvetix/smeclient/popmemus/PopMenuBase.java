/*
 * Activity.onTouchEvent only receives touches that no view consumed, so any finger lift outside
 * the menu's content closes it without a result.
 */
package com.jalvetix.smeclient.popmemus;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Base of the pop menus: an activity shown over the list that opened it, which returns the choice
 * with setResult and closes on a tap outside its content.
 */
public class PopMenuBase extends Activity {

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        // Every touch counts as handled, so the DOWN is kept and the matching UP arrives.
        return true;
    }
}

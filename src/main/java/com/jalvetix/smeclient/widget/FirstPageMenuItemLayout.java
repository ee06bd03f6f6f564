/*
 * A LinearLayout with no behavior of its own beyond inflation from XML through the attribute
 * constructor.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FirstPageMenuItemLayout extends LinearLayout {

	public FirstPageMenuItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

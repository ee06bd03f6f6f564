/*
 * Builds the Drawable for a WheelView from its Skin, passing the centre item size and style along.
 */
package com.jalvetix.smeclient.widget.wheelview;

import android.graphics.drawable.Drawable;

public class DrawableFactory {

	public static Drawable createDrawable(WheelView.Skin skin, int centerItemH, int centerItemW, WheelView.WheelViewStyle style, int wheel_size, int v_item_h) {
		// The skin must not be null, since equals is called on it; any skin other than Common or
		// Holo gets a WheelDrawable, which takes no wheel size or item height.
		return skin.equals(WheelView.Skin.Common) ? new CommonDrawable(centerItemH, centerItemW, style, wheel_size, v_item_h)
				: (skin.equals(WheelView.Skin.Holo) ? new HoloDrawable(centerItemH, centerItemW, style, wheel_size, v_item_h)
						: new WheelDrawable(centerItemH, centerItemW, style));
	}

}

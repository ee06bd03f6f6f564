/*
 * Setters that a pull-to-refresh loading layout implements so callers can change its pull,
 * release, refreshing and last-updated text, its icon and its typeface.
 */
package com.jalvetix.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setTextTypeface(Typeface tf);
}

/*
 * Two entry points for attaching an empty view, one public and one internal.
 */
package com.jalvetix.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}

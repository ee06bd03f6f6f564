/*
 * Support-library PopupMenu whose two-argument constructor passes Gravity.NO_GRAVITY; it adds no
 * behaviour of its own.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.View;

public class ReimbursePopMenu extends PopupMenu {
    public ReimbursePopMenu(@NonNull Context context, @NonNull View anchor) {
        this(context, anchor, Gravity.NO_GRAVITY);
    }

    public ReimbursePopMenu(@NonNull Context context, @NonNull View anchor, int gravity) {
        super(context, anchor, gravity);
    }
}

/*
 * Keeps one row view for subclasses, which fill it from a T in bind.
 */
package com.jalvetix.smeclient.common;

import android.view.View;

public abstract class ViewHolder<T> {

    protected View view;

    public ViewHolder(View v) {
        this.view = v;
    }

    public abstract void bind(T t);
}

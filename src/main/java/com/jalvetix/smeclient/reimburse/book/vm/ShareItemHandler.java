/*
 * Declares the callbacks that a share row's layout binds to, keeping the share they act on in a
 * protected field for the subclass that implements them. afterSharePercentChanged takes the same
 * arguments as onTextChanged, so the layout can bind it to the percent field's text changes.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.view.View;

import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;

/**
 * Actions on one share row of the share screen; the screen supplies them for its share.
 */
public abstract class ShareItemHandler {
    protected final ReimburseFeeShareInfo shareInfo;

    public ShareItemHandler(ReimburseFeeShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public abstract void chooseEmployee(View v);

    public abstract void chooseBelongDepartment(View v);

    public abstract void chooseBelongProject(View v);

    public abstract void clearBelongDepartment(View v);

    public abstract void clearBelongProject(View v);

    public abstract void afterSharePercentChanged(CharSequence s, int start, int before, int count);

    public abstract void deleteShare(View v);
}

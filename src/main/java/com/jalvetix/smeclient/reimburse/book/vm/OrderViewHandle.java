/*
 * Click callbacks for an order row, each receiving the clicked View.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.view.View;

public interface OrderViewHandle {
    void viewDetail(View view);

    void changePayMethod(View view);

    void shareCost(View view);

    void delete(View view);
}

/*
 * Click targets for creating, closing and submitting a cost share, each receiving the clicked
 * View.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.view.View;

public class ShareHandler {

    public void createShare(View view) {

    }

    public void closeShare(View view) {

    }

    public void submitShare(View view) {

    }

}

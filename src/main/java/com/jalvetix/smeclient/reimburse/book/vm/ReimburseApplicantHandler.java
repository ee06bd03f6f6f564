/*
 * Click callback for picking the employee the reimbursement is for.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.view.View;

public interface ReimburseApplicantHandler {
    void chooseEmployee(View view);
}

/*
 * Declares a share screen's actions: create, close, confirm, and pick a traveller, department or
 * project.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.view.View;

public interface ReimburseShareContract {

    void createShare(View v);

    void close(View v);

    void confirm(View v);

    void chooseTraveller();

    void chooseFeeBelongDepartment();

    void chooseFeeBelongProject();

}

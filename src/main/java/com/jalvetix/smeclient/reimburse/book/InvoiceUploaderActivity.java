/*
 * Chains three steps with no screen of its own. It opens PhotoPickerActivity, passes the picked
 * type and data to PhotoUploaderActivity, then sends the uploaded URL to CHECK_INVOICE. Only after
 * the server accepts the invoice does it return RESULT_OK with "extra.url". A cancel at any step,
 * or any failed check, finishes without setting a result, so the caller gets the default
 * RESULT_CANCELED.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PhotoPickerActivity;
import com.jalvetix.smeclient.common.PhotoUploaderActivity;
import com.jalvetix.smeclient.control.FlightController;

import java.io.Serializable;

/**
 * Invisible step for an invoice photo: picks a photo, uploads it, has the server check the invoice
 * (CHECK_INVOICE) and returns the uploaded URL as "extra.url".
 */
public class InvoiceUploaderActivity extends BaseActivity {
    private static final int CHOOSE_PHOTO = 1;
    private static final int UPLOAD_PHOTO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is started only on a fresh start. After recreation the pending result still
        // arrives, so starting it again would open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, PhotoPickerActivity.class), CHOOSE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or upload ends the whole chain. Every other result code is treated as
        // success, and its data is read.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
            return;
        }
        switch (requestCode) {
            case CHOOSE_PHOTO: {
                // The picker's "extra.type" and "extra.data" are forwarded unchanged as the
                // uploader's "param.type" and "param.data".
                int type = data.getIntExtra("extra.type", 0);
                Serializable src = data.getSerializableExtra("extra.data");
                Intent intent = new Intent(this, PhotoUploaderActivity.class);
                intent.putExtra("param.type", type);
                intent.putExtra("param.data", src);
                startActivityForResult(intent, UPLOAD_PHOTO);
                break;
            }
            case UPLOAD_PHOTO:
                // The URL from the uploader is checked before it is returned.
                checkInvoice(data.getStringExtra(PhotoUploaderActivity.EXTRA_PHOTO_URL));
                break;
        }
    }

    private void checkInvoice(final String url) {
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.CHECK_INVOICE, new ControllerListener<Response>() {
            @Override
            public void succeed(Response response) {
                dismissLoadingDialog();
                Intent intent = new Intent();
                intent.putExtra("extra.url", url);
                // The URL is returned only after CHECK_INVOICE succeeds. The caller never receives
                // an unchecked invoice.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void fail(int code, String message, Response response) {
                dismissLoadingDialog();
                showToast(message);
                // A rejected invoice shows the server's message and closes the step. The caller
                // must start over to pick another photo.
                finish();
            }

            @Override
            public void occurException(Exception exception) {
                dismissLoadingDialog();
                showToast("请求出错");
                finish();
            }
        }, url);
    }
}

/*
 * Chains two screens to add one attachment. When first created, it opens PhotoPickerActivity with
 * file picking enabled. It then passes the picked type and data on to PhotoUploaderActivity.
 * Finally it returns the uploaded URL to its caller under EXTRA with RESULT_OK. Cancelling either
 * step finishes with the default canceled result. The savedInstanceState check keeps a recreated
 * activity from opening the picker a second time.
 */
package com.jalvetix.smeclient.budget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PhotoPickerActivity;
import com.jalvetix.smeclient.common.PhotoUploaderActivity;

import java.io.Serializable;

public class AttachmentAppenderActivity extends BaseActivity {
    private final static int CHOOSE_ATTACHMENT = 1;
    private final static int UPLOAD_ATTACHMENT = 2;
    /**
     * The result extra key that holds the uploaded URL.
     */
    public static final String EXTRA = "extra";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, PhotoPickerActivity.class);
            intent.putExtra("extra.enable_file", true);
            startActivityForResult(intent, CHOOSE_ATTACHMENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_ATTACHMENT:
                handleSelectResult(resultCode, data);
                break;
            case UPLOAD_ATTACHMENT:
                handleUploadResult(resultCode, data);
                break;
        }
    }

    private void handleSelectResult(int resultCode, Intent data) {
        // Any result code other than RESULT_CANCELED counts as success, and data is then read
        // without a null check.
        if (resultCode != Activity.RESULT_CANCELED) {
            int type = data.getIntExtra("extra.type", 0);
            Serializable src = data.getSerializableExtra("extra.data");
            Intent intent = new Intent(this, PhotoUploaderActivity.class);
            intent.putExtra("param.type", type);
            intent.putExtra("param.data", src);
            startActivityForResult(intent, UPLOAD_ATTACHMENT);
        } else {
            finish();
        }
    }

    private void handleUploadResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            String url = data.getStringExtra("extra.photo_url");
            // Reuses the launching intent as the result, so the caller's own extras come back
            // together with the URL.
            Intent intent = getIntent();
            intent.putExtra(EXTRA, url);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }
}

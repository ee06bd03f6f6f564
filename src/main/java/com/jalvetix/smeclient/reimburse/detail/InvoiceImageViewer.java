/*
 * Shows one image URL both as text and as the loaded image. In edit mode it opens the uploader and
 * passes the uploader's result straight back to its own caller. The caller therefore gets exactly
 * the Intent the uploader returned.
 */
package com.jalvetix.smeclient.reimburse.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.reimburse.book.InvoiceUploaderActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows an invoice or attachment image ("extra.url", title "extra:title"). Opened with
 * "extra:type" = "edit" it also offers to upload another one, whose URL it returns as "extra.url".
 */
public class InvoiceImageViewer extends BaseActivity {
    private static final int REQUEST_UPLOAD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_image_viewer);
        String url = getIntent().getStringExtra("extra.url");
        ((TextView) findViewById(R.id.url_text)).setText(url);
        // The image is loaded by the shared ImageLoader instance, which the library requires to be
        // configured before first use.
        ImageLoader.getInstance().displayImage(url, (ImageView) findViewById(R.id.image));
        View reupload = findViewById(R.id.reupload);
        // Any type other than exactly "edit", a missing one included, hides the upload button.
        reupload.setVisibility("edit".equals(getIntent().getStringExtra("extra:type")) ? View.VISIBLE : View.GONE);
        reupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(InvoiceImageViewer.this, InvoiceUploaderActivity.class), REQUEST_UPLOAD);
            }
        });
    }

    @Override
    protected String getActionBarTitle() {
        String title = getIntent().getStringExtra("extra:title");
        // With no title extra, a fixed title is shown.
        return title == null ? "发票" : title;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled upload keeps the viewer open; a successful one finishes it at once, with the
        // uploader's data as this activity's result.
        if (requestCode == REQUEST_UPLOAD && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}

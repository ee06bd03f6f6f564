/*
 * Shows no layout: onCreate opens the system content picker and onActivityResult turns its answer
 * into this activity's result. The chosen content is copied byte for byte into a new cache file,
 * whose path goes back to the caller. A cancelled pick, a missing URI or a read error all end with
 * RESULT_CANCELED, so the caller only ever receives a readable local path.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Invisible step that lets the user pick a photo (or, with "extra.enable_file", any file) through
 * the system picker, copies it into the cache and returns its path as "extra.data" with
 * "extra.type" PhotoUploaderActivity.TYPE_FILE (TYPE_RAW for a file that is no image).
 */
public class PhotoPickerActivity extends BaseActivity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean enableFile = getIntent().getBooleanExtra("extra.enable_file", false);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(enableFile ? "*/*" : "image/*");
        // After the activity is recreated the picker is not launched again; its pending result
        // still comes back to onActivityResult.
        if (savedInstanceState == null) {
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an answer without a URI ends the step with no data.
        if (requestCode != PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri uri = data.getData();
        // The resolver may know no type for the URI, and a null type is handled at the image check
        // below.
        String mime = getContentResolver().getType(uri);
        try {
            // The timestamp name gives each pick its own file, so a second pick does not overwrite
            // the first.
            File copy = new File(getCacheDir(), "pick_" + System.currentTimeMillis());
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read reports the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // An unknown type counts as an image, so only a known non-image type is returned as
            // TYPE_RAW.
            boolean image = mime == null || mime.startsWith("image/");
            Intent result = new Intent();
            result.putExtra("extra.type", image ? PhotoUploaderActivity.TYPE_FILE : PhotoUploaderActivity.TYPE_RAW);
            result.putExtra("extra.data", copy.getAbsolutePath());
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            // Any failure to open or copy the content shows this message and cancels, even after
            // part of the file was written.
            showToast("无法读取所选文件");
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

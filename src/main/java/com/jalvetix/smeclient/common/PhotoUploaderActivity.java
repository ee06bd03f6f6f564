/*
 * Title-less Activity that uploads one photo or file named in its starting Intent and returns the
 * resulting URL to its caller. onCreate reads PARAM_TYPE and PARAM_DATA and starts the matching
 * upload on a new thread after showing a loading dialog. The upload utility reports back through
 * the OnUploadProcessListener methods. onUploadDone closes the dialog, sets RESULT_OK with
 * EXTRA_PHOTO_URL on success, and finishes the activity in both outcomes.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;

import com.jalvetix.smeclient.util.UploadImgUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploader 的宿主 Activity
 */

public class PhotoUploaderActivity extends BaseActivity implements UploadImgUtil.OnUploadProcessListener {

    /**
     * Values for PARAM_TYPE; any other value, including the default 0 when the extra is absent,
     * starts no upload.
     */
    public static final int TYPE_FILE = 1;
    public static final int TYPE_BITMAP = 2;
    public static final int TYPE_RAW = 3;

    public static final String PARAM_TYPE = "param.type";
    public static final String PARAM_DATA = "param.data";
    public static final String EXTRA_PHOTO_URL = "extra.photo_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent data = getIntent();

        int type = data.getIntExtra(PARAM_TYPE, 0);
        switch (type) {
            case TYPE_FILE: {
                String filepath = data.getStringExtra(PARAM_DATA);
                uploadFile(filepath);
                break;
            }
            case TYPE_BITMAP: {
                // For TYPE_BITMAP the data extra is read as a Parcelable Bitmap rather than as a
                // file path.
                Bitmap bitmap = data.getParcelableExtra(PARAM_DATA);
                uploadBitmap(bitmap);
            }
            break;
            case TYPE_RAW: {
                String filepath = data.getStringExtra(PARAM_DATA);
                uploadRawFile(filepath);
            }
            break;
            default:
                break;
        }
    }

    private void uploadBitmap(Bitmap bitmap) {

    }

    /**
     * Runs the upload on a plain background thread so the UI thread stays free. The utility is a
     * shared instance, and this activity is set as its listener before each upload.
     */
    private void uploadFile(final String filepath) {
        showLoadingDialog("正在上传图片");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileKey = "file";
                UploadImgUtil uploadImgUtil = UploadImgUtil.getInstance();
                uploadImgUtil.setOnUploadProcessListener(PhotoUploaderActivity.this);
                // No extra form fields are sent; the file goes under the field name "file".
                Map<String, String> params = new HashMap<>();
                uploadImgUtil.uploadFile(PhotoUploaderActivity.this, filepath, fileKey, params);
            }
        }).start();
    }

    private void uploadRawFile(final String filepath) {
        showLoadingDialog("正在上传");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileKey = "file";
                UploadImgUtil uploadImgUtil = UploadImgUtil.getInstance();
                uploadImgUtil.setOnUploadProcessListener(PhotoUploaderActivity.this);
                Map<String, String> params = new HashMap<>();
                uploadImgUtil.uploadRawFile(PhotoUploaderActivity.this, filepath, fileKey, params);
            }
        }).start();
    }

    @Override
    public void initUpload(int fileSize) {
        // do nothing
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        // Only response code 1 counts as success. Any other code shows a failure toast, closes the
        // dialog and finishes without setting a result, so the caller receives RESULT_CANCELED.
        if (1 != responseCode) {
            showToast("上传图片失败");
            dismissLoadingDialog();
            finish();
        } else {

            try {
                String[] result = parseUploadResult(message);
                // The URL is added to the original starting Intent, so the caller gets back its
                // own PARAM_TYPE and PARAM_DATA along with EXTRA_PHOTO_URL.
                Intent data = getIntent();
                data.putExtra(EXTRA_PHOTO_URL, result[1]);
                setResult(RESULT_OK, data);
                dismissLoadingDialog();
                finish();
            } catch (JSONException e) {
                showToast("上传图片失败");
                dismissLoadingDialog();
                finish();
            }
        }
    }

    @Override
    public void onUploadProcess(int uploadSize) {
        // do nothing
    }

    // [0] - 文件名
    // [1] - 文件地址
    private String[] parseUploadResult(String json) throws JSONException {
        // Expects a JSON object with fileName and fileUrl fields; getString throws JSONException
        // if either is missing.
        JSONObject obj = new JSONObject(json);
        String filename = obj.getString("fileName");
        String url = obj.getString("fileUrl");
        return new String[]{filename, url};
    }
}

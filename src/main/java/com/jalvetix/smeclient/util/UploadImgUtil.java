/*
 * A process-wide singleton with a single listener slot. uploadFile and uploadRawFile differ only
 * in the Content-Type given to the file part, and both run the same blocking upload. That upload
 * writes each param as a text part, then the file part streamed in 8 KB chunks with progress
 * callbacks, then the closing boundary. It then reads the whole reply body as UTF-8 for the
 * listener. Every failure, a missing file included, ends in onUploadDone with the failure code,
 * and no exception leaves the method.
 */
package com.jalvetix.smeclient.util;

import android.content.Context;

import com.jalvetix.core.Http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file as multipart/form-data (the file under fileKey, plus the given params) to
 * Constant.ORDER_UPLOAD_IMG_PATH (on the host Constant.CURRENT_HOST points at now) with the session cookie,
 * and reports to its listener: onUploadDone(1, body) on HTTP 200, else onUploadDone(2, message). Callers run
 * it off the main thread.
 */
public class UploadImgUtil {
    public static final int UPLOAD_SUCCESS_CODE = 1;
    public static final int UPLOAD_FAILED_CODE = 2;

    private static final UploadImgUtil INSTANCE = new UploadImgUtil();

    public interface OnUploadProcessListener {
        void initUpload(int fileSize);

        void onUploadDone(int responseCode, String message);

        void onUploadProcess(int uploadSize);
    }

    /**
     * One slot shared by every caller of the singleton; setting it replaces the previous listener.
     */
    private OnUploadProcessListener listener;

    public static UploadImgUtil getInstance() {
        return INSTANCE;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        this.listener = listener;
    }

    public void uploadFile(Context context, String filePath, String fileKey, Map<String, String> params) {
        upload(filePath, fileKey, params, "image/jpeg");
    }

    public void uploadRawFile(Context context, String filePath, String fileKey, Map<String, String> params) {
        upload(filePath, fileKey, params, "application/octet-stream");
    }

    private void upload(String filePath, String fileKey, Map<String, String> params, String contentType) {
        // Read once into a local, so a listener swapped in mid-upload does not receive part of
        // this upload's callbacks.
        OnUploadProcessListener l = listener;
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.exists()) {
            if (l != null) l.onUploadDone(UPLOAD_FAILED_CODE, "文件不存在");
            return;
        }
        if (l != null) l.initUpload((int) file.length());
        // A random UUID as the boundary makes it unlikely that the separator appears by chance in
        // the params or the file bytes.
        String boundary = UUID.randomUUID().toString();
        try {
            // The Constant.HOST part of the configured path is replaced with the URL of the host
            // currently selected.
            HttpURLConnection conn = (HttpURLConnection) new URL(Constant.ORDER_UPLOAD_IMG_PATH.replace(Constant.HOST, Constant.CURRENT_HOST.url)).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (Http.COOKIE != null && !Http.COOKIE.isEmpty()) {
                conn.setRequestProperty("Cookie", Http.COOKIE);
            }
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            int sent = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                // Progress is cumulative: a 20000-byte file reports 8192, then 16384, then 20000.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (l != null) l.onUploadProcess(sent);
                }
            }
            // The leading CRLF ends the file bytes, and the trailing "--" marks the last part.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            out.close();
            // Reading the status sends the request and waits for the reply; only 200 counts as
            // success.
            int status = conn.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream()) {
                // The error stream can be null, in which case the loop stops at once and the body
                // is empty.
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            String text = body.toString("UTF-8");
            if (l != null) l.onUploadDone(status == 200 ? UPLOAD_SUCCESS_CODE : UPLOAD_FAILED_CODE, text);
        } catch (Exception e) {
            if (l != null) l.onUploadDone(UPLOAD_FAILED_CODE, String.valueOf(e.getMessage()));
        }
    }
}

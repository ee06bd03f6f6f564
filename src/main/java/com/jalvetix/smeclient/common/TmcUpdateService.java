/*
 * Refreshes the stored company branding (id, logo, name, update time) on IntentService's worker
 * thread. A change of company id first wipes the four stored keys. The server's info then replaces
 * them only when its update time sorts after the stored one and the logo downloads and decodes,
 * the logo being kept as Base64 PNG text. A successful reply with no data wipes the keys, while a
 * failed reply or an IOException leaves them as they are.
 */
package com.jalvetix.smeclient.common;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.jalvetix.common.domain.TmcInfo;
import com.jalvetix.common.response.TmcInfoResponse;
import com.jalvetix.core.Http;
import com.jalvetix.core.Request;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.util.Preference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@Deprecated
public class TmcUpdateService extends IntentService {

    private static final String TAG = "service.update.tmc-info";

    public TmcUpdateService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String companyId = intent.getStringExtra("extra.tmc.company-id");

            String oldCompanyId = Preference.get("tmc.company-id");
            // A null id also wipes, since it never equals the stored id.
            if (companyId == null || !companyId.equals(oldCompanyId)) {
                Preference.delete("tmc.company-id");
                Preference.delete("tmc.logo");
                Preference.delete("tmc.update-time");
                Preference.delete("tmc.name");
            }

            ClientService service = new ClientService(Constant.CURRENT_HOST);

            TmcInfoResponse response = service.checkTmc(companyId);
            if (response != null && response.getData() != null
                    && response.getData().isSuccess()) {
                if (response.getData().getData() != null) {
                    TmcInfo tmcInfo = response.getData().getData();
                    String newUpdateTime = tmcInfo.getUpdateTime();
                    String oldUpdateTime = Preference.get("tmc.update-time");
                    // Update times are compared as strings, so the ordering is lexicographic; with
                    // nothing stored, any new info is accepted.
                    if (oldUpdateTime == null || oldUpdateTime.compareTo(newUpdateTime) < 0) {
                        if (tmcInfo.getProductLogoUrl() != null
                                && tmcInfo.getProductName() != null) {
                            String tmcLogo = downloadTmcLogo(tmcInfo.getProductLogoUrl());
                            // All four keys are written together and only after the logo
                            // succeeded, so a failed download stores nothing.
                            if (tmcLogo != null) {
                                Preference.put("tmc.company-id", companyId);
                                Preference.put("tmc.logo", tmcLogo);
                                Preference.put("tmc.update-time", newUpdateTime);
                                Preference.put("tmc.name", tmcInfo.getProductName());
                            }
                        }
                    }
                } else {
                    Preference.delete("tmc.company-id");
                    Preference.delete("tmc.logo");
                    Preference.delete("tmc.update-time");
                    Preference.delete("tmc.name");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String downloadTmcLogo(String url) throws IOException {
        Request request = new Request("GET", url);

        Http http = new Http(Constant.CURRENT_HOST);

        InputStream in = http.sendRequest(request);

        // decodeStream yields null for data it cannot decode, which bitmap2String passes on as
        // null.
        Bitmap logo = BitmapFactory.decodeStream(in);

        return bitmap2String(logo);
    }

    private String bitmap2String(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT wraps lines in
        // the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
}

/*
 * Adds a Cookie header to each outgoing OkHttp request, copying the shared string in Http.COOKIE
 * and reading that field anew on every call, so later changes to it apply to the next request.
 */
package com.jalvetix.smeclient.httpApi;

import android.content.Context;
import android.util.Log;

import com.jalvetix.core.Http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class AddCookiesInterceptor implements Interceptor {

    private Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (chain == null) {
            Log.d("http", "Addchain == null");
        }
        Request.Builder builder = chain.request().newBuilder();
        // isNoneBlank skips the header when the cookie is null, empty or only whitespace.
        if(StringUtils.isNoneBlank(Http.COOKIE)) {
            builder.addHeader("Cookie", Http.COOKIE);
        }
        return chain.proceed(builder.build());
    }


}

/*
 * Sends every request on with an Accept header for JSON and returns the next link's response
 * unchanged.
 */
package com.jalvetix.smeclient.httpApi;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * First interceptor of the HeyCars client: every call there is a GET that expects JSON back, so it
 * asks for JSON and passes the request on.
 */
public class CommonInterceptor implements Interceptor {

    private Context context;

    public CommonInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Accept value already set on the request rather than adding a
        // second one.
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .build();
        return chain.proceed(request);
    }
}

/*
 * Lazily builds one process-wide HttpApi behind double-checked locking: an OkHttp client with two
 * interceptors, Gson conversion, RxJava2 call adapters and a base URL read from the
 * travel.serviceHost system property with a fixed fallback.
 */
package com.jalvetix.smeclient.httpApi;

import android.content.Context;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManage {
	private static HttpApi httpApi;

	public static HttpApi getServer(Context context) {
		if (httpApi == null) {
			synchronized (HttpManage.class) {
				if (httpApi == null) {
					// Only the first call's Context reaches the interceptors; later calls return
					// the cached instance and ignore theirs.
					CommonInterceptor commonInterceptor = new CommonInterceptor(context);
					// OkHttp runs application interceptors in the order added, so
					// CommonInterceptor sees each request before the Cookie header is attached.
					OkHttpClient client = new OkHttpClient.Builder()
                            .addInterceptor(commonInterceptor)
                            .addInterceptor(new AddCookiesInterceptor(context)).build();
					Retrofit retrofit = new Retrofit.Builder()
							.baseUrl(System.getProperty("travel.serviceHost", "https://www.travel-service.example"))
							.addConverterFactory(GsonConverterFactory.create())
							.addCallAdapterFactory(
									RxJava2CallAdapterFactory.create())
							.client(client).build();
					httpApi = retrofit.create(HttpApi.class);
				}
			}
		}
		return httpApi;
	}

}

/*
 * Runs a Callback as an AsyncTask: onStart runs on the UI thread first, and onWorking runs on a
 * background thread. Its result is then passed to onFinish back on the UI thread. The start and
 * finish hooks are skipped when callback is null.
 */
package com.jalvetix.smeclient.util;

import android.os.AsyncTask;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class NetworkUtil  extends AsyncTask<String, Void, Object> {

    public interface Callback {

        void onStart();

        Object onWorking();

        void onFinish(Object o);
    }

    Callback callback;

    public static NetworkUtil instance(Callback callback) {
        return new NetworkUtil(callback);
    }

    public NetworkUtil(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected Object doInBackground(String... voids) {
        Object ret = callback.onWorking();
        return ret;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (callback != null) {
            callback.onFinish(o);
        }
    }
    
    /**
     * Reads paramsInPair as key, value, key, value, and each key becomes param[key]. An odd
     * trailing key is dropped: ("a","1","b") yields only param[a]=1.
     */
    public static Request getRequest(String address, String... paramsInPair) {
        PairSet params = new PairSet();
        for (int i = 0; i + 1 < paramsInPair.length; i += 2) {
            params.put("param[" + paramsInPair[i] + "]", paramsInPair[i + 1]);
        }
        return new Request("GET", address, params);
    }

    /**
     * Joins with ^, so ("a","b") gives "a^b"; at least one string is needed, because with none
     * deleteCharAt(-1) throws.
     */
    public static String getStringSeparateWithCaret(String... strings) {
        StringBuilder builder = new StringBuilder();
        for (String str : strings) {
            builder.append(str + "^");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }
}

package com.velreren.qiyidiba.utils;

import okhttp3.OkHttpClient;

/**
 * Holds the process-wide OkHttp client that the Application configures (timeouts, logging).
 * Retrofit services from ServiceFactory send their requests through it.
 */
public class OkHttpUtils {
    private static OkHttpClient mOkHttpClient;

    public static void initClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    /** The configured client, or a default one if initClient has not run. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }
}

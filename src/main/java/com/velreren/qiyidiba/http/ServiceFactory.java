package com.velreren.qiyidiba.http;

import com.velreren.qiyidiba.utils.OkHttpUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services against the app server. Calls return RxJava 1 Observables and bodies
 * are read with Gson; requests go through the shared client held by OkHttpUtils.
 */
public class ServiceFactory {

    private static final String BASE_URL = "http://203.0.113.10:9090/QiyiCar/";
    private static Retrofit retrofit;

    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(OkHttpUtils.getOkHttpClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static <T> T createNewService(Class<T> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

    /** Used by the sign-in and search screens; no caller needs anything different from createNewService. */
    public static <T> T createOauthService(Class<T> serviceClass) {
        return createNewService(serviceClass);
    }
}

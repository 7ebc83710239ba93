/*
 * An OkHttp interceptor that writes one log line for the request before passing it on down the
 * chain. When showResponse is set, it writes a second line once the response comes back. The
 * response is returned to the caller unchanged.
 */
package com.velreren.qiyidiba.utils;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request (method, url, text body) and, when showResponse is set, each response
 * (code, url, text body) under the given tag. Bodies that are not text are not logged.
 */
public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String body = "";
        if (request.body() != null && isText(request.body().contentType())) {
            // The request body is copied into a separate buffer so its text can be read for the
            // log.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            body = " " + buffer.readUtf8();
        }
        Log.d(tag, "--> " + request.method() + " " + request.url() + body);
        Response response = chain.proceed(request);
        if (showResponse) {
            String text = response.body() != null && isText(response.body().contentType())
                    ? " " + response.peekBody(1024 * 1024).string() : "";
            Log.d(tag, "<-- " + response.code() + " " + request.url() + text);
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("x-www-form-urlencoded") || type.subtype().contains("xml"));
    }
}

package com.velreren.qiyidiba.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velreren.qiyidiba.OddBarApplication;

/**
 * Shows a short toast through the application context, so callers need no Context. Calls from
 * other threads (such as OkHttp callbacks) are passed to the main thread.
 */
public class ToastUtil {

    public static void show(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(OddBarApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(msg));
        }
    }
}

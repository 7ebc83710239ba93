package com.velreren.qiyidiba.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtil {

    /** A short Snackbar anchored to view. */
    public static void showSnack(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }
}

package com.velreren.qiyidiba.utils;

import android.content.Context;

public class AppUtil {

    /** dp to whole pixels for this screen's density, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

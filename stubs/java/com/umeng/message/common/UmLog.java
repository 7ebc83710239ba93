// Stand-in for Umeng push's UmLog: logging through android.util.Log.
package com.umeng.message.common;

import android.util.Log;

public class UmLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

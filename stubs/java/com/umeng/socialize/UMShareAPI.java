// Stand-in for Umeng share's UMShareAPI. Sharing opens no platform screens here (see ShareAction),
// so there are no platform results to pass on and nothing to release.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Results of platform screens; the stand-in opens none, so none are for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Frees what a share left behind; the stand-in keeps nothing. */
    public void release() {
    }
}

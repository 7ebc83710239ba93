// Stand-in for Umeng share's WXCallbackActivity, the screen WeChat returns to after a share. No
// share reaches WeChat here, so nothing comes back to it: it closes as soon as it opens.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

// Stand-in for Umeng share's ShareAction: opens a share board listing the chosen platforms. No
// platform app or server is reachable here, so nothing is shared: picking a platform starts the
// share and reports it cancelled, as when the user backs out of the platform's screen.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].toString();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(displayList[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(SHARE_MEDIA platform) {
        if (Config.DEBUG && web != null) {
            Log.i("ShareAction", "share to " + platform.name() + ": " + web.getTitle() + " " + web.toUrl());
        }
        if (callback != null) {
            callback.onStart(platform);
            callback.onCancel(platform);
        }
    }
}

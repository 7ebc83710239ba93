// Stand-in for Umeng push's UmengNotificationClickHandler: what a tap on a push notification does.
// The app subclasses it. The stand-in's messages all carry custom actions (their extras), so a tap
// runs dealWithCustomAction; the other hooks are there for the app's overrides and do nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void launchApp(Context context, UMessage msg) {
    }

    public void openUrl(Context context, UMessage msg) {
    }

    public void openActivity(Context context, UMessage msg) {
    }

    /** Runs when the user taps a message's notification; the subclass decides what to open. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}

// Stand-in for Umeng push's UmengMessageHandler: turns an arriving message into the notification
// that PushAgent shows. The app subclasses it to act on each message.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /**
     * The default notification: the message's title and text under the app's icon, dismissed
     * when tapped.
     */
    public Notification getNotification(Context context, UMessage msg) {
        int icon = context.getApplicationInfo().icon;
        return new NotificationCompat.Builder(context, PushAgent.CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.title)
                .setAutoCancel(true)
                .build();
    }
}

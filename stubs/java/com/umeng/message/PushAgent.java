// Stand-in for Umeng push's PushAgent. register gives this install a device token (random, made
// once and kept in the stand-in's own SharedPreferences). Messages come from the app's server
// stand-in, which queues them per token: after register, a background (daemon) thread polls for them
// every POLL_MILLIS while this agent is the app's; poll() fetches them over HTTP and posts each to the
// main looper, where deliver(UMessage) runs the app's message handler and shows the notification it
// returns. Tapping that notification runs the app's click handler (performClick).
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class PushAgent {

    private static final String TAG = "PushAgent";
    static final String CHANNEL_ID = "umeng_push";
    /** Where the server stand-in hands out the messages queued for a device token. */
    private static final String PUSH_URL = "http://203.0.113.10:9090/QiyiCar/standin/push";
    private static final String PREFS = "umeng_push_standin";
    private static final String KEY_TOKEN = "device_token";
    private static final String ACTION_CLICK = "com.umeng.message.standin.NOTIFICATION_CLICK";
    private static final String EXTRA_MESSAGE = "message";
    static final long POLL_MILLIS = 1500;

    private static volatile PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugMode;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private int nextNotificationId = 1;
    private boolean polling;

    /** One agent per application (a new application, as in each test run, gets a new agent). */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    private PushAgent(Context context) {
        this.context = context;
        // Taps on the notifications come back here as a broadcast that only this app can send.
        BroadcastReceiver clickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                try {
                    performClick(new UMessage(new JSONObject(intent.getStringExtra(EXTRA_MESSAGE))));
                } catch (JSONException e) {
                    Log.e(TAG, "bad message in notification", e);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_CLICK);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(clickReceiver, filter);
        }
    }

    /** Logs each delivery and tap when on. */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Reports this install's device token to the callback's onSuccess, on the main thread. Every
     * call reports the same token.
     */
    public void register(final IUmengRegisterCallback callback) {
        final String token = deviceToken();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
        startPolling();
    }

    /** Starts the thread that fetches this device's messages, once; it ends when another agent replaces this one. */
    private synchronized void startPolling() {
        if (polling) {
            return;
        }
        polling = true;
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (instance == PushAgent.this) {
                    poll();
                    try {
                        Thread.sleep(POLL_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "umeng push stand-in");
        poller.setDaemon(true);
        poller.start();
    }

    private String deviceToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * Fetches the messages the server stand-in holds for this device's token and delivers each on
     * the main thread, in the order received. The request blocks, so call this off the main
     * thread. Returns how many messages were fetched; a failed request fetches none.
     */
    public int poll() {
        JSONArray messages;
        try {
            URL url = new URL(PUSH_URL + "?deviceToken=" + URLEncoder.encode(deviceToken(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.w(TAG, "poll: HTTP " + connection.getResponseCode());
                    return 0;
                }
                messages = new JSONArray(readAll(connection.getInputStream()));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "poll failed", e);
            return 0;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject json = messages.optJSONObject(i);
            if (json == null) {
                continue;
            }
            final UMessage msg = new UMessage(json);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(msg);
                }
            });
        }
        return messages.length();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Delivers one message as an arriving push: the message handler builds its notification
     * (acting on the message as it does), and the notification is shown with a tap that runs the
     * click handler. Call on the main thread.
     */
    public void deliver(UMessage msg) {
        if (debugMode) {
            Log.i(TAG, "message: " + msg.getRaw());
        }
        Notification notification = messageHandler.getNotification(context, msg);
        if (notification == null) {
            return;
        }
        int id = nextNotificationId++;
        Intent click = new Intent(ACTION_CLICK)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, msg.getRaw().toString());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        notification.contentIntent = PendingIntent.getBroadcast(context, id, click, flags);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, notification);
    }

    /** What a tap on a message's notification does: the click handler's custom action. */
    public void performClick(UMessage msg) {
        if (debugMode) {
            Log.i(TAG, "click: " + msg.getRaw());
        }
        clickHandler.dealWithCustomAction(context, msg);
    }
}

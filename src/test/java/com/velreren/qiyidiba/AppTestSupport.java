package com.velreren.qiyidiba;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velreren.qiyidiba.activity.LoginActivity;
import com.velreren.qiyidiba.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Joins tests and the start to the server stand-in (through the JVM proxy setting, so the address
 * in the code stays) and moves the app along as Android would: idles the main looper while the
 * network threads answer, and starts the screen that the current one asked for.
 */
public final class AppTestSupport {
    private static StandInServer server;

    private AppTestSupport() {
    }

    /**
     * Starts the server stand-in once (on the given port, 0 for a free one) and points the app at it;
     * each test calls it first.
     */
    public static synchronized StandInServer server(int port) throws Exception {
        // ButterKnife ignores clicks until the main looper re-enables them; a test that ended right
        // after a click leaves them off, so each test starts with them on.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Screens of earlier tests stay registered on the default bus; each test gets a new one.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        if (server == null) {
            server = StandInServer.start(port);
        }
        // Each Robolectric sandbox has its own server; the proxy setting is the JVM's.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public static StandInServer server() throws Exception {
        return server(0);
    }

    /**
     * Cuts the app off the server (the proxy points at a port nothing listens on) or joins it to the
     * stand-in again; either holds once the client that the app's Retrofit was first built with keeps
     * no connection to the old port.
     */
    public static void online(boolean on) throws Exception {
        String port = String.valueOf(server.port());
        if (!on) {
            try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
                port = String.valueOf(closed.getLocalPort());
            }
        }
        System.setProperty("http.proxyPort", port);
        java.lang.reflect.Field field = com.velreren.qiyidiba.http.ServiceFactory.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        retrofit2.Retrofit retrofit = (retrofit2.Retrofit) field.get(null);
        if (retrofit != null) {
            okhttp3.ConnectionPool pool = ((okhttp3.OkHttpClient) retrofit.callFactory()).connectionPool();
            waitUntil(() -> {
                pool.evictAll();
                return pool.connectionCount() == 0;
            });
        }
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen of the app's own that it started, or null (system requests such as permissions are passed over). */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Waits for the app to start a screen, then creates, starts and resumes it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T followTo(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        if (!started[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return (T) open(started[0]);
    }

    /**
     * Signs in as a new user would: the login screen asks the stand-in for an SMS code, the code it
     * printed is typed in with the agreement ticked, and the app opens its home screen, which is
     * returned.
     */
    public static MainActivity signIn(String phone) throws Exception {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_getCode).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> StandInServer.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(StandInServer.lastCode(phone));
        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        return followTo(MainActivity.class);
    }

    /** Creates, starts and resumes the screen that the intent names. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

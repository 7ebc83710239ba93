package com.velreren.qiyidiba;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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

    /** Starts the server stand-in once (on the given port, 0 for a free one) and points the app at it. */
    public static synchronized StandInServer server(int port) throws Exception {
        if (server == null) {
            server = StandInServer.start(port);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    public static StandInServer server() throws Exception {
        return server(0);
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

    /** The next screen the app started, or null. */
    public static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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

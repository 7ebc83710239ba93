package com.velreren.qiyidiba;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): starts the server stand-in, then the app from the launcher activity that the
 * manifest declares, follows the screens it opens until one waits for the user, prints which screen
 * shows and writes a PNG of it under target/. Run with
 * {@code mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        int port = AppTestSupport.server(Integer.getInteger("standin.port", 0)).port();
        System.out.println("server stand-in on port " + port);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppTestSupport.open(launch);
        System.out.println("opened " + screen.getClass().getSimpleName());
        while (true) {
            // A screen waits for the user once three seconds pass with no new screen started.
            Intent next = null;
            long end = System.currentTimeMillis() + 3000;
            while (next == null && System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                next = AppTestSupport.nextStarted();
                Thread.sleep(50);
            }
            if (next == null) {
                break;
            }
            screen = AppTestSupport.open(next);
            System.out.println("opened " + screen.getClass().getSimpleName());
        }
        System.out.println("showing: " + screen.getClass().getName());
        File png = new File("target/start-" + screen.getClass().getSimpleName() + ".png");
        View decor = screen.getWindow().getDecorView();
        int w = 720;
        int h = 1280;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath());
    }
}

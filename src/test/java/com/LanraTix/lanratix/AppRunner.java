package com.LanraTix.lanratix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import backend.BackendServer;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app outside the tests (README: the start command). Robolectric is the host here: this
 * starts the backend stand-in, does the device's part (library providers, device id), opens
 * MainMenu or the screen named as the first argument, lets it load for a few seconds and writes a
 * screenshot of it to target/screenshots, whose path it prints.
 */
public class AppRunner {

    public static void main(String[] args) throws Exception {
        // Port 0 leaves the choice of a free port to the system; baseUrl reports the result.
        BackendServer server = BackendServer.start(0, "stubs/backend/seed.json");
        // JUnit creates Screen itself, so system properties are how it receives the URL and screen
        // name.
        System.setProperty("lanratix.baseUrl", server.baseUrl());
        // The argument must be a simple class name in com.LanraTix.lanratix; MainMenu is used when
        // none is given.
        System.setProperty("lanratix.screen", args.length > 0 ? args[0] : "MainMenu");
        org.junit.runner.Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        // The exit status tells the caller whether the screen ran and was saved.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {
        @Test
        public void show() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The device id is set before any activity starts, as a device would already have one.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "runner-device");
            FirebaseApp.initializeApp(app);
            // Acquiring and closing Picasso's provider makes Robolectric create it, as a device
            // does when the app starts.
            app.getContentResolver().acquireContentProviderClient("com.LanraTix.lanratix.com.squareup.picasso").close();

            String name = System.getProperty("lanratix.screen");
            Class<? extends Activity> screen =
                    Class.forName("com.LanraTix.lanratix." + name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen).setup().visible().get();
            // 60 rounds of 50 ms of looper time give 3 s of scheduled work; the real 50 ms sleeps
            // give network answers time to arrive.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }

            View decor = activity.getWindow().getDecorView();
            // With the xhdpi (2x) qualifier for 360x640 dp, the decor and so the bitmap come to
            // 720x1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File file = new File("target/screenshots/" + name + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        }
    }
}

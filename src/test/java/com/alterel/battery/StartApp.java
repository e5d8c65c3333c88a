package com.alterel.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import com.alterel.battery.optimize.OptimizeActivity;

import standin.StandInServer;

/**
 * The start command (README): starts the stand-in server of the app's hosts, then the app as
 * Android does on a device with a battery at 57 %, 31.0 C, unplugged, three running apps, a screen
 * brightness of 200 and a 10-minute timeout; follows the launcher until a screen stays, prints the
 * screens opened and the texts the last one shows, and writes a PNG of its window to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws IOException {
        StandInServer server = StandInServer.start();
        Application app = Device.start(57, 310, 0);
        Device.runningApps("com.example.mail", "com.example.game", "com.example.radio");
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);

        Device.services();
        // frames follow the clock: each scan pass lasts its 2 s while the scan threads work
        ShadowChoreographer.setPaused(true);
        Device.launch();
        Device.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ShadowChoreographer.setPaused(false);
        Activity screen = Device.follow(shadowOf(app).getNextStartedActivity());
        Device.services();
        Device.idleFor(Duration.ofMillis(100));

        // Robolectric draws no frames: draw them as the device's screen would for 3 s, so the
        // animations that the screen plays as it opens run to their end.
        View window = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Object attachInfo = ReflectionHelpers.getField(window, "mAttachInfo");
        for (int frame = 0; frame < 100; frame++) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            window.draw(new Canvas(bitmap));
            Device.idleFor(Duration.ofMillis(30));
        }
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("== the stand-in server runs; the app's host names point at it through "
                + System.getProperty("jdk.net.hosts.file"));
        System.out.println("== app started: " + app.getClass().getName());
        for (Activity activity : Device.opened) {
            System.out.println("== opened: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        }
        System.out.println("== the screen that stays: " + screen.getClass().getName() + ", it shows:");
        printTexts(window);
        System.out.println("== its window (" + window.getWidth() + "x" + window.getHeight() + ") is drawn to " + png.getAbsolutePath());

        assertTrue(Device.opened.get(0) instanceof SplashActivity && Device.opened.get(0).isFinishing());
        assertTrue(SplashActivity.isFromSplash);
        assertEquals(ScanningActivity.class, Device.opened.get(1).getClass());
        assertEquals(OptimizeActivity.class, screen.getClass());
        assertTrue(png.length() > 0);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
